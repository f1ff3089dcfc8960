/*
 * Runs a form for booking a new DTH connection. The user picks an operator, the fragment fetches
 * that operator's set-top box packages, and the user picks a box. The user then fills in name,
 * mobile, PIN and address, confirms, and a recharge request is sent. Operator selection resets the
 * form and calls getPlans. onStatus fills the box spinner from the shared Constant.DTHPACKAGE
 * list. Box selection copies that package's details into the form and shows the remaining fields.
 * The proceed button validates, confirms and calls onRechargeCall, whose reply arrives in
 * onRecharge. One progress dialog is shown before each request and hidden in the matching
 * callback.
 */
package com.gardavel.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.gardavel.R;
import com.gardavel.adapter.SpinnerAdapter;
import com.gardavel.appsession.SessionManager;
import com.gardavel.config.AppConfig;
import com.gardavel.config.Common;
import com.gardavel.config.CommonsObjects;
import com.gardavel.dthconnrequestmanager.GetPlansRequest;
import com.gardavel.listener.RechargeListener;
import com.gardavel.listener.RequestListener;
import com.gardavel.model.ItemData;
import com.gardavel.model.RechargeBean;
import com.gardavel.requestmanager.RechargeRequest;
import com.gardavel.utils.Constant;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import cn.pedant.SweetAlert.SweetAlertDialog;

public class DTHCFragment extends Fragment implements View.OnClickListener, RechargeListener, RequestListener {

    public static final String TAG = "DTHCFragment";
    public EditText input_amount;
    public EditText text_field_mobile;
    public TextView marqueetext;
    public LinearLayout show_text_field_mobile, show_text_field_name, show_text_field_pin, show_text_field_add;
    public TextView box_desc, pack_desc;
    public Spinner drop_field_box, drop_field_package;
    public View view;
    public LinearLayout show_drop_field_box, show_drop_field_desc, dth_amt;

    public Spinner operator;
    public LinearLayout proceed;
    public ArrayList<ItemData> oplist;
    public EditText text_field_name, text_field_pin, text_field_add;
    /**
     * Server code of the selected operator, set on operator selection and sent with both the plans
     * request and the recharge request.
     */
    public String opCode = "";
    public TextInputLayout input_layout_field_mobile,input_layout_field_name,input_layout_amount,input_layout_field_pin,input_layout_field_add;
    //Store Spinner Value
    public String select_package, select_package_key = "", select_box;
    //Array List For Spinner Adapter
    public ArrayList<String> _pack, _box;

    public CoordinatorLayout coordinatorLayout;
    public Snackbar snackbar;
    public ProgressDialog pDialog;
    public RequestListener requestListener;
    public RechargeListener rechargeListener;
    public SessionManager session;
    /**
     * Display name of the selected operator, taken from oplist; validateOP compares it with the
     * prompt text and the confirm dialog uses it as its title.
     */
    public String selectoperator = "";
    public Toolbar toolbar;

    public TextView box_name;

    public Common common;
    /**
     * Passed to Common.opListCode when resolving the operator code; loadOperators filters on the
     * same text written as a literal.
     */
    public String  PROVIDER_TYPE = "DTH CONNECTION";

    @Override
    public void onAttach(Context context) {
    super.onAttach(context);
}

    @Override
    public void onDetach() {
    super.onDetach();
}

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Hides the soft keyboard when the fragment is created; requestFocus later switches it to
        // always visible when a field fails validation.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        // The fragment is its own listener for both network flows, so plans replies land in
        // onStatus and recharge replies in onRecharge.
        requestListener = this;
        rechargeListener= this;

        session = new SessionManager(getActivity());

        common=new Common(getActivity());
        // Shared by getPlans and onRechargeCall; it cannot be cancelled by the user, so it closes
        // only through hideDialog in a callback.
        pDialog = new ProgressDialog(getActivity());
        pDialog.setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        view = inflater.inflate(R.layout.fragment_dthcon, container, false);
        coordinatorLayout = (CoordinatorLayout) view.findViewById(R.id.coordinatordthc);

        marqueetext = view.findViewById(R.id.marqueetext);
        marqueetext.setSingleLine(true);
        // The app notice from the session is rendered as HTML. The view is marked selected so a
        // single-line marquee can scroll.
        marqueetext.setText(Html.fromHtml(session.getUSER_APP_NOTICE()));
        marqueetext.setSelected(true);

        show_drop_field_box = view.findViewById(R.id.show_drop_field_box);
        drop_field_box = view.findViewById(R.id.drop_field_box);

        show_drop_field_desc = view.findViewById(R.id.show_drop_field_desc);
        box_name = view.findViewById(R.id.box_name);
        box_desc = view.findViewById(R.id.box_desc);
        pack_desc = view.findViewById(R.id.pack_desc);

        show_text_field_name = view.findViewById(R.id.show_text_field_name);
        input_layout_field_name = view.findViewById(R.id.input_layout_field_name);
        text_field_name = view.findViewById(R.id.text_field_name);

        show_text_field_mobile = view.findViewById(R.id.show_text_field_mobile);
        input_layout_field_mobile = view.findViewById(R.id.input_layout_field_mobile);
        text_field_mobile = view.findViewById(R.id.text_field_mobile);

        show_text_field_pin = view.findViewById(R.id.show_text_field_pin);
        input_layout_field_pin = view.findViewById(R.id.input_layout_field_pin);
        text_field_pin = view.findViewById(R.id.text_field_pin);

        show_text_field_add = view.findViewById(R.id.show_text_field_add);
        input_layout_field_add = view.findViewById(R.id.input_layout_field_add);
        text_field_add = view.findViewById(R.id.text_field_add);


        dth_amt = view.findViewById(R.id.dth_amt);
        input_layout_amount = view.findViewById(R.id.input_layout_amount);
        input_amount = view.findViewById(R.id.input_amount);

        proceed = view.findViewById(R.id.proceed);

        operator = view.findViewById(R.id.operator);
        // Fills the operator spinner before its listener is attached, so oplist exists by the time
        // a selection arrives.
        loadOperators();
        operator.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {

                show_drop_field_box.setVisibility(View.GONE);
                show_drop_field_desc.setVisibility(View.GONE);
                box_desc.setText("");
                pack_desc.setText("");
                show_text_field_name.setVisibility(View.GONE);
                show_text_field_mobile.setVisibility(View.GONE);
                show_text_field_pin.setVisibility(View.GONE);
                show_text_field_add.setVisibility(View.GONE);
                text_field_name.setText("");
                text_field_mobile.setText("");
                text_field_pin.setText("");
                text_field_add.setText("");
                dth_amt.setVisibility(View.GONE);
                input_amount.setText("");
                proceed.setVisibility(View.GONE);

                selectoperator=oplist.get(position).getText();

                    if (oplist!=null ){
                        // With an operator list present the code is looked up by name and provider
                        // type; otherwise a mobile-operator lookup is used.
                        opCode = common.opListCode(getActivity(), selectoperator, PROVIDER_TYPE);
                    }else {
                        opCode = common.opCodeMobile(getActivity(), selectoperator);
                    }


                    // Plans are fetched only when the lookup gives a non-empty code that differs
                    // from the display name. Choosing the prompt entry therefore only resets the
                    // form, assuming it resolves to no code.
                    if (opCode!=null && !opCode.equals("") && !opCode.equals(selectoperator)) {
                        getPlans(opCode);
                    }

            } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().log(TAG);
                    FirebaseCrashlytics.getInstance().recordException(e);
                    e.printStackTrace();
            }

        }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        drop_field_box.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                select_box = drop_field_box.getSelectedItem().toString();

                if (select_box != null && !select_box.equals(getActivity().getResources().getString(R.string.Select_Set_Top_Box))) {
                    // fill in the details of the chosen set-top box
                    if (Constant.DTHPACKAGE != null && Constant.DTHPACKAGE.size() > 0) {

                        for (int i = 0; i < Constant.DTHPACKAGE.size(); i++) {
                            // The loop has no break, so if two packages share a sub-product name
                            // the last match sets the name, description, amount and package key.
                            if (Constant.DTHPACKAGE.get(i).getSub_product().equals(select_box)) {
                                box_name.setText(Constant.DTHPACKAGE.get(i).getName());
                                box_desc.setText(Constant.DTHPACKAGE.get(i).getSub_product());
                                pack_desc.setText(Constant.DTHPACKAGE.get(i).getDescription());
                                // The amount comes from the package, so the user normally sees a
                                // prefilled price in the amount field.
                                input_amount.setText(Constant.DTHPACKAGE.get(i).getAmount());
                                select_package_key = Constant.DTHPACKAGE.get(i).getPackage_key();
                            }
                        }
                    }


                    show_drop_field_desc.setVisibility(View.VISIBLE);

                    // The name, mobile, PIN and address fields, the amount and the proceed button
                    // become visible only after a real box has been chosen.
                    show_text_field_name.setVisibility(View.VISIBLE);

                    show_text_field_mobile.setVisibility(View.VISIBLE);

                    show_text_field_pin.setVisibility(View.VISIBLE);

                    show_text_field_add.setVisibility(View.VISIBLE);

                    dth_amt.setVisibility(View.VISIBLE);
                    proceed.setVisibility(View.VISIBLE);

                }
            } catch (Exception e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().log(TAG + " ONSELEITEMLIST");
                    FirebaseCrashlytics.getInstance().recordException(e);
            }
        }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // Only the proceed button is routed to onClick; the switch there handles just that id.
        view.findViewById(R.id.proceed_btn).setOnClickListener(this);


        return view;
    }

    @Override
    public void onClick(View view) {
        try {

            switch (view.getId()) {

                case R.id.proceed_btn:
                    try {
                        // The checks short-circuit in order: operator, box, package key, name,
                        // mobile, PIN, address, amount. Only the first failing check shows its
                        // error, and the confirm dialog opens only when all pass.
                        if (validateOP() && validatedropBox() && select_package_key!=null && validateName() && validateNumber() && validatePin() && validateAddress() && validateAmount()) {

                            new SweetAlertDialog(getActivity(), SweetAlertDialog.NORMAL_TYPE)
                                    .setTitleText(selectoperator)
                                    .setContentText(box_name.getText().toString().trim()+ AppConfig.BR +box_desc.getText().toString().trim() + AppConfig.BR + pack_desc.getText().toString().trim() + AppConfig.BR +AppConfig.RUPEE_SIGN+ input_amount.getText().toString().trim())
                                    .setCancelText(getActivity().getString(R.string.cancel))
                                    .setConfirmText(getActivity().getString(R.string.confirm))
                                    .showCancelButton(true)
                                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            sDialog.dismiss();
                                        }
                                    })
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            sweetAlertDialog.dismiss();
                                            // The PIN argument carries a pipe-joined string of
                                            // PIN, encoded name and encoded address, each followed
                                            // by "|". For PIN "110001", name "A B" and address "X"
                                            // it becomes "110001|A+B|X|". Encoding turns any "|"
                                            // typed in name or address into %7C, so the separators
                                            // stay unambiguous.
                                            onRechargeCall(text_field_mobile.getText().toString().trim(), input_amount.getText().toString().trim(), opCode, select_package_key,
                                                    text_field_pin.getText().toString().trim()+"|"+encodeText(text_field_name.getText().toString().trim())+"|"+encodeText(text_field_add.getText().toString().trim())+"|");

                                        }
                                    })
                                    .show();


                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Returns false while the operator spinner still shows the prompt. The literal must stay equal
     * to respoperator, or the prompt entry would pass.
     */
    public final boolean validateOP() {
        try {
            if (selectoperator.equals("--Select Operator--")) {
                new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getActivity().getResources().getString(R.string.oops))
                        .setContentText(getActivity().getResources().getString(R.string.select_op))
                        .show();
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Rejects the prompt entry of the box spinner. If no box was ever selected, select_box is
     * null; the equals call throws, the catch logs it and false is returned.
     */
    public final boolean validatedropBox() {
        try {
            if (select_box.equals(getActivity().getResources().getString(R.string.Select_Set_Top_Box))) {
                new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getActivity().getResources().getString(R.string.oops))
                        .setContentText(getActivity().getResources().getString(R.string.Select_Set_Top_Box))
                        .show();
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG + " VDB");
            FirebaseCrashlytics.getInstance().recordException(e);
        }
            return false;
    }

    //Validation
    private boolean validateName() {

        try {
            // Any non-blank name passes; the text is trimmed first, so spaces alone count as
            // empty.
            if (text_field_name.getText().toString().trim().length()<1) {
                input_layout_field_name.setError(getString(R.string.err_msg_fullname));
                requestFocus(text_field_name);
                return false;
            } else {
                input_layout_field_name.setErrorEnabled(false);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG + " VN");
            FirebaseCrashlytics.getInstance().recordException(e);

            return false;
        }
    }


    private boolean validateNumber() {
        try {
            // Blank input gets the "required" message, while 1 to 9 characters get the "invalid"
            // message. For example "98765" (5 characters) fails and "9876543210" (10) passes;
            // there is no upper limit or digit check here.
            if (text_field_mobile.getText().toString().trim().length()<1) {
                input_layout_field_mobile.setError(getString(R.string.err_msg_mobile));
                requestFocus(text_field_mobile);
                return false;
            } else if (text_field_mobile.getText().toString().trim().length()<=9) {
                input_layout_field_mobile.setError(getString(R.string.err_msg_vmobile));
                requestFocus(text_field_mobile);
                return false;
            } else {
                input_layout_field_mobile.setErrorEnabled(false);

            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG + " VNO");
            FirebaseCrashlytics.getInstance().recordException(e);

            return false;
        }
    }


    public final boolean validatePin() {
        try {
            // The PIN only has to be non-blank after trimming; it is not checked for length or
            // digits.
            if (text_field_pin.getText().toString().trim().length()<1) {
                input_layout_field_pin.setError(getString(R.string.err_msg_pin));
                requestFocus(text_field_pin);
                return false;
            } else {
                input_layout_field_pin.setErrorEnabled(false);

            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG + " VPIN");
            FirebaseCrashlytics.getInstance().recordException(e);

            return false;
        }
    }

    private boolean validateAddress() {
        try {
            // The address only has to be non-blank after trimming; it is URL-encoded later when
            // the request is built.
            if (text_field_add.getText().toString().trim().length()<1) {
                input_layout_field_add.setError(getString(R.string.err_msg_dthaddress));
                requestFocus(text_field_add);
                return false;
            } else {
                input_layout_field_add.setErrorEnabled(false);

            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG + " VA");
            FirebaseCrashlytics.getInstance().recordException(e);

            return false;
        }
    }

    private boolean validateAmount() {
        try {
            // Only checks that an amount is present; it is usually prefilled from the package but
            // the user can still edit it.
            if (input_amount.getText().toString().trim().length()<1) {
                input_layout_amount.setError(getString(R.string.err_msg_amount));
                requestFocus(input_amount);
                return false;
            } else {
                input_layout_amount.setErrorEnabled(false);

            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG + " VA");
            FirebaseCrashlytics.getInstance().recordException(e);

            return false;
        }
    }


    /**
     * Moves focus to the failing field and, only if the view actually took focus, makes the soft
     * keyboard visible so the user can correct it.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Asks the plans endpoint for the given operator code with the user's API token in JSON
     * format. The reply is delivered to onStatus through requestListener. Without a network
     * connection no request is sent and a warning is shown instead, so the progress dialog is
     * never opened in that case.
     */
    public final void getPlans(String opcode) {
        try {
            if (CommonsObjects.networkCheck.checkNow(getActivity())) {
                pDialog.setMessage(AppConfig.PLEASEWAIT);
                showDialog();
                Map<String, String> params = new HashMap<String, String>();

                params.put(AppConfig.API_TOKEN, session.getUSER_API_TOKEN());
                params.put(AppConfig.OP, opcode);
                params.put(AppConfig.FORMAT, AppConfig.JSON);

                GetPlansRequest.getInstance(getActivity()).serverRequest(requestListener, AppConfig.GETPLANS_URL, params);
            } else {
                new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn))
                        .show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();

        }
    }

    @Override
    public void onStatus(String status, String message) {
        try {
            // The progress dialog is closed first, whatever the outcome, so a failed or empty
            // reply never leaves the screen blocked.
            hideDialog();
            if (status.equals("PLAN")) {
                try {
                    // Reads the shared Constant.DTHPACKAGE list rather than the message argument.
                    // If it is null or empty the box spinner stays hidden and no error is shown.
                    if (Constant.DTHPACKAGE != null && Constant.DTHPACKAGE.size() > 0) {
                        show_drop_field_box.setVisibility(View.VISIBLE);

                        _box = new ArrayList<String>();
                        _box.add(0,getActivity().getResources().getString(R.string.Select_Set_Top_Box));
                        for (int i = 0; i < Constant.DTHPACKAGE.size(); i++) {
                            // Each sub-product is inserted at index 1, just after the prompt, so
                            // the list ends up reversed. For packages [A, B, C] the spinner shows
                            // [prompt, C, B, A].
                            _box.add(1,Constant.DTHPACKAGE.get(i).getSub_product());
                        }
                        // The same single-choice row layout is used for the closed spinner and its
                        // drop-down. Setting the adapter replaces any box list from an earlier
                        // operator.
                        ArrayAdapter<String> _dox_arr = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_single_choice, _box);
                        _dox_arr.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                        drop_field_box.setAdapter(_dox_arr);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().log(TAG + " PLAN");
                    FirebaseCrashlytics.getInstance().recordException(e);
                }

            } else if (status.equals("ERROR")) {
                new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(message)
                        .show();
            } else {

                new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(message)
                        .show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG + " ONST");
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }



    /**
     * Sends the recharge with the API token, mobile number, operator code, amount, the package key
     * as FIELD1 and the pipe-joined PIN, name and address as FIELD2. The result comes back through
     * onRecharge. With no network, only a warning is shown and no dialog is opened.
     */
    public final void onRechargeCall(String mobile, String amount, String op, String type_key, String pin) {
        try {
            if (CommonsObjects.networkCheck.checkNow(getActivity())) {
                pDialog.setMessage(AppConfig.PLEASEWAIT);
                showDialog();
                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConfig.API_TOKEN, session.getUSER_API_TOKEN());
                params.put(AppConfig.MN, mobile);
                params.put(AppConfig.OP, op);
                params.put(AppConfig.AMT, amount);
                params.put(AppConfig.FIELD1, type_key);
                params.put(AppConfig.FIELD2, pin);
                params.put(AppConfig.FORMAT, AppConfig.JSON);

                RechargeRequest.getInstance(getActivity()).serverRequest(rechargeListener, AppConfig.RECHARGE_URL, params);
            } else {
                new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn))
                        .show();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onRecharge(String status, String message, RechargeBean rbean) {
        try {
            hideDialog();
            // A bean is needed for the detailed branches. "ERROR" shows the server's message,
            // while any other status without a bean shows the generic server string.
            if (status.equals("RECHARGE") && rbean != null) {
                if (rbean.getStatus().equals("SUCCESS")) {
                    // SUCCESS, PENDING and FAILED all store the balance returned by the server; an
                    // unknown status shows the remark as an error without touching the balance.
                    session.setBalance(rbean.getBalance());
                    new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE)
                            .setTitleText(rbean.getStatus())
                            .setContentText(rbean.getRemark())
                            .show();
                } else  if (rbean.getStatus().equals("PENDING")) {
                    session.setBalance(rbean.getBalance());
                    // A pending recharge is shown with the success style, not the error style.
                    new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE)
                            .setTitleText(rbean.getStatus())
                            .setContentText(rbean.getRemark())
                            .show();
                } else if (rbean.getStatus().equals("FAILED")) {
                    session.setBalance(rbean.getBalance());
                    new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                            .setTitleText(rbean.getStatus())
                            .setContentText(rbean.getRemark())
                            .show();
                } else {
                    new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                            .setTitleText(rbean.getStatus())
                            .setContentText(rbean.getRemark())
                            .show();
                }
                //Fresh Operator
                loadOperators();

            } else if (status.equals("ERROR")) {
                new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(message)
                        .show();
            } else {
                new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.server))
                        .show();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }



    /**
     * The isShowing checks make showDialog and hideDialog safe to call twice, since each request
     * path calls show once and each callback calls hide once.
     */
    private void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    /**
     * Text of the first operator entry; validateOP checks for the same literal to detect that no
     * operator was chosen.
     */
    public String respoperator = "--Select Operator--";

    /**
     * Builds oplist with the prompt at index 0, followed by every Constant.OP entry whose provider
     * type is "DTH CONNECTION" and whose enabled flag is the string "true". It then sets the
     * spinner adapter. counter always equals the current list size, so entries are appended in
     * Constant.OP order.
     */
    public final void loadOperators() {
        try {
            if (Constant.OP != null && Constant.OP.size() > 0) {
                oplist = new ArrayList<>();
                oplist.add(0, new ItemData(respoperator, ""));
                int counter=1;
                for (int i = 0; i < Constant.OP.size(); i++) {
                    if (Constant.OP.get(i).getProvidertype().equals("DTH CONNECTION") && Constant.OP.get(i).getIsenabled().equals("true")) {
                        oplist.add(counter, new ItemData(Constant.OP.get(i).getProvidername(), Constant.OP.get(i).getProvidericon()));
                        counter++;
                    }
                }
                SpinnerAdapter adapter = new SpinnerAdapter(getActivity(), R.id.txt, oplist);
                operator.setAdapter(adapter);
            } else {
                // With no operators loaded, oplist holds only the prompt but no adapter is set, so
                // the spinner keeps whatever adapter it already had.
                oplist = new ArrayList<>();
                oplist.add(0, new ItemData(respoperator, ""));

            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }

    }



    /**
     * URL-encodes text as UTF-8; for example "12 Main St" becomes "12+Main+St". Null or empty
     * input, or a failure during encoding, returns an empty string, so the caller always gets a
     * non-null value to join into the request field.
     */
    public final String encodeText(String txt) {
        String text="";
        try {
            if (txt != null && txt.length()>0) {
                text=URLEncoder.encode(txt, "UTF-8");
                return text;
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return text;
    }

}

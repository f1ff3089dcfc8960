/*
 * Runs the prepaid mobile recharge screen: the user types a number or picks one from contacts,
 * chooses an operator from a spinner, and submits a recharge after a confirmation dialog. The
 * spinner list is built from the shared Constant.OP operator list. Once four characters are typed,
 * or a contact is picked, the number is sent for operator auto-detection, and onStatus moves the
 * detected operator to the top of the list. Every operator change goes through setMobileOP, which
 * reads tariff data kept in the session to show or hide the browse-plan and R-offer buttons that
 * open PlanActivity. The recharge reply arrives in onRecharge, which shows the outcome, stores the
 * new balance and resets the form.
 */
package com.gardavel.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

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
import com.gardavel.config.CommonCustomDialog;
import com.gardavel.config.CommonsObjects;
import com.gardavel.listener.RechargeListener;
import com.gardavel.listener.RequestListener;
import com.gardavel.model.ItemData;
import com.gardavel.model.RechargeBean;
import com.gardavel.plan.activity.PlanActivity;
import com.gardavel.plan.model.TariffsOperatorBean;
import com.gardavel.plan.planlistener.SelectListener;
import com.gardavel.requestmanager.AutoLoadOperatorRequest;
import com.gardavel.requestmanager.RechargeRequest;
import com.gardavel.utils.Constant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * The fragment is its own listener for view clicks, operator auto-detection replies (onStatus),
 * recharge replies (onRecharge) and plan selection (onSelect).
 */
public class PrepaidFragment extends Fragment implements View.OnClickListener, RequestListener, RechargeListener,SelectListener {
    public static final String TAG = PrepaidFragment.class.getSimpleName();
    public View view;
    /**
     * Placeholder text kept at index 0 of oplist. validateOP compares selectoperator against the
     * same literal, so the two must stay equal for the "no operator chosen" check to work.
     */
    public String respoperator = "--Select Operator--";
    /**
     * Provider type passed to common.opListCode when a spinner name is turned into an operator
     * code.
     */
    public String PROVIDER_TYPE = "Prepaid";
    public String TYPE = "MOBILE";
    public RequestListener requestListener;
    public RechargeListener rechargeListener;
    public SessionManager session;
    public Toolbar toolbar;
    public Snackbar snackbar;
    public TextInputLayout inputLayoutPrepaid,inputLayoutAmount;
    public EditText inputPrepaid,inputAmount;
    public Spinner operator;
    public String selectoperator,opCode;
    /**
     * Spinner rows, rebuilt by loadOperators and reordered by onStatus. Each index matches a
     * spinner position, and onItemSelected depends on that.
     */
    public ArrayList<ItemData> oplist;
    public ProgressDialog pDialog;
    public Intent intent;
    public CoordinatorLayout coordinatorLayout;
    public static final int PERMISSION_REQUEST_CODE = 1;
    /**
     * Request code for the contact picker, matched again in onActivityResult.
     */
    public final static int REQUEST_CODE_PICK_CONTACTS = 1;
    public Common common;
    /**
     * Tariff entries parsed from the session string, rebuilt from scratch on every setMobileOP
     * call.
     */
    public List<TariffsOperatorBean> TARIFFS;
    public TextView marqueetext;
    /**
     * OPCODE and OPNAME are non-empty only when setMobileOP finds a tariff entry for the current
     * operator code. They are passed to PlanActivity as extras.
     */
    public String OPCODE = "";
    public String OPNAME = "";
    /**
     * SIMPLE and ROFFER hold the matched tariff's strings; whether each is empty decides whether
     * its plan button is shown.
     */
    public String SIMPLE = "";
    public String ROFFER = "";
    public SelectListener selectListener;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keeps the soft keyboard hidden when the screen opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        // These fields hold this fragment so the request classes and the spinner code can call
        // back into it.
        requestListener = this;
        rechargeListener = this;
        selectListener = this;
        // Stores this fragment in a static AppConfig field so code outside the fragment can reach
        // its onSelect callback.
        AppConfig.SELECTLISTENER_MOBILE = this;
        session = new SessionManager(getActivity());
        common = new Common(getActivity());
        // One shared progress dialog. It cannot be cancelled by the user and stays up until
        // onRecharge calls hideDialog.
        pDialog = new ProgressDialog(getActivity());
        pDialog.setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        view = inflater.inflate(R.layout.fragment_prepaid, container, false);
        coordinatorLayout = (CoordinatorLayout) view.findViewById(R.id.coordinatorprepaid);

        inputLayoutPrepaid = (TextInputLayout) view.findViewById(R.id.input_layout_prepaidnumber);
        inputLayoutAmount = (TextInputLayout) view.findViewById(R.id.input_layout_amount);
        inputPrepaid = (EditText) view.findViewById(R.id.input_prepaidnumber);
        inputAmount = (EditText) view.findViewById(R.id.input_amount);

        operator = (Spinner) view.findViewById(R.id.operator);
        // spinner adapter
        loadOperators();

        operator.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Selection listener
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
                try {
                    // The adapter is built from oplist, so a spinner position is also an index
                    // into oplist; position 0 is the placeholder.
                    selectoperator = oplist.get(position).getText();
                    if (oplist != null) {
                        opCode = common.opListCode(getActivity(), selectoperator, PROVIDER_TYPE);
                    } else {
                        opCode = common.opCodeMobile(getActivity(), selectoperator);
                    }
                    // Clearing OPCODE and OPNAME before setMobileOP means an operator with no
                    // tariff entry leaves them empty and hides both plan buttons.
                    OPCODE = "";
                    OPNAME = "";
                    setMobileOP(opCode);
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().log(TAG);
                    FirebaseCrashlytics.getInstance().recordException(e);
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // no action required
            }
        });

        // search contact
        try {
            inputPrepaid.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_contacts, 0);
            inputPrepaid.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    // getCompoundDrawables returns left, top, right, bottom, so index 2 is the
                    // contacts icon set just above.
                    final int DRAWABLE_RIGHT = 2;
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // A release counts as a tap on the icon when its X is within the icon's
                        // width of the field's right edge. For example, with a right edge at 1000
                        // and an icon 60 wide, any X of 940 or more opens the picker.
                        if (event.getRawX() >= (inputPrepaid.getRight() - inputPrepaid.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                            Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
                            // The picked contact is handled in onActivityResult. Clearing the
                            // number here also fires the text watcher with length 0, which resets
                            // the operator list.
                            startActivityForResult(intent, REQUEST_CODE_PICK_CONTACTS);

                            inputPrepaid.setText("");
                            inputAmount.setText("");
                            return true;
                        }
                    }
                    return false;
                }
            });

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }

        marqueetext = (TextView) view.findViewById(R.id.marqueetext);
        // The session notice is rendered as HTML. setSelected(true) is needed because a TextView
        // marquee only scrolls while the view is selected or focused.
        marqueetext.setText(Html.fromHtml(session.getUSER_APP_NOTICE()));
        marqueetext.setSelected(true);

        view.findViewById(R.id.recharge).setOnClickListener(this);
        view.findViewById(R.id.cancel).setOnClickListener(this);
        view.findViewById(R.id.mdi_browseplan).setOnClickListener(this);
        view.findViewById(R.id.mdi_roffer).setOnClickListener(this);

        // The watcher starts operator auto-detection as the number is typed.
        inputPrepaid.addTextChangedListener(new MyTextWatcher(inputPrepaid));

        return view;
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.recharge:
                    try {
                        // The checks short-circuit in this order, so only the first failing check
                        // shows its error: number, then amount, then operator.
                        if (validateNumber() && validateAmount() && validateOP()) {
                            try {
                                SweetAlertDialog sDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.NORMAL_TYPE);
                                // The title shows the operator name and the body shows "number =
                                // amount". Nothing is sent unless the user confirms.
                                sDialog.setTitleText(selectoperator)
                                        .setContentText(inputPrepaid.getText().toString().trim() + " = " + inputAmount.getText().toString().trim())
                                        .setCancelText(getActivity().getString(R.string.cancel))
                                        .setConfirmText(getActivity().getString(R.string.confirm))
                                        .showCancelButton(true)
                                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                sweetAlertDialog.dismiss();
                                            }
                                        })
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                sweetAlertDialog.dismiss();
                                                // Number and amount are read again from the fields
                                                // when the user confirms. Catalog and roffer are
                                                // passed empty, so FIELD1 and FIELD2 go out blank.
                                                onRechargeCall(inputPrepaid.getText().toString().trim(),
                                                        inputAmount.getText().toString().trim(),
                                                        opCode,"","");
                                            }
                                        })
                                        .show();
                            } catch (Exception e) {
                                FirebaseCrashlytics.getInstance().log(TAG);
                                FirebaseCrashlytics.getInstance().recordException(e);
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        FirebaseCrashlytics.getInstance().log(TAG);
                        FirebaseCrashlytics.getInstance().recordException(e);
                        e.printStackTrace();
                    }
                    break;
                case R.id.cancel:
                    // Clearing the number also fires the watcher (length below 4), which already
                    // calls loadOperators; the explicit call rebuilds the list a second time.
                    inputPrepaid.setText("");
                    inputAmount.setText("");
                    loadOperators();
                    break;
                case R.id.mdi_browseplan:
                    try {
                        // Only a valid number is required here. OPCODE and OPNAME are empty when
                        // no tariff matched, but setMobileOP hides this button in that case.
                        if (validateNumber()) {
                            Intent intent = new Intent(getActivity(), PlanActivity.class);
                            intent.putExtra(AppConfig.SELECTTYPE, AppConfig.TYPE_MOBILE);
                            intent.putExtra(AppConfig.SIMPLE_ROFFER, AppConfig.SIMPLE);
                            intent.putExtra(AppConfig.OPCODE, OPCODE);
                            intent.putExtra(AppConfig.OPNAME, OPNAME);
                            intent.putExtra(AppConfig.INPUT_NUMBER,inputPrepaid.getText().toString().trim());
                            getActivity().startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        }
                        // Runs whether or not validation passed. When validateNumber fails,
                        // requestFocus has just forced the keyboard visible, and these lines hide
                        // it again while the error stays on screen.
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(inputAmount.getWindowToken(), 0);
                        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    } catch (Exception e) {
                        FirebaseCrashlytics.getInstance().log(TAG + "  mdi_clipboard_account");
                        FirebaseCrashlytics.getInstance().recordException(e);
                        e.printStackTrace();
                    }
                    break;
                // Same flow as browse plan, except SIMPLE_ROFFER carries AppConfig.ROFFER, so
                // PlanActivity opens in R-offer mode.
                case R.id.mdi_roffer:
                    try {
                        if (validateNumber()) {
                            Intent intent = new Intent(getActivity(), PlanActivity.class);
                            intent.putExtra(AppConfig.SELECTTYPE, AppConfig.TYPE_MOBILE);
                            intent.putExtra(AppConfig.SIMPLE_ROFFER, AppConfig.ROFFER);
                            intent.putExtra(AppConfig.OPCODE, OPCODE);
                            intent.putExtra(AppConfig.OPNAME, OPNAME);
                            intent.putExtra(AppConfig.INPUT_NUMBER,inputPrepaid.getText().toString().trim());
                            getActivity().startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        }
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(inputAmount.getWindowToken(), 0);
                        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    } catch (Exception e) {
                        FirebaseCrashlytics.getInstance().log(TAG + "  mdi_clipboard_account");
                        FirebaseCrashlytics.getInstance().recordException(e);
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
     * Only the trimmed length is checked, with no digit check: empty gives one message, 1 to 9
     * characters give another, and 10 or more pass. For example, "98765" fails and "9876543210"
     * passes.
     */
    private boolean validateNumber() {
        try {
            if (inputPrepaid.getText().toString().trim().length() < 1) {
                inputLayoutPrepaid.setError(getString(R.string.err_msg_numberp));
                requestFocus(inputPrepaid);
                return false;
            } else if (inputPrepaid.getText().toString().trim().length() <= 9) {
                inputLayoutPrepaid.setError(getString(R.string.err_v_msg_numberp));
                requestFocus(inputPrepaid);
                return false;
            } else {
                inputLayoutPrepaid.setErrorEnabled(false);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
            return true;
        }
        return true;
    }

    /**
     * The amount only has to be non-empty after trimming; its value is not parsed here.
     */
    private boolean validateAmount() {
        try {
            if (inputAmount.getText().toString().trim().length() < 1) {
                inputLayoutAmount.setError(getString(R.string.err_msg_amountp));
                requestFocus(inputAmount);
                return false;
            } else {
                inputLayoutAmount.setErrorEnabled(false);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
            return true;
        }
        return true;
    }

    /**
     * If selectoperator is still null because no selection has happened, equals throws, the catch
     * returns false, and no dialog is shown.
     */
    private boolean validateOP() {
        try {
            if (selectoperator.equals("--Select Operator--")) {
                SweetAlertDialog sDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
                sDialog.setTitleText(getActivity().getResources().getString(R.string.oops))
                        .setContentText(getActivity().getResources().getString(R.string.select_op))
                        .show();
                return false;
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * The keyboard is forced visible only if the view actually took focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Sends the number with the user's API token and JSON format to the auto-load endpoint. The
     * reply comes back later in onStatus through requestListener. With no network, a warning
     * dialog is shown and no request is made.
     */
    private void getAutoLoadOperators(final String mobileno) {
        try {
            if (CommonsObjects.networkCheck.checkNow(getActivity())) {
                // request params
                Map<String, String> params = new HashMap<>();
                params.put(AppConfig.API_TOKEN, session.getUSER_API_TOKEN());
                params.put(AppConfig.MN, mobileno);
                params.put(AppConfig.FORMAT, AppConfig.JSON);
                // request method
                AutoLoadOperatorRequest.getInstance(getActivity()).serverRequest(requestListener, AppConfig.AUTO_LOAD_OPERATORS_URL, params);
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
    public void onStatus(String status, final String operatorcode) {
        try {
            if (status.equals("OPCODE")) {
                try {
                    // Proceeds only while the fragment is attached and both lists are non-empty.
                    if (getActivity() != null && Constant.OP != null && Constant.OP.size() > 0 && oplist != null && oplist.size() > 0) {
                        for (int i = 0; i < Constant.OP.size(); i++) {
                            if (Constant.OP.get(i).getProvidercode().equals(operatorcode)
                                    && Constant.OP.get(i).getProvidertype().equals("Prepaid")
                                    && Constant.OP.get(i).getIsenabled().equals("true")) {
                                // Relies on loadOperators having put the placeholder at index 0.
                                oplist.remove(0);
                                for (int j = 0; j < oplist.size(); j++) {
                                    if (oplist.get(j).getText().equals(Constant.OP.get(i).getProvidername())) {
                                        oplist.remove(j);
                                    }
                                }
                                oplist.add(0, new ItemData(Constant.OP.get(i).getProvidername(), Constant.OP.get(i).getProvidericon()));
                                opCode = Constant.OP.get(i).getProvidercode();
                                // opCode and selectoperator are set here so validateOP and the
                                // recharge call use the detected operator.
                                selectoperator = Constant.OP.get(i).getProvidername();
                                OPCODE = "";
                                OPNAME = "";
                                setMobileOP(opCode);
                                break;
                            }
                        }

                        // The adapter is replaced even when no entry matched, which puts the
                        // selection back on row 0.
                        SpinnerAdapter customSpinnerAdapter = new SpinnerAdapter(getActivity(), R.id.txt, oplist);
                        operator.setAdapter(customSpinnerAdapter);
                    }
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().log(TAG);
                    FirebaseCrashlytics.getInstance().recordException(e);
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Shows the progress dialog before sending, then posts number, operator code, amount, the two
     * extra fields and JSON format. The reply arrives in onRecharge, which closes the dialog.
     */
    private void onRechargeCall(final String mobileno, final String rechargeamount, final String operatorcode,final String catalog,final String roffer) {
        try {
            if (CommonsObjects.networkCheck.checkNow(getActivity())) {
                pDialog.setMessage(AppConfig.PLEASEWAIT);
                showDialog();
                // request params
                Map<String, String> params = new HashMap<>();
                params.put(AppConfig.API_TOKEN, session.getUSER_API_TOKEN());
                params.put(AppConfig.MN, mobileno);
                params.put(AppConfig.OP, operatorcode);
                params.put(AppConfig.AMT, rechargeamount);
                params.put(AppConfig.FIELD1, catalog);
                params.put(AppConfig.FIELD2, roffer);
                params.put(AppConfig.FORMAT, AppConfig.JSON);
                // request method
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
    public void onRecharge(String status, String message, RechargeBean rechargeBean) {
        try {
            // The dialog is closed first, so it goes away whatever the outcome.
            hideDialog();
            if (status.equals("RECHARGE") && rechargeBean != null) {
                inputPrepaid.setText("");
                inputAmount.setText("");
                loadOperators();
                if (rechargeBean.getStatus().equals("SUCCESS")) {
                    session.setBalance(rechargeBean.getBalance());
                    new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE)
                            .setTitleText(CommonCustomDialog.errorCode(getActivity(), rechargeBean.getEc()))
                            .setContentText(rechargeBean.getRemark())
                            .show();
                } else if (rechargeBean.getStatus().equals("PENDING")) {
                    session.setBalance(rechargeBean.getBalance());
                    new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE)
                            .setTitleText(getString(R.string.pending))
                            .setContentText(rechargeBean.getRemark())
                            .show();
                } else if(rechargeBean.getStatus().equals("FAILED")) {
                    session.setBalance(rechargeBean.getBalance());
                    new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                            .setTitleText(CommonCustomDialog.errorCode(getActivity(), rechargeBean.getEc()))
                            .setContentText(rechargeBean.getRemark())
                            .show();
                } else {
                    new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                            .setTitleText(CommonCustomDialog.errorCode(getActivity(), rechargeBean.getEc()))
                            .setContentText(rechargeBean.getRemark())
                            .show();
                }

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
     * The isShowing guard avoids showing the same dialog twice.
     */
    private void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    /**
     * Dismisses only if the dialog is showing, so calling this with no request outstanding does
     * nothing.
     */
    private void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    /**
     * Reacts according to the id of the view it was given, so one class can serve several fields.
     */
    public class MyTextWatcher implements TextWatcher {

        public View view;

        public MyTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            if (view.getId() == R.id.input_prepaidnumber) {
                try {
                    String mob = inputPrepaid.getText().toString().toLowerCase(Locale.getDefault());
                    // Detection runs when the text is exactly 4 characters long, lengths above 4
                    // do nothing, and lengths below 4 reset the list. For example, typing "9876"
                    // sends one request, "98765" sends none, and deleting back to "987" reloads
                    // the operators and drops the detected order.
                    if (mob.length() == 4) {
                        getAutoLoadOperators(mob);
                    } else if (mob.length() < 4) {
                        loadOperators();
                    }
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().log(TAG);
                    FirebaseCrashlytics.getInstance().recordException(e);
                    e.printStackTrace();
                }
            }
        }

        public void afterTextChanged(Editable editable) {
        }
    }

    /**
     * Builds the list with the placeholder first, then each enabled Prepaid entry in Constant.OP
     * order; k is always the next free index, so each add appends. When Constant.OP is null or
     * empty, only the placeholder is kept and the spinner's adapter is not replaced.
     */
    private void loadOperators() {
        try {// Prepaid operators from the loaded operator list
            if (Constant.OP != null && Constant.OP.size() > 0) {
                oplist = new ArrayList<>();
                oplist.add(0, new ItemData(respoperator, ""));
                int k = 1;
                for (int i = 0; i < Constant.OP.size(); i++) {
                    if (Constant.OP.get(i).getProvidertype().equals("Prepaid")
                            && Constant.OP.get(i).getIsenabled().equals("true")) {
                        oplist.add(k, new ItemData(Constant.OP.get(i).getProvidername(), Constant.OP.get(i).getProvidericon()));
                        k++;
                    }
                }
                SpinnerAdapter customSpinnerAdapter = new SpinnerAdapter(getActivity(), R.id.txt, oplist);
                operator.setAdapter(customSpinnerAdapter);
            } else { // no operators loaded, keep only the placeholder
                oplist = new ArrayList<>();
                oplist.add(0, new ItemData(respoperator, ""));

            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(reqCode, resultCode, data);
            if (reqCode == REQUEST_CODE_PICK_CONTACTS && resultCode == Activity.RESULT_OK) {
                Uri contactData = data.getData();
                Cursor c = getActivity().getContentResolver().query(contactData, null, null, null, null);

                String numar = "null";
                if (c.moveToFirst()) {
                    numar = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                }
                c.close();

                // Spaces and dashes are removed, then the prefix is stripped. The "+910" check
                // comes before "+91"; otherwise a leading 0 would be left behind. For example,
                // "+91 98765-43210" becomes "+919876543210" and then "9876543210", and
                // "09876543210" loses its first zero.
                if (!numar.equals("null")) {
                    // Trim spaces/dashes
                    numar = numar.replace(" ", "").replace("-", "");
                    // Unwrap +91 and 0
                    if (numar.length() > 8) {
                        // Retrieve first character of phone number
                        String firstChar = numar.substring(0, 1);
                        String c3char = numar.substring(0, 3);
                        String c4char = numar.substring(0, 4);

                        if (firstChar.equals("0")) {
                            // Drop the leading zero
                            inputPrepaid.setText(numar.substring(1));
                            // setText jumps the length straight from 0 to the full number, so the
                            // watcher's 4-character case never fires. Detection is therefore
                            // called directly with the whole number.
                            getAutoLoadOperators(inputPrepaid.getText().toString().trim());
                        } else if (c4char.equals("+910")){
                            inputPrepaid.setText(numar.substring(4));
                            getAutoLoadOperators(inputPrepaid.getText().toString().trim());
                        } else if (c3char.equals("+91")){
                            inputPrepaid.setText(numar.substring(3));
                            getAutoLoadOperators(inputPrepaid.getText().toString().trim());
                        } else {
                            inputPrepaid.setText(numar);
                            getAutoLoadOperators(inputPrepaid.getText().toString().trim());
                        }
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.err_msg_number_contact) + numar, Toast.LENGTH_LONG).show();
                    }
                }
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Parses the session's tariff JSON array (operator, code, simple and roffer per object) into
     * TARIFFS, then scans for entries whose code equals operatorcode; if several match, the last
     * one wins. A session string of length 1 or less is treated as holding no tariffs. A missing
     * key makes getString throw; the catch then leaves the button visibility unchanged.
     */
    public final void setMobileOP(String operatorcode) {
        try {
            TARIFFS = new ArrayList<>();
            if (session.getTariffsMOBILE_OP().length() > 1) {
                JSONArray tariffs = new JSONArray(session.getTariffsMOBILE_OP());
                for (int i = 0; i < tariffs.length(); i++) {
                    JSONObject obj = tariffs.getJSONObject(i);
                    TariffsOperatorBean extra = new TariffsOperatorBean();
                    extra.setOperator(obj.getString("operator"));
                    extra.setCode(obj.getString("code"));
                    extra.setSimple(obj.getString("simple"));
                    extra.setRoffer(obj.getString("roffer"));
                    TARIFFS.add(extra);
                }
            }
            // With no tariffs, OPCODE and OPNAME are cleared but both buttons keep whatever
            // visibility they had before.
            if (TARIFFS.size() > 0 && TARIFFS != null) {
                for (int i = 0; i < TARIFFS.size(); i++) {
                    if (TARIFFS.get(i).getCode().equals(operatorcode)) {
                        OPNAME = TARIFFS.get(i).getOperator();
                        OPCODE = TARIFFS.get(i).getCode();
                        SIMPLE = TARIFFS.get(i).getSimple();
                        ROFFER = TARIFFS.get(i).getRoffer();
                    }
                }

                // Both the code and the name are needed; otherwise both buttons are hidden. Each
                // button is then shown only when its own string is non-empty.
                if(OPCODE.length() > 0 && OPNAME.length() > 0) {
                    if(SIMPLE.length() > 0) {
                        view.findViewById(R.id.mdi_browseplan).setVisibility(View.VISIBLE);
                    } else {
                        view.findViewById(R.id.mdi_browseplan).setVisibility(View.GONE);
                    }

                    if(ROFFER.length() > 0) {
                        view.findViewById(R.id.mdi_roffer).setVisibility(View.VISIBLE);
                    } else {
                        view.findViewById(R.id.mdi_roffer).setVisibility(View.GONE);
                    }
                } else {
                    view.findViewById(R.id.mdi_browseplan).setVisibility(View.GONE);
                    view.findViewById(R.id.mdi_roffer).setVisibility(View.GONE);
                }

            } else {
                OPCODE = "";
                OPNAME = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public void onSelect(String amount,String rechargetype, String catalog) {
        try {
            if (amount != null && amount.length() > 0) {
                inputAmount.setText(amount);
                inputAmount.setSelection(inputAmount.length());
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
}

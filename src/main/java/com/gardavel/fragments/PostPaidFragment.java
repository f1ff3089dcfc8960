/*
 * Presents a postpaid bill-payment form with a number field, an optional account field, an amount
 * field and an operator spinner built from the shared table Constant.OP, keeping only enabled
 * "Postpaid" entries. Typing exactly four characters into the number field asks the server to
 * detect the operator; the answer arrives in onStatus, which moves the match to the top of the
 * spinner. Pressing recharge checks number, amount and operator in that order, asks for
 * confirmation, then sends the request, and the result comes back in onRecharge. The fields
 * opCode, selectoperator and oplist are shared by the spinner listener, onStatus and the confirm
 * step, and the confirm step sends whatever values they last held.
 */
package com.gardavel.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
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
import com.gardavel.config.CommonCustomDialog;
import com.gardavel.config.CommonsObjects;
import com.gardavel.listener.RechargeListener;
import com.gardavel.listener.RequestListener;
import com.gardavel.model.ItemData;
import com.gardavel.model.RechargeBean;
import com.gardavel.requestmanager.AutoLoadOperatorRequest;
import com.gardavel.requestmanager.RechargeRequest;
import com.gardavel.utils.Constant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * The fragment is its own listener for button clicks, operator-detection replies and recharge
 * results.
 */
public class PostPaidFragment extends Fragment implements View.OnClickListener, RequestListener, RechargeListener {

    /**
     * Written to the Crashlytics log before each recorded exception, so logged errors can be
     * traced to this screen.
     */
    public static final String TAG = PostPaidFragment.class.getSimpleName();
    public Common common;
    public CoordinatorLayout coordinatorLayout;
    public ProgressDialog pDialog;
    public SessionManager session;
    public RequestListener requestListener;
    public RechargeListener rechargeListener;
    public View view;
    public TextInputLayout inputLayoutPostpaid, inputLayoutAmount,inputlayoutacnumber;
    public EditText inputPostpaid, inputAmount,inputac;
    public Snackbar snackbar;
    public TextView marqueetext, mdi_clipboard_account;
    public Spinner operator;
    /**
     * respoperator is the text of the placeholder row, and validateOP compares the chosen name
     * against it. Changing this string changes what counts as no operator chosen. PROVIDER_TYPE is
     * the type used to look up an operator code by name.
     */
    public String respoperator="--Select Operator--", opCode, selectoperator, PROVIDER_TYPE = "Postpaid";
    public Intent intent;
    public Toolbar toolbar;
    /**
     * Rows of the operator spinner. Index 0 holds the placeholder after loadOperators, or the
     * detected operator after onStatus.
     */
    public ArrayList<ItemData> oplist;
    public PostPaidFragment() {
        // Required empty public constructor

    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Keeps the soft keyboard hidden when the screen opens. onCreateView repeats this because
        // requestFocus can switch the window to always show the keyboard.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        super.onCreate(savedInstanceState);
        // Both listener fields point at this same fragment. They are the callbacks handed to the
        // request singletons, which reply through onStatus and onRecharge.
        requestListener = this;
        rechargeListener = this;
        session = new SessionManager(getActivity());
        common = new Common(PostPaidFragment.this.getActivity());
        pDialog = new ProgressDialog(PostPaidFragment.this.getActivity());
        // The dialog cannot be cancelled, so it stays up while a recharge request is in flight. It
        // is closed by hideDialog at the start of onRecharge.
        pDialog.setCancelable(false);

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        view = inflater.inflate(R.layout.fragment_postpaid, container, false);
        coordinatorLayout = view.findViewById(R.id.coordinatorpost);

        inputLayoutPostpaid = view.findViewById(R.id.input_layout_postpaidnumber);
        inputlayoutacnumber = view.findViewById(R.id.input_layout_ac_number);
        inputLayoutAmount = view.findViewById(R.id.input_layout_amountpost);
        inputPostpaid =  view.findViewById(R.id.input_postpaidnumber);
        inputac=  view.findViewById(R.id.input_ac_number);
        inputAmount =  view.findViewById(R.id.input_amountpost);
        operator = view.findViewById(R.id.operator);
        // Fills the spinner before the selection listener is attached. selectoperator is set
        // later, either by the selection listener or by onStatus.
        loadOperators();
        operator.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
                try {
                    // The spinner shows names, but the server needs a code, so the chosen row's
                    // name is turned into opCode by looking it up together with the "Postpaid"
                    // type.
                    selectoperator = oplist.get(position).getText();
                    if (oplist != null) {
                        opCode = Common.opListCode(getActivity(), selectoperator, PROVIDER_TYPE);
                    } else {
                        opCode = Common.opCodeMobile(getActivity(), selectoperator);
                    }
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().log(TAG);
                    FirebaseCrashlytics.getInstance().recordException(e);
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
        marqueetext = view.findViewById(R.id.marqueetext);
        // The session notice is rendered as HTML. Selecting the TextView is what lets a marquee
        // scroll run.
        marqueetext.setText(Html.fromHtml(session.getUSER_APP_NOTICE()));
        marqueetext.setSelected(true);
        view.findViewById(R.id.recharge).setOnClickListener(this);
        view.findViewById(R.id.cancel).setOnClickListener(this);
        // Only the number field is watched, because its text drives operator detection.
        inputPostpaid.addTextChangedListener(new MyTextWatcher(inputPostpaid));
        return view;
    }

    @Override
    public void onClick(final View v) {

        try {
            switch (v.getId()) {
                // Clears number and amount and rebuilds the operator list, which also puts the
                // placeholder back at the top of the spinner.
                case R.id.cancel: {
                    inputPostpaid.setText("");
                    inputAmount.setText("");
                    loadOperators();
                    break;
                }
                case R.id.recharge: {
                    try {
                        // The checks stop at the first failure, so only one error shows at a time,
                        // and the operator check runs last.
                        if (!validateNumber()) {
                            return;
                        } else if (!validateAmount()) {
                            return;
                        } else if (!validateOP()) {
                            return;
                        } else {
                            // Nothing is sent until the user confirms. The dialog title is the
                            // operator name and the content is "number = amount", for example
                            // "9876543210 = 500".
                            new SweetAlertDialog(getActivity(), SweetAlertDialog.NORMAL_TYPE).setTitleText(selectoperator)
                                    .setContentText(inputPostpaid.getText().toString().trim() + " = " + inputAmount.getText().toString().trim()).setCancelText(getActivity().getString(R.string.cancel)).setConfirmText(getActivity().getString(R.string.confirm))
                                    .showCancelButton(true).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(final SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismiss();
                                }
                            }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismiss();
                                    // A number with a dash is split. The part before the dash goes
                                    // as the circle (FIELD1) and the part after as the number. For
                                    // example, "12-3456" sends number "3456" with circle "12",
                                    // and "12-" an empty number. Segments after a second dash are
                                    // not sent.
                                    if (inputPostpaid.getText().toString().trim().contains("-")) {
                                        String[] separated = inputPostpaid.getText().toString().trim().split("-", -1);
                                        onRechargeCall(separated[1], inputAmount.getText().toString().trim(), opCode, separated[0],inputac.getText().toString().trim());
                                    } else {
                                        // With no dash, the whole trimmed number is sent with an
                                        // empty circle, and the account field's text goes as
                                        // FIELD2.
                                        onRechargeCall(inputPostpaid.getText().toString().trim(), inputAmount.getText().toString().trim(), opCode, "",inputac.getText().toString().trim());
                                    }
                                }
                            }).show();
                        }
                    } catch (Exception e) {
                        FirebaseCrashlytics.getInstance().log(TAG);
                        FirebaseCrashlytics.getInstance().recordException(e);
                        e.printStackTrace();
                    }
                    break;
                }
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Requires at least one non-space character and checks neither format nor length. On success
     * it clears any earlier error. If an exception is caught it returns false, which blocks the
     * recharge.
     */
    private boolean validateNumber() {
        try {
            if (inputPostpaid.getText().toString().trim().length() < 1) {
                inputLayoutPostpaid.setError(getString(R.string.err_msg_number));
                requestFocus(inputPostpaid);
                return false;
            } else {
                inputLayoutPostpaid.setErrorEnabled(false);
            }
            return true;
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
            return false;
        }
    }


    /**
     * Only checks that the trimmed amount is non-empty. On success it turns the error display off
     * so a previous message disappears.
     */
    private boolean validateAmount() {
        try {
            if (inputAmount.getText().toString().trim().length() < 1) {
                inputLayoutAmount.setError(getString(R.string.err_msg_amount));
                requestFocus(inputAmount);
                return false;
            } else {
                inputLayoutAmount.setErrorEnabled(false);
            }
            return true;
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Rejects the placeholder row by comparing names. If selectoperator was never set, equals
     * throws, the catch returns false, and the recharge does not go ahead.
     */
    private boolean validateOP() {
        try {
            if (selectoperator.equals(respoperator)) {
                new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                        .setTitleText(getActivity().getResources().getString(R.string.oops))
                        .setContentText(getActivity().getResources().getString(R.string.select_op)).show();
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The keyboard is forced visible only if the field actually took focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }


    /**
     * Sends the typed prefix as MN together with the session's API token. The reply reaches
     * onStatus through requestListener, and no progress dialog is shown for this request.
     */
    private void getAutoLoadOperators(String mn) {
        try {
            if (CommonsObjects.networkCheck.checkNow(getActivity())) {
                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConfig.API_TOKEN, session.getUSER_API_TOKEN());
                params.put(AppConfig.MN, mn);
                params.put(AppConfig.FORMAT,AppConfig.JSON);
                AutoLoadOperatorRequest.getInstance(getActivity()).serverRequest(requestListener, AppConfig.AUTO_LOAD_OPERATORS_URL, params);
            } else {
                new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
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


    /**
     * Acts only on an "OPCODE" reply while the fragment is still attached. It looks up the
     * returned provider code in Constant.OP and accepts a match only if that entry is an enabled
     * Postpaid one. Entries with the same code but another type are skipped and the search goes
     * on.
     */
    @Override
    public void onStatus(String code, String providercode) {
        try {
            if (code.equals("OPCODE") && getActivity() != null) {
                if (Constant.OP != null && Constant.OP.size() > 0) {
                    if (oplist != null && oplist.size() > 0) {
                        for (int i = 0; i < Constant.OP.size(); i++) {
                            if (Constant.OP.get(i).getProvidercode().equals(providercode)) {

                                if (Constant.OP.get(i).getProvidertype().equals("Postpaid") && Constant.OP.get(i).getIsenabled().equals("true")) {
                                    // Move the detected operator to the top of the list in place of the placeholder
                                    oplist.remove(0);
                                    // Removes any existing row with the detected name so it does
                                    // not appear twice. Example: [placeholder, A, B, C] with B
                                    // detected becomes [A, B, C], then [A, C], then [B, A, C].
                                    // With the placeholder gone, validateOP passes without the
                                    // user choosing a row.
                                    for (int j = 0; j < oplist.size(); j++) {
                                        if (oplist.get(j).getText().equals(Constant.OP.get(i).getProvidername())) {
                                            oplist.remove(j);
                                        }
                                    }
                                    oplist.add(0, new ItemData(Constant.OP.get(i).getProvidername(), Constant.OP.get(i).getProvidericon()));
                                    // opCode and selectoperator are set directly, so a recharge
                                    // started right after detection uses the detected operator.
                                    opCode = Constant.OP.get(i).getProvidercode();
                                    selectoperator = Constant.OP.get(i).getProvidername();
                                    break;
                                }
                            }
                        }

                        // The adapter is replaced even when nothing matched, so the spinner
                        // redraws from the current oplist.
                        SpinnerAdapter adapter = new SpinnerAdapter(PostPaidFragment.this.getActivity(), R.id.txt, oplist);
                        operator.setAdapter(adapter);
                    }
                }
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Shows the progress dialog, then posts number, operator code, amount, circle (FIELD1) and
     * account (FIELD2) with the API token. The result arrives in onRecharge through
     * rechargeListener. With no network only an error dialog appears, so no progress dialog is
     * left open.
     */
    private void onRechargeCall(final String mn, final String amt, final String opCode, final String circle,String field2) {
        try {
            if (CommonsObjects.networkCheck.checkNow(getActivity())) {
                pDialog.setMessage(AppConfig.PLEASEWAIT);
                showDialog();
                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConfig.API_TOKEN, session.getUSER_API_TOKEN());
                params.put(AppConfig.MN, mn);
                params.put(AppConfig.OP, opCode);
                params.put(AppConfig.AMT, amt);
                params.put(AppConfig.FIELD1, circle);
                params.put(AppConfig.FIELD2, field2);
                params.put(AppConfig.FORMAT, AppConfig.JSON);
                RechargeRequest.getInstance(getActivity()).serverRequest(rechargeListener, AppConfig.RECHARGE_URL, params);
            } else {
                new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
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
    public void onRecharge(String code, String mesage, RechargeBean rechargeBean) {
        try {
            // Runs before any branch, so the progress dialog closes whatever the reply is.
            hideDialog();
            if (code.equals("RECHARGE") && rechargeBean != null) {
                // SUCCESS, PENDING and FAILED each store the balance returned by the server. Any
                // other status shows its error without changing the stored balance.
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
                } else if (rechargeBean.getStatus().equals("FAILED")) {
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
                // For every "RECHARGE" reply, failures included, the form is cleared and the
                // operator list rebuilt. For "ERROR" or unknown codes the entered values stay, so
                // the user can retry.
                inputPostpaid.setText("");
                inputac.setText("");
                inputAmount.setText("");
                loadOperators();
            } else if (code.equals("ERROR")) {
                new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(mesage)
                        .show();
            } else {
                new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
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
     * The isShowing guard makes repeated calls harmless.
     */
    private void showDialog() {
        if (!pDialog.isShowing()) {
            pDialog.show();
        }
    }

    private void hideDialog() {
        if (pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }

    /**
     * Builds a fresh list with the placeholder first, then each enabled Postpaid operator in
     * Constant.OP order. j is the next insertion index, so rows are appended in order. Example:
     * Prepaid X, Postpaid Y enabled and Postpaid Z with isenabled "false" give [placeholder, Y].
     * When Constant.OP is null or empty, oplist gets only the placeholder and the spinner's
     * adapter is left as it was.
     */
    private void loadOperators() {
        try {
            if (Constant.OP != null && Constant.OP.size() > 0) {
                int j = 1;
                oplist = new ArrayList<>();
                oplist.add(0, new ItemData(respoperator, ""));
                for (int i = 0; i < Constant.OP.size(); i++) {
                    if (Constant.OP.get(i).getProvidertype().equals("Postpaid") && Constant.OP.get(i).getIsenabled().equals("true")) {
                        oplist.add(j, new ItemData(Constant.OP.get(i).getProvidername(), Constant.OP.get(i).getProvidericon()));
                        j++;
                    }
                }
                SpinnerAdapter adapter = new SpinnerAdapter(getActivity(), R.id.txt, oplist);
                operator.setAdapter(adapter);
            }else{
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
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Keeps the field it watches and switches on that field's id. Only the number field has a
     * case.
     */
    public class MyTextWatcher implements TextWatcher {
        public View view;

        public MyTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            switch (view.getId()) {
                case R.id.input_postpaidnumber:
                    try {
                        String word = inputPostpaid.getText().toString().toLowerCase(Locale.getDefault());

                        // Detect the operator from the first four digits
                        if (word.length() == 4) {
                            getAutoLoadOperators(word);
                        } else if (word.length() < 4) {
                            loadOperators();
                        }
                    } catch (Exception e) {
                        FirebaseCrashlytics.getInstance().log(TAG);
                        FirebaseCrashlytics.getInstance().recordException(e);
                        e.printStackTrace();
                    }
                    break;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}

/*
 * Runs a screen where the signed-in user credits or reverses balance for another account, entered
 * by user name. onCreate wires the widgets and fills the payment-mode spinner, either from a
 * server request or from the cached Constant.PAYMENTMODE list through loadMode. Radio and spinner
 * listeners keep shared fields up to date: selectRadio, type, paymentmode and id. onClick reads
 * those fields after validating each input in a fixed order, and add_reverseBalance then posts
 * them. Every request reports back through onStatus. Its status string decides whether balances
 * are refreshed, a re-login is sent, payment modes are reloaded or a warning is shown.
 */
package com.gardavel.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.gardavel.R;
import com.gardavel.appsession.SessionManager;
import com.gardavel.config.AppConfig;
import com.gardavel.config.Common;
import com.gardavel.config.CommonsObjects;
import com.gardavel.listener.BalUpdateListener;
import com.gardavel.listener.RequestListener;
import com.gardavel.requestmanager.Add_ReverseBalanceRequest;
import com.gardavel.requestmanager.LoginRequest;
import com.gardavel.requestmanager.PaymentModeRequest;
import com.gardavel.utils.Constant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Implements RequestListener so that this same instance can be handed to the payment-mode, balance
 * and login request singletons. Every server reply therefore comes back through onStatus.
 */
public class CreditandDebitActivity extends AppCompatActivity implements View.OnClickListener, RequestListener {


    public static final String TAG = "CreditandDebitActivity";
    public Context CONTEXT;
    public CoordinatorLayout coordinatorLayout;
    public TextInputLayout inputLayoutUsername, inputLayoutInfo,inputLayoutAmount,inputLayoutEmail,inputLayoutAddress;
    public EditText inputUserName, inputAmount,inputEmail,inputAddress,inputInfo;

    public Button btn_credit_debit;

    public RequestListener requestListener;
    public ProgressDialog pDialog;
    public Common common;
    public SessionManager session;
    /**
     * The default is replaced in onCreate according to the session's role, before any click can
     * read it.
     */
    public String role = "Vendor";
    public TextView bal_current,dmr_current;
    /**
     * A value of 0 means credit and 1 means debit. add_reverseBalance uses it to pick the
     * add-balance or reverse-balance URL.
     */
    public int selectRadio = 0;
    /**
     * paymentmode holds the spinner's current text. id is the value Common.paymentMode resolves
     * for it and stays null until a lookup runs.
     */
    public String paymentmode = null,id=null ;
    public RadioButton credit, debit,dmr,main;
    public RadioGroup radioGroup,radiogroupdmr;
    public BalUpdateListener custom_balUpdateListener;
    /**
     * respoperator is the placeholder first entry of the spinner, and validatePayment compares
     * against it. type is sent as the TYPE parameter and only changes when the DMR radio group is
     * active.
     */
    public String UserName, respoperator = "--Select PaymentMode--",type="main";
    public Spinner payment;
    public ArrayList<String> modelist;
    public LinearLayout dmr_view;
    public Toolbar toolbar;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keyboard starts hidden. requestFocus switches it to always visible once a validation
        // error moves focus to a field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_credit_debit);

        this.CONTEXT = CreditandDebitActivity.this;
        requestListener = this;
        // Read from a static in AppConfig, so it can be null. onStatus checks for null before
        // calling it.
        custom_balUpdateListener= AppConfig.BALUPDATELISTENER_CUSTOMTAB;
        session = new SessionManager(getApplicationContext());
         common = new Common(CONTEXT);
        pDialog = new ProgressDialog(CONTEXT);
        pDialog.setCancelable(false);

        // Each known session role maps to a different AppConfig role constant, and any other value
        // falls back to ROLE_USER. onClick only submits when the result is non-null and not the
        // literal "user".
        if (session.getUSER_ROLE().equals("Vendor"))
            role = AppConfig.ROLE_USER;
        else if (session.getUSER_ROLE().equals("Dealer"))
            role = AppConfig.ROLE_VENDOR;
        else if (session.getUSER_ROLE().equals("MDealer"))
            role = AppConfig.ROLE_DEALER;
        else if (session.getUSER_ROLE().equals("SDealer"))
            role = AppConfig.ROLE_MDEALER;
        else role = AppConfig.ROLE_USER;

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.credit_debit));
        setSupportActionBar(toolbar);

        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        coordinatorLayout = findViewById(R.id.coordinator);
        inputLayoutUsername = findViewById(R.id.input_layout_username);
        inputUserName = findViewById(R.id.input_username);

        inputLayoutAmount = findViewById(R.id.input_layout_amount);
        inputAmount = findViewById(R.id.input_amount);

        inputLayoutInfo = findViewById(R.id.input_layout_info);
        inputInfo = findViewById(R.id.input_info);
        btn_credit_debit = findViewById(R.id.btn_credit_debit);
        bal_current = findViewById(R.id.bal_current);
        // The stored balance string is parsed with Double.valueOf, so a stored "250" shows as
        // "Main " plus the rupee sign plus "250.0".
        bal_current.setText("Main "+AppConfig.RUPEE_SIGN+Double.valueOf(session.getUSER_BALANCE())+ "");

        debit= findViewById(R.id.debit);

        // When reversal is not allowed, the debit radio is hidden and the title becomes the
        // credit-only string. Only credit is then selectable, which sets selectRadio to 0.
        if (session.getAllowReverse().equals("false"))
        {
            debit.setVisibility(View.GONE);
            toolbar.setTitle(getResources().getString(R.string.credit));
        }

        radioGroup = findViewById(R.id.radiogroup);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The button label follows the checked radio. selectRadio is stored here and read
                // later when the request is built.
                if (checkedId == R.id.credit) {
                    selectRadio = 0;
                    btn_credit_debit.setText(getResources().getString(R.string.hint_credit_bal));
                } else if (checkedId == R.id.debit) {
                    selectRadio = 1;
                    btn_credit_debit.setText(getResources().getString(R.string.hint_debit_bal));
                }
            }
        });

        dmr_view = findViewById(R.id.dmr_view);
        dmr_current = findViewById(R.id.dmr_current);

        radiogroupdmr = findViewById(R.id.radiogroupdmr);
        // The DMR balance and its main/DMR selector appear only when the separate DMR balance
        // setting is "true". Otherwise the listener is never attached and type stays "main".
        if(session.getPrefEnableSeparatedmrbalance().equals("true"))
        {dmr_view.setVisibility(View.VISIBLE);
            dmr_current.setVisibility(View.VISIBLE);
            dmr_current.setText(AppConfig.DMR+AppConfig.RUPEE_SIGN+Double.valueOf(session.getDMRBAL())+ "");

            radiogroupdmr.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (checkedId == R.id.main) {
                        type="main";
                    } else if (checkedId == R.id.dmr) {
                        type="dmr";
                    }
                }
            });
        }



        payment = (Spinner) findViewById(R.id.select_paymentmode);

        // While AppConfig.PAYMENT_MODE is true the modes are fetched from the server.
        // onStatus("MODE") sets the flag to false, so later screens build the spinner straight
        // from the cached list.
        if (AppConfig.PAYMENT_MODE)
            getPaymentMode();
        else
            loadMode();

        payment.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                try {
                    // This is also called for the placeholder at position 0, which then becomes
                    // paymentmode and is rejected by validatePayment.
                    paymentmode = payment.getSelectedItem().toString();

                    // The id lookup runs only after loadMode has built the modelist field from
                    // real payment modes.
                    if (modelist != null) {
                        id = Common.paymentMode(CONTEXT, paymentmode);
                    }
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().log(TAG);
                    FirebaseCrashlytics.getInstance().recordException(e);
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // An optional username extra pre-fills the target account, for example when this screen is
        // opened from another screen with the user already chosen.
        try {
            if (getIntent().getExtras()!=null) {
                Bundle extras = getIntent().getExtras();
                UserName = (String) extras.get(AppConfig.USERNAME);
                if (UserName != null) {
                    inputUserName.setText(UserName);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();

        }


        // This is the same button as btn_credit_debit. Its clicks go to this activity's onClick.
        findViewById(R.id.btn_credit_debit).setOnClickListener(this);
    }

    /**
     * Rejects the placeholder entry. If paymentmode is still null, equals throws; the catch
     * records the error to Crashlytics and returns false, so the submit stops.
     */
    public final boolean validatePayment() {
    try
    {
        if (paymentmode.equals(respoperator)) {
            new SweetAlertDialog(CONTEXT, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText(CONTEXT.getResources().getString(R.string.oops))
                    .setContentText(CONTEXT.getResources().getString(R.string.select_payment))
                    .show();
            return false;
        }
        return true;
    }
    catch (Exception e) {
        FirebaseCrashlytics.getInstance().log(TAG);
        FirebaseCrashlytics.getInstance().recordException(e);
        e.printStackTrace();
        return false;
    }
    }

    /**
     * id stays null until Common.paymentMode has been called for a selection, so this check stops
     * the submit when no lookup has happened.
     */
    public final boolean validatePaymentID() {
        try {
            if (id == null) {
                new SweetAlertDialog(CONTEXT, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(CONTEXT.getResources().getString(R.string.oops))
                        .setContentText(CONTEXT.getResources().getString(R.string.select_payment_id))
                        .show();

                return false;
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
     * An empty name always fails. When the username setting is "true", the trimmed name must be
     * longer than 9 characters: 10 characters pass and 9 fail. When the setting is "false" or
     * anything else, a non-empty name passes and the error display is cleared.
     */
    public final boolean validateUserName() {
        try {
            if (inputUserName.getText().toString().trim().length() < 1) {
                inputLayoutUsername.setError(getString(R.string.err_msg_name));
                requestFocus(inputUserName);
                return false;
            }
                if (session.getPrefSettingsIsusername()!=null && session.getPrefSettingsIsusername().equals("true")) {
                    if (inputUserName.getText().toString().trim().length() <= 9) {
                        inputLayoutUsername.setError(getString(R.string.err_v_msg_name));
                        requestFocus(inputUserName);
                        return false;
                    } else {
                        inputLayoutUsername.setErrorEnabled(false);
                        return true;
                    }
                } else if (session.getPrefSettingsIsusername()!=null && session.getPrefSettingsIsusername().equals("false")) {
                    if (inputUserName.getText().toString().trim().length() < 1) {
                        inputLayoutUsername.setError(getString(R.string.err_v_msg_name));
                        requestFocus(inputUserName);
                        return false;
                    } else {
                        inputLayoutUsername.setErrorEnabled(false);
                    }
                } else {
                    inputLayoutUsername.setErrorEnabled(false);
                }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
    }

    /**
     * Only checks that the field is not blank. The amount is sent as typed, without numeric
     * parsing, and an exception here returns true, so it does not block the submit.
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
     * Works like validateAmount but for the payment info text, which is required and is sent as
     * the PAYMENTINFO parameter.
     */
    public final boolean validateInfo() {
        try {
            if (inputInfo.getText().toString().trim().length() < 1) {
                inputLayoutInfo.setError(getString(R.string.err_v_msg_info));
                requestFocus(inputInfo);
                return false;
            } else {
                inputLayoutInfo.setErrorEnabled(false);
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
     * The keyboard is forced visible only when the view actually accepts focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }


    /**
     * Validation runs in this order: user name, payment text, payment id, amount, info. The first
     * failure returns and leaves only that field's error or dialog showing. If all pass, the
     * trimmed field values and the resolved id are posted.
     */
    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.btn_credit_debit:
                    try {
                        // A null role or the literal "user" makes the click do nothing, with no
                        // message shown.
                        if (role != null && !role.equals("user")) {
                            if (!validateUserName()) {
                                return;
                            }
                            if (!validatePayment()) {
                                return;
                            }
                            if (!validatePaymentID()) {
                                return;
                            }

                            if (!validateAmount()) {
                                return;
                            }

                            if (!validateInfo()) {
                                return;
                            }


                            add_reverseBalance(selectRadio, inputUserName.getText().toString().trim(), inputAmount.getText().toString().trim(), inputInfo.getText().toString().trim(),id);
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
     * The progress dialog shown here is hidden by onStatus when the reply arrives. Offline, only a
     * warning dialog appears and no request is made.
     */
    public void getPaymentMode() {
        try {
            if (CommonsObjects.networkCheck.checkNow(getApplicationContext())) {
                pDialog.setMessage("Please wait Loading.....");
                showDialog();

                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConfig.API_TOKEN, session.getUSER_API_TOKEN());
                params.put(AppConfig.FORMAT, AppConfig.JSON);
                PaymentModeRequest.getInstance(getApplicationContext()).serverRequest(requestListener, AppConfig.PAYMENTMODES_URL, params);
            } else {
                new SweetAlertDialog(CONTEXT, SweetAlertDialog.WARNING_TYPE)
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
     * The selectRadio parameter shadows the field of the same name. onClick passes the field, so
     * the radio choice decides the URL, and any value other than 0 or 1 hides the dialog and shows
     * a generic warning.
     */
    public final void add_reverseBalance(int selectRadio, String user_id, String amount, String info, String id) {
        try {
            if (CommonsObjects.networkCheck.checkNow(CONTEXT)) {
                pDialog.setMessage(AppConfig.PLEASEWAIT);
                showDialog();
                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConfig.API_TOKEN, session.getUSER_API_TOKEN());
                params.put(AppConfig.UID, user_id);
                params.put(AppConfig.AMT, amount);
                params.put(AppConfig.PAYMENTMODEID, id);
                params.put(AppConfig.PAYMENTINFO, info);
                // type comes from the field set by the DMR radio group, not from a parameter, so
                // it is "main" unless DMR was picked.
                params.put(AppConfig.TYPE, type);
                params.put(AppConfig.FORMAT, AppConfig.JSON);

                // Both URLs receive the same parameter map; only the endpoint differs between
                // credit and debit.
                if (selectRadio==0)
                {
                    Add_ReverseBalanceRequest.getInstance(CONTEXT).serverRequest(requestListener, AppConfig.ADDBALANCE_URL, params);
                }
                else if (selectRadio==1)
                {
                    Add_ReverseBalanceRequest.getInstance(CONTEXT).serverRequest(requestListener, AppConfig.REVERSEBALANCE_URL, params);
                }
                else
                {
                    hideDialog();
                    new SweetAlertDialog(CONTEXT, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText(getString(R.string.oops))
                            .setContentText(getString(R.string.something))
                            .show();
                }
            } else {
                new SweetAlertDialog(CONTEXT, SweetAlertDialog.WARNING_TYPE)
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
     * Re-sends a login with the credentials stored in the session, using this activity as the
     * listener. Unlike the other requests it does not show the progress dialog.
     */
    private void userLogin() {
        try {
            if (CommonsObjects.networkCheck.checkNow(CONTEXT)) {

                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConfig.UID, session.getUSER_NAME());
                params.put(AppConfig.PWD, session.getUSER_PASS());
                params.put(AppConfig.IP, session.getDeviceID());
                params.put(AppConfig.REG, session.getRegID());
                params.put(AppConfig.FORMAT, AppConfig.JSON);
                LoginRequest.getInstance(CONTEXT).serverRequest(requestListener, session.getUSER_NAME(), session.getUSER_PASS(), true, AppConfig.USER_LOGIN_URL, params);
            } else {
                new SweetAlertDialog(CONTEXT, SweetAlertDialog.WARNING_TYPE)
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
     * The dialog is hidden first for every status, so a reply of any kind clears the wait
     * indicator started by getPaymentMode or add_reverseBalance.
     */
    @Override
    public void onStatus(String st, String msg) {
        try {
            hideDialog();
            if (st.equals("SUCCESS")) {
                // Balances are re-read from the session rather than from msg. This one uses the
                // AppConfig.MAIN prefix, while onCreate uses a literal "Main ".
                bal_current.setText(AppConfig.MAIN+AppConfig.RUPEE_SIGN+Double.valueOf(session.getUSER_BALANCE())+ "");
                // The DMR text is updated even when the DMR section stayed hidden in onCreate.
                dmr_current.setText(AppConfig.DMR+AppConfig.RUPEE_SIGN+Double.valueOf(session.getDMRBAL())+ "");

                if (custom_balUpdateListener != null) {
                        // Lets another screen refresh its balance display from the same session.
                        custom_balUpdateListener.onUpdate(session, null, "1", "2");
                }

                // Clears the inputs so that the same transfer cannot be resubmitted by tapping
                // again.
                inputUserName.setText("");
                inputAmount.setText("");
                inputInfo.setText("");


                // Rebuilding the adapter resets the spinner to the placeholder, which forces a new
                // payment mode choice.
                loadMode();

            } else if (st.equals("CRDR")) {
                // A "CRDR" reply triggers the stored-credential login request and shows the
                // server's msg as a success dialog.
                userLogin();
                new SweetAlertDialog(CONTEXT, SweetAlertDialog.SUCCESS_TYPE)
                        .setTitleText(getString(R.string.success))
                        .setContentText(msg)
                        .show();
            } else if (st.equals("MODE")) {
                // Once the modes have been received, the static flag is turned off so later
                // screens skip the fetch, and the spinner is filled from Constant.PAYMENTMODE.
                AppConfig.PAYMENT_MODE = false;
                loadMode();
            } else if (st.equals("FAILED")) {
                new SweetAlertDialog(CONTEXT, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(msg)
                        .show();
            } else if (st.equals("ERROR")) {
                new SweetAlertDialog(CONTEXT, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(msg)
                        .show();
            } else {
                new SweetAlertDialog(CONTEXT, SweetAlertDialog.WARNING_TYPE)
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
     * The isShowing checks keep repeated show calls from stacking and repeated hide calls from
     * dismissing a dialog that is already closed.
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
     * Builds the spinner list with the placeholder at index 0, followed by each cached mode name
     * in order. j is always i plus 1, so two modes "Cash" and "Bank" give the list placeholder,
     * "Cash", "Bank".
     */
    public final void loadMode() {
        try {

            if (Constant.PAYMENTMODE != null && Constant.PAYMENTMODE.size() > 0) {
                // A new list is created on each call, so repeated calls from onStatus do not add
                // duplicate entries.
                modelist = new ArrayList<>();
                modelist.add(0, respoperator);
                int j = 1;
                for (int i = 0; i < Constant.PAYMENTMODE.size(); i++) {
                    modelist.add(j, Constant.PAYMENTMODE.get(i).getPaymentmode());
                    j++;
                }
                ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(CONTEXT, android.R.layout.simple_list_item_single_choice, modelist);
                dataAdapter1.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                payment.setAdapter(dataAdapter1);
            } else {

                // This local array shadows the modelist field and leaves the field unchanged. If
                // the field was never set, onItemSelected skips the id lookup, id stays null and
                // validatePaymentID blocks the submit.
                String modelist[] = new String[]{respoperator};
                ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(CONTEXT, android.R.layout.simple_list_item_single_choice, modelist);
                dataAdapter1.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                payment.setAdapter(dataAdapter1);
            }
        } catch (Exception e) {
            // Failures while building the adapter are only logged, which can leave the spinner
            // with its previous adapter.
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }



}

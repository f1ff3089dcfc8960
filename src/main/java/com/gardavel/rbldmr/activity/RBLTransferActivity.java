/*
 * Lets the user send money to one beneficiary bank account and shows the result. The beneficiary
 * details arrive in the launching Intent's extras and are shown as labels, while the sender's
 * name, gender image and monthly limit come from SessionManager, and a keep-alive request goes out
 * as soon as the screen opens. The amount is validated on every keystroke and again when the
 * transfer button is pressed; a confirmation dialog then calls onTransferCall, whose outcome comes
 * back through onRecharge. A successful or pending transfer starts a registration query and a
 * fresh login, and replies passed to requestListener land in onStatus, which either refreshes the
 * sender labels or notifies the balance listeners. The back arrow and the system back button both
 * open RBLTabsActivity and finish this screen.
 */
package com.gardavel.rbldmr.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.gardavel.R;
import com.gardavel.appsession.SessionManager;
import com.gardavel.config.AppConfig;
import com.gardavel.config.CommonCustomDialog;
import com.gardavel.config.CommonsObjects;
import com.gardavel.listener.BalUpdateListener;
import com.gardavel.listener.RechargeListener;
import com.gardavel.listener.RequestListener;
import com.gardavel.model.RechargeBean;
import com.gardavel.rbldmr.rblrequestmanager.RBLAutoQueryRegistrationRequest;
import com.gardavel.rbldmr.rblrequestmanager.RBLKeepAliveRequest;
import com.gardavel.rbldmr.rblrequestmanager.RBLTransferRequest;
import com.gardavel.rbldmr.utils.RBLConstant;
import com.gardavel.requestmanager.LoginRequest;

import java.util.HashMap;
import java.util.Map;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * The activity is its own click, request and recharge listener; the same instance is stored in
 * requestListener and rechargeListener and handed to the request classes, so every server reply
 * returns here.
 */
public class RBLTransferActivity extends AppCompatActivity implements View.OnClickListener, RequestListener, RechargeListener {

    public static final String TAG = RBLTransferActivity.class.getSimpleName();
    public Toolbar toolbar;
    public TextView back, no;
    public ImageView gender;
    public TextView sendername, limit;
    public EditText inputAmt;
    /**
     * errorinputAmt holds the validation message under the amount field; it is hidden again when
     * the amount passes every check or the field becomes empty.
     */
    public TextView errorinputAmt, bankname, ac_name, ac_no, ac_ifsc;

    public ProgressDialog pDialog;
    public CoordinatorLayout coordinatorLayout;
    public Snackbar snackbar;
    public Context CONTEXT;
    public SessionManager session;
    public RequestListener requestListener;
    public RechargeListener rechargeListener;
    public BalUpdateListener home_balUpdateListener;
    public BalUpdateListener custom_balUpdateListener;
    public BalUpdateListener rbl_balUpdateListener;

    public RadioGroup radioGroup;
    public RadioButton imps, neft;
    /**
     * impstype is sent as FIELD2 of the transfer; it starts as "IMPS" and only the radio group
     * listener changes it, so the transfer goes as IMPS unless NEFT is picked.
     */
    public String impstype = "IMPS";
    /**
     * GENDER is compared with the stored sender gender; only on a match is the gender image
     * replaced with the woman drawable, otherwise the layout's own image stays.
     */
    public String GENDER = "FEMALE";
    /**
     * field1 is rebuilt just before each transfer as bencode + "_" + orgackno; for example code
     * "B12" and ack "A9" give "B12_A9".
     */
    public String field1 = "";

    /**
     * These stay null when the Intent carries no extras, and a null bencode or orgackno keeps the
     * transfer button from opening the confirmation dialog.
     */
    public String bencode, orgackno, bank, acname, acno, ifsc;

    static {
        // Runs once when the class loads, before any instance exists, so vector drawables from
        // resources work with AppCompat widgets.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /*
     * onCreate*/
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Opens the screen with the soft keyboard showing so the amount can be typed at once.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        setContentView(R.layout.activity_rbltransfer);
        // CONTEXT is this activity itself; the back handlers cast it back to Activity to call
        // finish.
        CONTEXT = RBLTransferActivity.this;
        requestListener = this;
        rechargeListener = this;

        //init BalUpdateListener
        custom_balUpdateListener = AppConfig.BALUPDATELISTENER_CUSTOMTAB;
        // The three balance listeners are read from static AppConfig fields once at creation; any
        // of them may be null, which onStatus checks before each call.
        home_balUpdateListener = AppConfig.BALUPDATELISTENER;
        rbl_balUpdateListener = AppConfig.BALUPDATELISTENER_RBL;

        session = new SessionManager(getApplicationContext());
        pDialog = new ProgressDialog(CONTEXT);
        // Not cancelable, so the wait dialog stays until hideDialog is called from onRecharge or
        // onStatus.
        pDialog.setCancelable(false);

        coordinatorLayout = findViewById(R.id.coordinator);
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(CONTEXT, RBLTabsActivity.class));
                ((Activity) CONTEXT).finish();
            }
        });

        gender = findViewById(R.id.gender);
        sendername = findViewById(R.id.sendername);
        limit = findViewById(R.id.limit);
        inputAmt = findViewById(R.id.input_amt);
        errorinputAmt = findViewById(R.id.errorinputAmt);

        bankname = findViewById(R.id.bankname);
        ac_name = findViewById(R.id.acname);
        ac_no = findViewById(R.id.acno);
        ac_ifsc = findViewById(R.id.ifsc);

        // All of this runs in one try: if a step throws, for example Double.valueOf on a stored
        // limit that is not numeric, the later steps including KeepAlive are skipped and the
        // exception is only printed.
        try {
            //intent bundle
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                bencode = (String) bundle.get(AppConfig.RBL_INTENT_BENCODE);
                orgackno = (String) bundle.get(AppConfig.RBL_INTENT_ORGACNO);
                bank = (String) bundle.get(AppConfig.RBL_INTENT_BANK);
                acname = (String) bundle.get(AppConfig.RBL_INTENT_NAME);
                acno = (String) bundle.get(AppConfig.RBL_INTENT_NO);
                ifsc = (String) bundle.get(AppConfig.RBL_INTENT_IFSC);
                bankname.setText(bank);
                ac_name.setText(acname);
                ac_no.setText(acno);
                ac_ifsc.setText(ifsc);
            }

            // equals is called on the stored gender, so a null from the session throws and is
            // caught below.
            if (session.getPrefRblGender().equals(GENDER)) {
                gender.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_woman));
            }
            sendername.setText(session.getPrefRblSenderName());
            // The limit passes through Double before display, so a stored "5000" is shown as
            // "5000.0".
            limit.setText("Available Monthly Limit ₹ " + Double.valueOf(session.getPrefRblSenderLimit()).toString());

            // The keep-alive reply is delivered to onStatus, which on any flag but "QR0" notifies
            // the balance listeners.
            KeepAlive();

        } catch (Exception e) {
            e.printStackTrace();
        }


        /*radiobutton change listener*/
        radioGroup = findViewById(R.id.radiogroup);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Only the imps and neft ids change the mode; any other checked id leaves the
                // previous value.
                if (i == R.id.imps) {
                    impstype = "IMPS";
                } else if (i == R.id.neft) {
                    impstype = "NEFT";
                }
            }
        });
        // The watcher re-runs validateAmount on each change, so the error label follows the typed
        // text.
        inputAmt.addTextChangedListener(new RBLTransferActivity.MyTextWatcher(inputAmt));
        findViewById(R.id.btn_transfer).setOnClickListener(this);

    }

    //validateAmount
    private boolean validateAmount() {
        try {
            // An empty field parses as 0; input such as "10.5" or digits beyond int range throw
            // NumberFormatException, the catch below records it and the method returns false
            // without changing the error label.
            int inputamt = Integer.parseInt(inputAmt.getText().toString().trim().length() > 0 ? inputAmt.getText().toString().trim() : "" + 0);
            // The stored limit must be a plain integer string here; a value such as "5000.50"
            // throws, so validation fails through the catch.
            int senderlimit = Integer.parseInt(session.getPrefRblSenderLimit());
            int minamount = Integer.parseInt(RBLConstant.RBLDMR.getMinamt());
            int maxamount = Integer.parseInt(RBLConstant.RBLDMR.getMaxamt());

            // Checks run in order: empty, below minimum, above maximum, above sender limit, and
            // the first that fails sets its message, focuses the field and returns false. With min
            // 100, max 25000 and limit 5000, input 6000 passes the first three and fails the limit
            // check.
            if (inputAmt.getText().toString().trim().length() < 1) {
                errorinputAmt.setText(getString(R.string.err_msg_rbl_amt));
                errorinputAmt.setVisibility(View.VISIBLE);
                requestFocus(inputAmt);
                return false;
            } else if (inputamt < minamount) {
                errorinputAmt.setText(RBLConstant.RBLDMR.getDisplaymessage());
                errorinputAmt.setVisibility(View.VISIBLE);
                requestFocus(inputAmt);
                return false;
            } else if (inputamt > maxamount) {
                errorinputAmt.setText(RBLConstant.RBLDMR.getValidationmessage());
                errorinputAmt.setVisibility(View.VISIBLE);
                requestFocus(inputAmt);
                return false;
            } else if (inputamt > senderlimit) {
                errorinputAmt.setText("Available Monthly Limit ₹ " + session.getPrefRblSenderLimit());
                errorinputAmt.setVisibility(View.VISIBLE);
                requestFocus(inputAmt);
                return false;
            } else {
                // The error label is hidden only when every check has passed.
                errorinputAmt.setVisibility(View.GONE);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        // Reached only after an exception, so any parse failure counts as an invalid amount.
        return false;
    }

    private void requestFocus(View view) {
        // The keyboard mode is set again only when the field actually took focus.
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /*
     * onClick*/
    @Override
    public void onClick(View view) {

        try {
            switch (view.getId()) {
                // Only btn_transfer is registered with this listener in onCreate, so no other id
                // reaches this switch.
                case R.id.btn_transfer:

                    try {
                        // validateAmount runs first and shows its message if it fails; the dialog
                        // opens only when the amount is valid and both beneficiary ids came from
                        // the Intent, otherwise the press does nothing more.
                        if (validateAmount() && bencode != null && orgackno != null) {
                            new SweetAlertDialog(CONTEXT, SweetAlertDialog.NORMAL_TYPE)
                                    .setTitleText(acno)
                                    .setContentText(acname + " ( " + acno + " ) " + AppConfig.BR + " Amount " + AppConfig.RUPEE_SIGN + inputAmt.getText().toString().trim())
                                    .setCancelText(CONTEXT.getString(R.string.cancel))
                                    .setConfirmText(CONTEXT.getString(R.string.confirm))
                                    .showCancelButton(true)
                                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            sDialog.dismiss();
                                            // Cancelling clears the amount, which through the
                                            // watcher also hides the error label, so the user must
                                            // enter it again.
                                            inputAmt.setText("");
                                        }
                                    }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismiss();
                                    // Both ids are joined into field1 and sent as FIELD1 together
                                    // with the chosen mode.
                                    field1 = bencode + "_" + orgackno;
                                    onTransferCall(inputAmt.getText().toString().trim(), field1, impstype);
                                    // The keyboard kept open since onCreate is closed once the
                                    // request has been sent.
                                    View view = inputAmt;
                                    if (view != null) {
                                        InputMethodManager imm = (InputMethodManager) RBLTransferActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                                    }
                                }
                            }).show();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;

            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }



    /*
     * onClick->end*/

    private void KeepAlive() {
        try {
            // Every request method checks connectivity first and, when offline, shows a network
            // warning instead of sending anything.
            if (CommonsObjects.networkCheck.checkNow(CONTEXT)) {
                Map<String, String> mapparams = new HashMap<>();
                mapparams.put(AppConfig.API_TOKEN, session.getUSER_API_TOKEN());
                mapparams.put("SessionID", session.getPrefRblSession());
                mapparams.put(AppConfig.FORMAT, AppConfig.JSON);
                // requestListener is this activity, so the keep-alive reply arrives in onStatus.
                RBLKeepAliveRequest.getInstance(CONTEXT).serverRequest(requestListener, AppConfig.RBL_KEEPALIVE_URL, mapparams);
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
     * Sends a login with the stored user name, password, device id and registration id; it is
     * started after a SUCCESS or PENDING transfer and passes requestListener, so its outcome is
     * reported back to this activity.
     */
    private void userLogin() {
        try {
            if (CommonsObjects.networkCheck.checkNow(CONTEXT)) {
                Map<String, String> mapparams = new HashMap<>();
                mapparams.put(AppConfig.UID, session.getUSER_NAME());
                mapparams.put(AppConfig.PWD, session.getUSER_PASS());
                mapparams.put(AppConfig.IP, session.getDeviceID());
                mapparams.put(AppConfig.REG, session.getRegID());
                mapparams.put(AppConfig.FORMAT, AppConfig.JSON);
                LoginRequest.getInstance(CONTEXT).serverRequest(requestListener, session.getUSER_NAME(), session.getUSER_PASS(), true, AppConfig.USER_LOGIN_URL, mapparams);
            } else {
                new SweetAlertDialog(CONTEXT, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn))
                        .show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Queries registration for the stored customer mobile using the stored session id; it runs
     * after a SUCCESS or PENDING transfer.
     */
    private void AutoQueryRegistration() {
        try {
            if (CommonsObjects.networkCheck.checkNow(CONTEXT)) {
                Map<String, String> mapparams = new HashMap<>();
                mapparams.put(AppConfig.API_TOKEN, session.getUSER_API_TOKEN());
                mapparams.put("SessionID", session.getPrefRblSession());
                mapparams.put("Mobile", session.getPrefRblCustomer());
                mapparams.put(AppConfig.FORMAT, AppConfig.JSON);
                RBLAutoQueryRegistrationRequest.getInstance(CONTEXT).serverRequest(requestListener, AppConfig.RBL_QUERYREGISTRATION_URL, mapparams);
            } else {
                new SweetAlertDialog(CONTEXT, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn))
                        .show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }


    // fund transfer to bank
    private void onTransferCall(String amt, String bencode, String imps) {
        try {
            if (CommonsObjects.networkCheck.checkNow(CONTEXT)) {
                pDialog.setMessage(AppConfig.PLEASEWAIT);
                // The wait dialog stays up until onRecharge or onStatus calls hideDialog.
                showDialog();
                Map<String, String> mapparams = new HashMap<>();
                mapparams.put(AppConfig.API_TOKEN, session.getUSER_API_TOKEN());
                mapparams.put(AppConfig.MN, session.getPrefRblCustomer());
                mapparams.put(AppConfig.OP, AppConfig.RBL_TRANSFER_OP);
                mapparams.put(AppConfig.AMT, amt);
                mapparams.put(AppConfig.FIELD1, bencode);
                mapparams.put(AppConfig.FIELD2, imps);
                mapparams.put(AppConfig.FORMAT, AppConfig.JSON);
                // This request reports to rechargeListener, so its result arrives in onRecharge
                // rather than onStatus.
                RBLTransferRequest.getInstance(CONTEXT).serverRequest(rechargeListener, AppConfig.RBL_TRANSFER_URL, mapparams);
            } else {
                new SweetAlertDialog(CONTEXT, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn))
                        .show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /*
     * onRecharge*/
    @Override
    public void onRecharge(String resposnse, String message, RechargeBean rechargeBean) {
        try {
            hideDialog();
            // Only a "TRANSFER" response with a non-null bean is read as a transfer result;
            // "ERROR" and any other response both show the message in a warning dialog.
            if (resposnse.equals("TRANSFER") && rechargeBean != null) {
                // SUCCESS and PENDING take the same steps: query registration, log in again, set
                // AppConfig.POSITION to 1, show a success-style dialog and clear the amount. They
                // differ only in the title, the error-code text versus the Accepted string; FAILED
                // and any other status show an error dialog and keep the amount.
                if (rechargeBean.getStatus().equals("SUCCESS")) {
                    AutoQueryRegistration();
                    userLogin();
                    AppConfig.POSITION = 1;
                    new SweetAlertDialog(CONTEXT, SweetAlertDialog.SUCCESS_TYPE)
                            .setTitleText(CommonCustomDialog.errorCode(CONTEXT, rechargeBean.getEc()))
                            .setContentText(rechargeBean.getRemark())
                            .show();
                    inputAmt.setText("");
                } else if (rechargeBean.getStatus().equals("PENDING")) {
                    AutoQueryRegistration();
                    userLogin();
                    AppConfig.POSITION = 1;
                    new SweetAlertDialog(CONTEXT, SweetAlertDialog.SUCCESS_TYPE)
                            .setTitleText(getString(R.string.Accepted))
                            .setContentText(rechargeBean.getRemark())
                            .show();
                    inputAmt.setText("");
                } else if (rechargeBean.getStatus().equals("FAILED")) {
                    new SweetAlertDialog(CONTEXT, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText(CommonCustomDialog.errorCode(CONTEXT, rechargeBean.getEc()))
                            .setContentText(rechargeBean.getRemark())
                            .show();

                } else {
                    new SweetAlertDialog(CONTEXT, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText(CommonCustomDialog.errorCode(CONTEXT, rechargeBean.getEc()))
                            .setContentText(rechargeBean.getRemark())
                            .show();
                }
            } else if (resposnse.equals("ERROR")) {
                new SweetAlertDialog(CONTEXT, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(message)
                        .show();
            } else {
                new SweetAlertDialog(CONTEXT, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(message)
                        .show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
    /*
     * onRecharge*/

    @Override
    public void onStatus(String flag, String message) {

        // Every reply given to requestListener comes here. "QR0" re-reads the sender name and
        // limit from the session, and any other flag, "SUCCESS" included, calls onUpdate on each
        // non-null balance listener with the session and the same fixed arguments.
        try {
            hideDialog();
            if (flag.equals("SUCCESS")) {
                if (rbl_balUpdateListener != null)
                    rbl_balUpdateListener.onUpdate(session, null, "1", "2");

                if (custom_balUpdateListener != null)
                    custom_balUpdateListener.onUpdate(session, null, "1", "2");

                if (home_balUpdateListener != null)
                    home_balUpdateListener.onUpdate(session, null, "1", "2");
            } else if (flag.equals("QR0")) {
                sendername.setText(session.getPrefRblSenderName());
                // The limit is formatted through Double exactly as in onCreate, so the label looks
                // the same after a refresh.
                limit.setText("Available Monthly Limit ₹ " + Double.valueOf(session.getPrefRblSenderLimit()).toString());
            } else {
                if (rbl_balUpdateListener != null)
                    rbl_balUpdateListener.onUpdate(session, null, "1", "2");

                if (custom_balUpdateListener != null)
                    custom_balUpdateListener.onUpdate(session, null, "1", "2");

                if (home_balUpdateListener != null)
                    home_balUpdateListener.onUpdate(session, null, "1", "2");
            }

        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    // Progress dialog
    private void showDialog() {
        // Guarded so a second call while the dialog is up does not show it twice; hideDialog
        // likewise dismisses only when it is showing.
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    //text change listener
    public class MyTextWatcher implements TextWatcher {
        /**
         * The watched view; its id picks the branch in onTextChanged.
         */
        public View view;

        public MyTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Only the amount field is handled; a watcher attached to another view does nothing.
            switch (view.getId()) {
                case R.id.input_amt:
                    try {
                        if (!inputAmt.getText().toString().trim().isEmpty()) {
                            // A lone "0" is cleared; setText fires this watcher again with empty
                            // text, which takes the else branch and hides the error. "05" is not
                            // "0", so it is validated as 5.
                            if (inputAmt.getText().toString().trim().equals("0")) {
                                inputAmt.setText("");
                            } else {
                                validateAmount();
                            }
                        } else {
                            errorinputAmt.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().log(TAG);
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                    break;

            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }

    @Override
    public void onBackPressed() {
        // Same steps as the back arrow: open the tabs screen, then finish this one.
        startActivity(new Intent(CONTEXT, RBLTabsActivity.class));
        ((Activity) CONTEXT).finish();
    }

    public static long BACK_PRESS;

}

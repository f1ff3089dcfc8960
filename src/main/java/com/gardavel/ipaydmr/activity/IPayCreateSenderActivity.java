/*
 * Registers a remitter for the mobile number held in the session, then confirms the registration
 * with an OTP. onCreate wires the views, prefills them from the session and shows only the
 * send-OTP button. onClick runs the field validators in order and calls RemitterRegistration or
 * RemitterValidate. Both requests report back through onStatus, which either switches the screen
 * to OTP entry, resets it, or leaves it. The progress dialog is shown before each request and
 * hidden at the start of onStatus, and text watchers re-check a field as the user types.
 */
package com.gardavel.ipaydmr.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.gardavel.R;
import com.gardavel.appsession.SessionManager;
import com.gardavel.config.AppConfig;
import com.gardavel.config.CommonsObjects;
import com.gardavel.ipaydmr.ipayrequestmanager.IPayBeneficiaryValidationRequest;
import com.gardavel.ipaydmr.ipayrequestmanager.IPayRemitterRegistrationRequest;
import com.gardavel.listener.RequestListener;

import java.util.HashMap;
import java.util.Map;

import cn.pedant.SweetAlert.SweetAlertDialog;

public class IPayCreateSenderActivity extends AppCompatActivity implements View.OnClickListener, RequestListener {
    /**
     * Used as the log line sent to Crashlytics when a request method throws.
     */
    public static final String TAG = IPayCreateSenderActivity.class.getSimpleName();
    /**
     * Set to this activity in onCreate; the dialog callbacks cast it back to Activity to call
     * finish.
     */
    public Context CONTEXT;
    public CoordinatorLayout coordinatorLayout;
    /**
     * Points at this activity, so the request classes deliver their replies to onStatus below.
     */
    public RequestListener requestListener;
    public ProgressDialog pDialog;
    public RadioGroup radioGroup;
    public RadioButton male, female;
    public EditText inputUserName, inputOtp, inputFirst, inputSurname, inputAddress;
    public TextView errorinputUserName, errorinputOtp, errorinputFirst, errorinputSurname, errorinputAddress;
    public Button btn_add;
    public LinearLayout otp;
    public String selectGender = "MALE";
    public Toolbar toolbar;
    public SessionManager session;

    static {
        // Runs once when the class loads, before any instance inflates its layout, so vector
        // drawables referenced from resources can be used on older platform versions.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard hidden on entry; requestFocus switches the mode to always visible
        // when a validator fails.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_ipay_remitter);
        CONTEXT = IPayCreateSenderActivity.this;
        requestListener = IPayCreateSenderActivity.this;
        // Not cancelable, so the user cannot dismiss it while a request is in flight; only
        // hideDialog closes it.
        pDialog = new ProgressDialog(CONTEXT);
        pDialog.setCancelable(false);

        toolbar = findViewById(R.id.toolbar);
        session = new SessionManager(getApplicationContext());
        toolbar.setTitle(getResources().getString(R.string.add_remitter));
        setSupportActionBar(toolbar);

        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        coordinatorLayout = findViewById(R.id.coordinator);
        inputUserName = findViewById(R.id.input_username);
        inputUserName.setText(session.getPrefIPayCustomer());


        errorinputUserName = findViewById(R.id.errorinputUserName);
        inputFirst = findViewById(R.id.input_first);
        errorinputFirst = findViewById(R.id.errorinputFirst);
        inputSurname = findViewById(R.id.input_surname);
        errorinputSurname = findViewById(R.id.errorinputSurname);
        inputAddress = findViewById(R.id.input_address);
        errorinputAddress = findViewById(R.id.errorinputAddress);

        otp = findViewById(R.id.otp);
        // The OTP row stays hidden until onStatus receives "TXN".
        otp.setVisibility(View.GONE);
        inputOtp = findViewById(R.id.input_otp);
        errorinputOtp = findViewById(R.id.errorinputotp);

        // When the session marks the remitter as not verified ("0"), the name and pincode are
        // refilled from the session and the surname is cleared. The address field holds the
        // pincode, which matches the error text validateAddress shows.
        if (session.getPref_IPAY_IS_VERIFIED().equals("0")) {
            inputUserName.setText(session.getPrefIPayCustomer());
            inputFirst.setText(session.getPref_IPAY_NAME());
            inputSurname.setText("");
            inputAddress.setText(session.getPref_IPAY_PINCODE());
        }

        // Starting state: the send-OTP button is visible and the add button is hidden. onStatus
        // swaps them on "TXN" and swaps them back on an unverified "TXN0".
        findViewById(R.id.btn_sendotp).setOnClickListener(this);
        findViewById(R.id.btn_sendotp).setVisibility(View.VISIBLE);

        findViewById(R.id.btn_add).setOnClickListener(this);
        findViewById(R.id.btn_add).setVisibility(View.GONE);

        // Only these four fields get watchers. The OTP field has none, so its error is updated
        // only when the add button is pressed.
        inputUserName.addTextChangedListener(new MyTextWatcher(inputUserName));
        inputFirst.addTextChangedListener(new MyTextWatcher(inputFirst));
        inputSurname.addTextChangedListener(new MyTextWatcher(inputSurname));
        inputAddress.addTextChangedListener(new MyTextWatcher(inputAddress));
    }

    /**
     * Fails on an empty trimmed value with one message and on 1 to 9 characters with another. It
     * passes at 10 or more characters. For example, "98765" (5) fails and "9876543210" (10)
     * passes. An exception is logged and counts as a failure.
     */
    private boolean validateUserName() {
        try {
            if (inputUserName.getText().toString().trim().length() < 1) {
                errorinputUserName.setText(getString(R.string.err_msg_usernamep));
                errorinputUserName.setVisibility(View.VISIBLE);
                requestFocus(inputUserName);
                return false;
            } else {
                if (inputUserName.getText().toString().trim().length() > 9) {
                    errorinputUserName.setVisibility(View.GONE);
                } else {
                    errorinputUserName.setText(getString(R.string.err_v_msg_usernamep));
                    errorinputUserName.setVisibility(View.VISIBLE);
                    requestFocus(inputUserName);
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return false;
    }

    /**
     * Passes on any non-empty trimmed text; there is no length or character check.
     */
    private boolean validateFirstName() {
        try {
            if (inputFirst.getText().toString().trim().length() < 1) {
                errorinputFirst.setText(getString(R.string.err_msg_remitter_name));
                errorinputFirst.setVisibility(View.VISIBLE);
                requestFocus(inputFirst);
                return false;
            } else {
                errorinputFirst.setVisibility(View.GONE);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return false;
    }

    /**
     * Same rule as the first name: non-empty after trimming.
     */
    public final boolean validateSurName() {
        try {
            if (inputSurname.getText().toString().trim().length() < 1) {
                errorinputSurname.setText(getString(R.string.err_msg_remitter_surname));
                errorinputSurname.setVisibility(View.VISIBLE);
                requestFocus(inputSurname);
                return false;
            } else {
                errorinputSurname.setVisibility(View.GONE);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return false;
    }

    /**
     * Only checks that the field is non-empty; the digits and length of the pincode are not
     * checked here.
     */
    private boolean validateAddress() {
        try {
            if (inputAddress.getText().toString().trim().length() < 1) {
                errorinputAddress.setText(getString(R.string.err_msg_pincode));
                errorinputAddress.setVisibility(View.VISIBLE);
                requestFocus(inputAddress);
                return false;
            } else {
                errorinputAddress.setVisibility(View.GONE);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return false;
    }

    /**
     * Reached only from the add button, after the four other validators pass.
     */
    private boolean validateOtp() {
        try {
            if (inputOtp.getText().toString().trim().length() < 1) {
                errorinputOtp.setText(getString(R.string.err_msg_otp));
                errorinputOtp.setVisibility(View.VISIBLE);
                requestFocus(inputOtp);
                return false;
            } else {
                errorinputOtp.setVisibility(View.GONE);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return false;
    }

    /**
     * The keyboard mode changes only if the view actually took focus, so the keyboard appears for
     * the field being corrected.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.btn_sendotp:
                    try {
                        // The && chain stops at the first failure, so only that field shows its
                        // error and takes focus. For example, with a valid name and an empty
                        // surname, validateAddress never runs and the address error keeps its
                        // previous state.
                        if (validateUserName() && validateFirstName() && validateSurName() && validateAddress()) {
                            // The values are trimmed here. The mobile number is not passed;
                            // RemitterRegistration reads it from the session instead of the
                            // visible field.
                            RemitterRegistration(inputFirst.getText().toString().trim(), inputSurname.getText().toString().trim(), inputAddress.getText().toString().trim());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case R.id.btn_add:
                    try {
                        // Repeats the four checks because the username field stays editable after
                        // the OTP stage opens. Only the OTP is sent; the other fields are checked
                        // but their values are not used by RemitterValidate.
                        if (validateUserName() && validateFirstName() && validateSurName() && validateAddress() && validateOtp()) {
                            RemitterValidate(inputOtp.getText().toString().trim());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * One watcher per field. It keeps a reference to the view it was created for and branches on
     * that view's id to pick the validator.
     */
    public class MyTextWatcher implements TextWatcher {
        public View view;

        public MyTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void afterTextChanged(Editable editable) {
            try {
                switch (view.getId()) {
                    case R.id.input_username:
                        // An empty field hides its error rather than flagging it while the user
                        // types. The "required" messages appear only when a button runs the
                        // validators.
                        if (!inputUserName.getText().toString().trim().isEmpty()) {
                            validateUserName();
                        } else {
                            errorinputUserName.setVisibility(View.GONE);
                        }
                        break;

                    case R.id.input_first:
                        if (!inputFirst.getText().toString().trim().isEmpty()) {
                            validateFirstName();
                        } else {
                            errorinputFirst.setVisibility(View.GONE);
                        }
                        break;

                    case R.id.input_surname:
                        if (!inputSurname.getText().toString().trim().isEmpty()) {
                            validateSurName();
                        } else {
                            errorinputSurname.setVisibility(View.GONE);
                        }
                        break;

                    case R.id.input_address:
                        if (!inputAddress.getText().toString().trim().isEmpty()) {
                            validateAddress();
                        } else {
                            errorinputAddress.setVisibility(View.GONE);
                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }
    }

    /**
     * Checks connectivity first. With no connection it shows a warning and never opens the
     * progress dialog, so onStatus is not expected. Otherwise it shows the dialog and posts the
     * form, and the reply arrives in onStatus.
     */
    public final void RemitterRegistration(final String first, final String sur, final String address) {
        try {
            if (CommonsObjects.networkCheck.checkNow(CONTEXT)) {
                // The wait text comes from AppConfig here, whereas RemitterValidate uses a string
                // resource.
                pDialog.setMessage(AppConfig.PLEASEWAIT);
                showDialog();
                Map<String, String> params = new HashMap<>();
                params.put(AppConfig.API_TOKEN, session.getUSER_API_TOKEN());
                // The mobile number is taken from the session, so edits to the username field do
                // not change what is registered.
                params.put("mobile", session.getPrefIPayCustomer());
                params.put("name", first);
                params.put("pincode", address);
                params.put("surname", sur);
                params.put(AppConfig.FORMAT, AppConfig.JSON);
                // The request's outcome is delivered to requestListener.onStatus, which also hides
                // the dialog shown above.
                IPayRemitterRegistrationRequest.getInstance(CONTEXT).serverRequest(requestListener, AppConfig.IPAY_REMITTER_RESENDOTP_URL, params);
            } else {
                new SweetAlertDialog(CONTEXT, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(getString(R.string.network_conn)).show();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Sends the entered OTP together with the remitter id and mobile number stored in the session.
     * It follows the same network-check, dialog and listener pattern as RemitterRegistration.
     */
    public final void RemitterValidate(final String otp) {
        try {
            if (CommonsObjects.networkCheck.checkNow(CONTEXT)) {
                pDialog.setMessage(getResources().getString(R.string.please_wait));
                showDialog();
                Map<String, String> params = new HashMap<>();
                params.put(AppConfig.API_TOKEN, session.getUSER_API_TOKEN());
                params.put("mobile", session.getPrefIPayCustomer());
                params.put("remitter_id", session.getPref_IPAY_ID());
                params.put("otp", otp);
                params.put(AppConfig.FORMAT, AppConfig.JSON);
                IPayBeneficiaryValidationRequest.getInstance(CONTEXT).serverRequest(requestListener, AppConfig.IPAY_REMITTER_VALIDATE_URL, params);
            } else {
                new SweetAlertDialog(CONTEXT, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(getString(R.string.network_conn)).show();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Handles replies from both requests, telling them apart only by status and the session's
     * verified flag. The dialog is hidden first, so every branch, including the exception path,
     * starts with it closed.
     */
    @Override
    public void onStatus(String status, String message) {
        try {
            hideDialog();
            // "TXN" moves the screen into the OTP stage: the OTP row and add button appear, the
            // send button hides, and the name, surname and pincode are locked.
            if (status.equals("TXN")) {
                otp.setVisibility(View.VISIBLE);
                findViewById(R.id.btn_sendotp).setVisibility(View.GONE);
                findViewById(R.id.btn_add).setVisibility(View.VISIBLE);

                // All four calls are applied to each field: it cannot take focus, it is disabled,
                // its cursor is hidden, and with no key listener it ignores typed input.
                inputFirst.setFocusable(false);
                inputFirst.setEnabled(false);
                inputFirst.setCursorVisible(false);
                inputFirst.setKeyListener(null);

                inputSurname.setFocusable(false);
                inputSurname.setEnabled(false);
                inputSurname.setCursorVisible(false);
                inputSurname.setKeyListener(null);

                inputAddress.setFocusable(false);
                inputAddress.setEnabled(false);
                inputAddress.setCursorVisible(false);
                inputAddress.setKeyListener(null);

                // The success dialog only dismisses itself; the user stays here to enter the OTP.
                new SweetAlertDialog(CONTEXT, SweetAlertDialog.SUCCESS_TYPE)
                        .setTitleText(CONTEXT.getResources().getString(R.string.success)).setContentText(message)
                        .setConfirmText(CONTEXT.getResources().getString(R.string.ok))
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                            }
                        }).show();

            } else if (status.equals("TXN0") && session.getPref_IPAY_IS_VERIFIED().equals("0")) {
                // For "TXN0" with the remitter unverified ("0"), the screen returns to its
                // starting state and all fields are emptied. The activity closes when the user
                // confirms.
                otp.setVisibility(View.GONE);
                findViewById(R.id.btn_sendotp).setVisibility(View.VISIBLE);
                findViewById(R.id.btn_add).setVisibility(View.GONE);

                inputFirst.setText("");
                inputSurname.setText("");
                inputAddress.setText("");
                inputOtp.setText("");

                new SweetAlertDialog(CONTEXT, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(CONTEXT.getResources().getString(R.string.oops)).setContentText(message)
                        .setConfirmText(CONTEXT.getResources().getString(R.string.ok))
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                                ((Activity) CONTEXT).finish();
                            }
                        }).show();
            } else if (status.equals("TXN0") && session.getPref_IPAY_IS_VERIFIED().equals("1")) {
                // For "TXN0" with the remitter verified ("1"), the fields are cleared. Confirming
                // the dialog opens IPayTabsActivity with a slide transition and closes this
                // screen.
                inputFirst.setText("");
                inputSurname.setText("");
                inputAddress.setText("");
                inputOtp.setText("");
                new SweetAlertDialog(CONTEXT, SweetAlertDialog.SUCCESS_TYPE)
                        .setTitleText(CONTEXT.getResources().getString(R.string.success)).setContentText(message)
                        .setConfirmText(CONTEXT.getResources().getString(R.string.ok))
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                                // The transition override is applied right after startActivity so
                                // it affects this switch; finish then removes this screen from the
                                // back stack.
                                startActivity(new Intent(CONTEXT, IPayTabsActivity.class));
                                ((Activity) CONTEXT).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                                ((Activity) CONTEXT).finish();
                            }
                        }).show();
            } else {
                // Any other status, including "TXN0" when the verified flag is neither "0" nor
                // "1", only shows the message; the screen state is left as it was.
                new SweetAlertDialog(CONTEXT, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(CONTEXT.getResources().getString(R.string.oops)).setContentText(message).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    private void showDialog() {
        // The guard keeps a second request from calling show on a dialog that is already visible.
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hideDialog() {
        // The guard makes hideDialog harmless when no request opened the dialog, for example when
        // onStatus arrives twice.
        if (pDialog.isShowing())
            pDialog.dismiss();
    }
}

/*
 * Runs a sign-up screen that collects mobile number, email, name, address, PAN and pincode, checks
 * each value, and posts them to the registration URL. Each input gets its own text watcher that
 * re-runs that field's check as the user types. The register button runs the checks in a fixed
 * order, and only if all pass does userRegister build a parameter map and pass it to
 * UserRegisterRequest with this activity as the listener. The outcome comes back through onStatus,
 * which closes the progress dialog opened for the request and shows a success, error or warning
 * alert; confirming success moves to the login screen.
 */
package com.gardavel.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.gardavel.R;
import com.gardavel.appsession.SessionManager;
import com.gardavel.config.AppConfig;
import com.gardavel.config.CommonsObjects;
import com.gardavel.listener.RequestListener;
import com.gardavel.requestmanager.UserRegisterRequest;
import com.gardavel.utilities.ValidationUtils;

import java.util.HashMap;
import java.util.Map;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Acts as the click listener for the register button and as the RequestListener that receives the
 * registration result, so one instance both starts the request and handles its reply.
 */
public class RegisterActivity extends AppCompatActivity implements View.OnClickListener, RequestListener {

    /**
     * Each error TextView pairs with one input below; a check shows it with a message when the
     * value fails and sets it GONE when the value passes.
     */
    public TextView errorname, errornumber, errorAddress, errorPincode, errorPancard, help;
    public EditText inputNumber, inputName, inputAddress, inputPincode, inputPancard, inputEmail;
    public CoordinatorLayout coordinatorLayout;
    public Intent intent;
    public Snackbar snackbar;
    public Toolbar toolbar;
    public SessionManager session;
    public ImageView mLogo;
    /**
     * One ProgressDialog is reused for every request; showDialog and hideDialog check isShowing so
     * repeated calls do not stack or fail.
     */
    public ProgressDialog pDialog;
    public static final String TAG = "RegisterActivity";
    public TextView logo_text, erroremail;
    public static long BACK_PRESS;
    /**
     * Holds the activity itself; the success callback in onStatus casts it back to Activity to
     * start the login screen and finish this one.
     */
    public Context CONTEXT;
    /**
     * Set to this in onCreate and handed to UserRegisterRequest, which is how onStatus gets called
     * for this screen.
     */
    public RequestListener requestListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden when the screen opens, so the user sees the form and logo
        // animation first.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_register);
        CONTEXT = RegisterActivity.this;
        requestListener = this;
        session = new SessionManager(getApplicationContext());
        pDialog = new ProgressDialog(this);
        // Not cancelable, so the user cannot dismiss it while a request is running; the only
        // dismissal path here is hideDialog from onStatus.
        pDialog.setCancelable(false);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.reg));
        setSupportActionBar(toolbar);
        // The toolbar back arrow goes through onBackPressed, which simply finishes this activity.
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RegisterActivity.this.onBackPressed();
            }
        });
        errornumber = (TextView) findViewById(R.id.error_usernumber);
        erroremail = (TextView) findViewById(R.id.error_useremail);
        errorname = (TextView) findViewById(R.id.error_username);
        errorAddress = (TextView) findViewById(R.id.error_address);
        errorPancard = (TextView) findViewById(R.id.error_pancard);
        errorPincode = (TextView) findViewById(R.id.error_pincode);

        inputNumber = (EditText) findViewById(R.id.input_number);
        inputEmail = (EditText) findViewById(R.id.input_email);
        inputName = (EditText) findViewById(R.id.input_name);
        inputAddress = (EditText) findViewById(R.id.input_address);
        inputPancard = (EditText) findViewById(R.id.input_pancard);
        inputPincode = (EditText) findViewById(R.id.input_pincode);

        // Each watcher stores the view it was built with, and afterTextChanged switches on that
        // view's id to pick which check to run.
        inputNumber.addTextChangedListener(new MyTextWatcher(inputNumber));
        inputEmail.addTextChangedListener(new MyTextWatcher(inputEmail));
        inputName.addTextChangedListener(new MyTextWatcher(inputName));
        inputAddress.addTextChangedListener(new MyTextWatcher(inputAddress));
        inputPancard.addTextChangedListener(new MyTextWatcher(inputPancard));
        inputPincode.addTextChangedListener(new MyTextWatcher(inputPincode));

        mLogo = (ImageView) findViewById(R.id.logo);
        logo_text = (TextView) findViewById(R.id.logo_text);
        help = (TextView) findViewById(R.id.help);
        // The support contact comes from the saved session settings and is appended under a fixed
        // heading line.
        help.setText("Customer Care / Business Inquiry\n" + session.getPrefSettingsSupportcontact());

        findViewById(R.id.btn_reg).setOnClickListener(this);

        // Both animations start once in onCreate; a failure to load or start one is logged and
        // does not stop the screen from opening.
        animationAutoLogo();
        animationAutoText();

    }

    private void animationAutoLogo() {
        try {
            Animation startAnimation1 = AnimationUtils.loadAnimation(RegisterActivity.this, R.anim.slide_lefttime);
            mLogo.startAnimation(startAnimation1);
        } catch (Exception e) {
            // Failures are sent to Crashlytics tagged with TAG and printed, then swallowed, so the
            // logo simply stays still.
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    public final void animationAutoText() {
        try {
            Animation startAnimation2 = AnimationUtils.loadAnimation(RegisterActivity.this, R.anim.slide_righttime);
            logo_text.startAnimation(startAnimation2);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        try {
            if (view.getId() == R.id.btn_reg) {
                // The && chain stops at the first failing check, so only that field's error is
                // shown; for example, a valid number with an empty email shows only the email
                // error and never checks name, address, PAN or pincode. Any exception in a check,
                // including one from validatePanCard, lands in the catch below and no request is
                // sent.
                if (validateNumber() && validateEmail() && validateName() && validateAddress() && validatePanCard() && validatePincode()) {
                    userRegister();
                }
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Works on the trimmed text length only: empty gives err_msg_number, 1 to 9 characters gives
     * err_v_msg_number, and 10 or more passes; for example "98765" has length 5 and fails with the
     * second message.
     */
    private boolean validateNumber() {
        try {
            if (inputNumber.getText().toString().trim().length() < 1) {
                errornumber.setText(getString(R.string.err_msg_number));
                errornumber.setVisibility(View.VISIBLE);
                return false;
            } else if (inputNumber.getText().toString().trim().length() <= 9) {
                errornumber.setText(getString(R.string.err_v_msg_number));
                errornumber.setVisibility(View.VISIBLE);
                return false;
            } else {
                errornumber.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
        return true;
    }

    private boolean validateEmail() {
        try {
            String email = inputEmail.getText().toString().trim();
            // Blank text and a value that does not match Patterns.EMAIL_ADDRESS both show the same
            // err_v_msg_email message.
            if (email.isEmpty() || !isValidEmail(email)) {
                erroremail.setText(getString(R.string.err_v_msg_email));
                erroremail.setVisibility(View.VISIBLE);
                return false;
            } else {
                erroremail.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
        return true;
    }

    /**
     * Checks for empty input first, then requires the whole string to match Android's built-in
     * email address pattern.
     */
    private static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Only requires at least one non-space character; content and length are not checked further.
     */
    private boolean validateName() {
        try {
            if (inputName.getText().toString().trim().length() < 1) {
                errorname.setText(getString(R.string.err_msg_username));
                errorname.setVisibility(View.VISIBLE);
                return false;
            } else {
                errorname.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
        return true;
    }

    private boolean validateAddress() {
        try {
            if (inputAddress.getText().toString().trim().length() < 1) {
                errorAddress.setText(getString(R.string.err_msg_address));
                errorAddress.setVisibility(View.VISIBLE);
                return false;
            } else {
                errorAddress.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
        return true;
    }

    /**
     * The trimmed value is tested first for presence and then against
     * ValidationUtils.validatePanNumber, each with its own message. This check has no try/catch,
     * so an exception from it goes to the caller's handler in onClick or afterTextChanged.
     */
    private boolean validatePanCard() {
        if (inputPancard.getText().toString().trim().length() < 1) {
            errorPancard.setText(getString(R.string.err_msg_kyc_pan));
            errorPancard.setVisibility(View.VISIBLE);
            return false;
        } else if (!ValidationUtils.validatePanNumber(inputPancard.getText().toString().trim())) {
            errorPancard.setText(getString(R.string.err_msg_kyc_valid_pan));
            errorPancard.setVisibility(View.VISIBLE);
            return false;
        } else {
            errorPancard.setVisibility(View.GONE);
        }
        return true;
    }

    /**
     * Passes on any non-blank trimmed value, with no length or digit rule.
     */
    private boolean validatePincode() {
        try {
            if (inputPincode.getText().toString().trim().length() < 1) {
                errorPincode.setText(getString(R.string.err_msg_pincode));
                errorPincode.setVisibility(View.VISIBLE);
                return false;
            } else {
                errorPincode.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            return true;
        }
        return true;
    }

    /**
     * Inner class so it can read the activity's input and error fields directly; only
     * afterTextChanged does any work.
     */
    public class MyTextWatcher implements TextWatcher {

        public View view;

        public MyTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        public void afterTextChanged(Editable editable) {
            try {
                // A field that becomes blank after trimming has its error hidden instead of shown,
                // so clearing a field while typing leaves no message; the register button still
                // catches blanks. The switch has no case for input_pincode, so that field's error
                // changes only when the button is pressed.
                switch (view.getId()) {
                    case R.id.input_number:
                        if (!inputNumber.getText().toString().trim().isEmpty())
                            validateNumber();
                        else
                            errornumber.setVisibility(View.GONE);
                        break;
                    case R.id.input_email:
                        if (!inputEmail.getText().toString().trim().isEmpty())
                            validateEmail();
                        else
                            erroremail.setVisibility(View.GONE);
                        break;
                    case R.id.input_name:
                        if (!inputName.getText().toString().trim().isEmpty())
                            validateName();
                        else
                            errorname.setVisibility(View.GONE);
                        break;
                    case R.id.input_address:
                        if (!inputAddress.getText().toString().trim().isEmpty())
                            validateAddress();
                        else
                            errorAddress.setVisibility(View.GONE);
                        break;
                    case R.id.input_pancard:
                        if (!inputPancard.getText().toString().trim().isEmpty())
                            validatePanCard();
                        else
                            errorPancard.setVisibility(View.GONE);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }

    /**
     * Called only after all six checks pass, so the values read here are already trimmed and
     * non-blank.
     */
    public final void userRegister() {
        try {
            // With no network, a warning alert is shown and neither the progress dialog nor the
            // request is started.
            if (CommonsObjects.networkCheck.checkNow(getApplicationContext())) {
                pDialog.setMessage(AppConfig.PLEASEWAIT);
                // The dialog is shown before the request is sent so it covers the whole wait;
                // onStatus hides it when the result arrives.
                showDialog();
                // Every field is trimmed again when read, so the server gets the same values the
                // checks saw; the pincode key is a literal string while the others come from
                // AppConfig.
                Map<String, String> params = new HashMap<>();
                params.put(AppConfig.MOBILE, inputNumber.getText().toString().trim());
                params.put(AppConfig.EMAIL, inputEmail.getText().toString().trim());
                params.put(AppConfig.NAME, inputName.getText().toString().trim());
                params.put(AppConfig.ADDRESS, inputAddress.getText().toString().trim());
                params.put(AppConfig.PANCARD_NO, inputPancard.getText().toString().trim());
                params.put("Pincode", inputPincode.getText().toString().trim());
                params.put(AppConfig.FORMAT, AppConfig.JSON);
                // The request object comes from getInstance with the application context, and the
                // result is delivered to requestListener, which is this activity.
                UserRegisterRequest.getInstance(getApplicationContext())
                        .serverRequest(requestListener, AppConfig.USER_REGISTER_URL, params);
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
     * Receives the server outcome as a status word plus a message. Only the exact strings SUCCESS,
     * FAILED and ERROR are compared; any other status gets the same warning alert as ERROR, and a
     * null status throws inside the try and is only logged.
     */
    @Override
    public void onStatus(String status, String message) {
        try {
            // Runs before any status check so the non-cancelable progress dialog closes on every
            // outcome, including one that later throws.
            hideDialog();
            // On success a fixed string resource is shown instead of the server message; FAILED
            // uses an error-style alert and the other cases a warning-style alert, each showing
            // the message from the server.
            if (status.equals("SUCCESS")) {
                new SweetAlertDialog(CONTEXT, SweetAlertDialog.SUCCESS_TYPE)
                        .setTitleText(CONTEXT.getResources().getString(R.string.good))
                        .setContentText(CONTEXT.getResources().getString(R.string.register))
                        .setConfirmText(CONTEXT.getResources().getString(R.string.ok))
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                                Intent mIntent = new Intent(CONTEXT, LoginActivity.class);
                                // CLEAR_TOP brings an existing LoginActivity in the task to the
                                // front and clears the screens above it instead of stacking a new
                                // copy on top.
                                mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                ((Activity) CONTEXT).startActivity(mIntent);
                                ((Activity) CONTEXT).finish();
                                ((Activity) CONTEXT).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                            }
                        }).show();
            } else if (status.equals("FAILED"))
                new SweetAlertDialog(CONTEXT, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(message)
                        .show();
            else if (status.equals("ERROR"))
                new SweetAlertDialog(CONTEXT, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(message)
                        .show();
            else
                new SweetAlertDialog(CONTEXT, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(message)
                        .show();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Guarded by isShowing so a second call while the dialog is up does nothing.
     */
    private void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    /**
     * Guarded by isShowing so it is harmless when the dialog was never shown.
     */
    private void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    /**
     * Finishes directly without calling the superclass, so both the device back key and the
     * toolbar arrow close this screen the same way.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

}

/*
 * Shows the signed-in user's profile, filled from the session, and lets the first name, last name,
 * email and date of birth be edited and sent to the server. The save button runs the field
 * validators in a fixed order, and only when all of them pass does userupdate post the values. The
 * server reply comes back through onStatus, which serves both the update request and the login
 * request. An "UPDATE" reply triggers a fresh login with the stored credentials. A later "SUCCESS"
 * reply refills the fields from the refreshed session and notifies the balance listener. A single
 * non-cancelable progress dialog is shown before the update request and is hidden at the start of
 * every status callback.
 */
package com.gardavel.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.gardavel.R;
import com.gardavel.appsession.SessionManager;
import com.gardavel.config.AppConfig;
import com.gardavel.config.Common;
import com.gardavel.config.CommonsObjects;
import com.gardavel.listener.BalUpdateListener;
import com.gardavel.listener.RequestListener;
import com.gardavel.requestmanager.LoginRequest;
import com.gardavel.requestmanager.UserUpdateRequest;

import java.util.HashMap;
import java.util.Map;

import cn.pedant.SweetAlert.SweetAlertDialog;

public class MainProfileActivity extends AppCompatActivity implements View.OnClickListener, RequestListener{
    public static final String TAG = "MainProfileActivity";
    public Context CONTEXT;
    public static long BACK_PRESS;
    public EditText inputUsername, inputFirst,inputLast,inputDBO,inputEmail,
            inputNumber;
    public TextInputLayout inputLayoutUsername, inputLayoutFirst,inputLayoutLast,
            inputLayoutDBO,inputLayoutEmail,inputLayoutNumber;
    public ProgressDialog pDialog;
    public CoordinatorLayout coordinatorLayout;
    public Toolbar toolbar;
    public Intent intent;
    public SessionManager session;
    /**
     * Passed to both request singletons, so their results arrive in this activity's onStatus.
     */
    public RequestListener requestListener;
    /**
     * Taken from a static slot in AppConfig. It may be null, which is why onStatus checks it
     * before use.
     */
    public BalUpdateListener custom_balUpdateListener;
    public Common common;
    public Snackbar snackbar;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_mainprofile);
        CONTEXT = MainProfileActivity.this;
        requestListener = this;
        custom_balUpdateListener = AppConfig.BALUPDATELISTENER_CUSTOMTAB;
        /** SessionManager **/
        session = new SessionManager(getApplicationContext());
        /** Common **/
        common = new Common(getApplicationContext());
        /** ProgressDialog **/
        pDialog = new ProgressDialog(this);
        // The dialog cannot be dismissed by the user; only hideDialog, called from onStatus,
        // closes it.
        pDialog.setCancelable(false);
        /** CoordinatorLayout **/
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorprofile);
        /** Toolbar **/
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.profile));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        inputLayoutUsername = (TextInputLayout) findViewById(R.id.input_layout_username);
        inputLayoutNumber = (TextInputLayout) findViewById(R.id.input_layout_number);
        inputLayoutEmail = (TextInputLayout) findViewById(R.id.input_layout_email);
        inputLayoutFirst = (TextInputLayout) findViewById(R.id.input_layout_first);
        inputLayoutLast = (TextInputLayout) findViewById(R.id.input_layout_last);
        inputLayoutDBO = (TextInputLayout) findViewById(R.id.input_layout_dbo);

        inputUsername = (EditText) findViewById(R.id.input_username);
        // The username and number fields are read-only: disabled and with the cursor hidden, so
        // they are shown but never sent.
        inputUsername.setEnabled(false);
        inputUsername.setCursorVisible(false);
        inputUsername.setText(session.getUSER_NAME());

        inputNumber = (EditText) findViewById(R.id.input_number);
        inputNumber.setCursorVisible(false);
        inputNumber.setEnabled(false);
        inputNumber.setText(session.getUSER_NAME());

        inputEmail=(EditText)findViewById(R.id.input_email);
        // The remaining fields are prefilled from the session and stay editable.
        inputEmail.setText(session.getUSER_EMAIL());

        inputFirst=(EditText)findViewById(R.id.input_first);
        inputFirst.setText(session.getUSER_FIRST());

        inputLast=(EditText)findViewById(R.id.input_last);
        inputLast.setText(session.getUSER_LAST());

        inputDBO=(EditText)findViewById(R.id.input_dbo);
        inputDBO.setText(session.getUSER_DBO());
        findViewById(R.id.btn_reg).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // The else-if chain stops at the first validator that fails, so only one field shows an
        // error and takes focus at a time. Fields checked before it have already cleared their
        // errors. userupdate runs only when all four validators pass.
        switch (v.getId()) {
            case R.id.btn_reg:
                if (!validateFirstName()) {
                }
                else if(!validateLastName()){
                }

                else if (!validateEmail()) {
                }
                else if (!validateDateDOB()){
                }
                else {
                    userupdate();

                }
                break;
            default:
                break;
        }
    }

    /**
     * Checks the trimmed length. An empty field gets the missing-number message, and 1 to 9
     * characters get the invalid message, so "987654321" is rejected and "9876543210" passes.
     */
    private boolean validateNumber() {
        if (inputNumber.getText().toString().trim().length()<1) {
            inputLayoutNumber.setError(getString(R.string.err_msg_number));
            requestFocus(inputNumber);
            return false;
        } else if (inputNumber.getText().toString().trim().length()<=9) {
            inputLayoutNumber.setError(getString(R.string.err_v_msg_number));
            requestFocus(inputNumber);
            return false;
        } else {
            inputLayoutNumber.setErrorEnabled(false);
        }
        return true;
    }
    private boolean validateEmail() {

        String email = inputEmail.getText().toString().trim();
        // Empty and malformed addresses share one message. The format check is Android's built-in
        // EMAIL_ADDRESS pattern.
        if (email.isEmpty() || !isValidEmail(email)) {
            inputLayoutEmail.setError(getString(R.string.err_v_msg_email));
            requestFocus(inputEmail);
            return false;
        } else {
            inputLayoutEmail.setErrorEnabled(false);
        }

        return true;
    }
    /**
     * TextUtils.isEmpty also returns true for null, so the matcher only runs on a real string.
     */
    private static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
    private boolean validateFirstName() {
        // Because of trim, a name made only of spaces counts as empty.
        if (inputFirst.getText().toString().trim().length()<1) {
            inputLayoutFirst.setError(getString(R.string.err_msg_firsttname));
            requestFocus(inputFirst);
            return false;
        }  else {
            inputLayoutFirst.setErrorEnabled(false);
        }

        return true;
    }
    public final boolean validateLastName() {
        if (inputLast.getText().toString().trim().length()<1) {
            inputLayoutLast.setError(getString(R.string.err_msg_lastname));
            requestFocus(inputLast);
            return false;
        } else {
            inputLayoutLast.setErrorEnabled(false);
        }

        return true;
    }




    /**
     * Runs three checks and stops at the first failure. An empty field gets the missing-date
     * message. A length up to 9 gets the date message, so "1990-1-1" (8 characters) fails while
     * "1990-01-01" (10) passes this step. A value that Common.validateMinus rejects gets the same
     * date message.
     */
    private boolean validateDateDOB() {
        if (inputDBO.getText().toString().trim().length()<1) {
            inputLayoutDBO.setError(getString(R.string.err_msg_date));
            requestFocus(inputDBO);
            return false;
        } else if (inputDBO.getText().toString().trim().length()<=9) {
            inputLayoutDBO.setError(getString(R.string.err_msg_datedob));
            requestFocus(inputDBO);
            return false;
        }
        else if (!common.validateMinus(inputDBO.getText().toString().trim()))
        {
            inputLayoutDBO.setError(getString(R.string.err_msg_datedob));
            requestFocus(inputDBO);
            return false;
        }
        else {
            inputLayoutDBO.setErrorEnabled(false);
        }

        return true;
    }



    private void requestFocus(View view) {
        // The keyboard is switched to always visible only if the view actually took focus, and the
        // window keeps that mode afterwards.
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }






    public final void userupdate() {
        try{
            // Without a network, only a warning is shown. The progress dialog is never opened in
            // that case, so nothing waits on onStatus.
            if (CommonsObjects.networkCheck.checkNow(getApplicationContext())) {
                pDialog.setMessage(AppConfig.PLEASEWAIT);
                showDialog();
                // Sends the session API token with the trimmed edited fields and asks for a JSON
                // reply. The call returns at once and the outcome arrives later in onStatus.
                Map<String, String> postParam = new HashMap<String, String>();
                postParam.put(AppConfig.API_TOKEN, session.getUSER_API_TOKEN());
                postParam.put(AppConfig.FNAME, inputFirst.getText().toString().trim());
                postParam.put(AppConfig.LNAME, inputLast.getText().toString().trim());
                postParam.put(AppConfig.EMAIL, inputEmail.getText().toString().trim());
                postParam.put(AppConfig.DOB, inputDBO.getText().toString().trim());
                postParam.put(AppConfig.FORMAT, AppConfig.JSON);
                UserUpdateRequest.getInstance(getApplicationContext()).serverRequest(requestListener,AppConfig.USER_UPDATE_URL,postParam);

            } else {
                new SweetAlertDialog(CONTEXT, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn))
                        .show();
            }
        }
        catch (Exception er){
            // Exceptions are recorded in Crashlytics under TAG, and are written to logcat only
            // when AppConfig.LOG is set.
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(er);
            if (AppConfig.LOG) {
                Log.e(TAG, er.toString());
            }
        }
    }

    private void userLogin() {
        try {
            // Logs in again with the stored user name, password, device id and registration id so
            // the session picks up the updated profile. No progress dialog is shown for this
            // request.
            if (CommonsObjects.networkCheck.checkNow(CONTEXT)) {
                Map<String, String> postParam = new HashMap<String, String>();
                postParam.put(AppConfig.UID, session.getUSER_NAME());
                postParam.put(AppConfig.PWD, session.getUSER_PASS());
                postParam.put(AppConfig.IP, session.getDeviceID());
                postParam.put(AppConfig.REG, session.getRegID());
                postParam.put(AppConfig.FORMAT, AppConfig.JSON);
                LoginRequest.getInstance(CONTEXT).serverRequest(requestListener,session.getUSER_NAME(), session.getUSER_PASS(),true, AppConfig.USER_LOGIN_URL, postParam);
            } else {
                new SweetAlertDialog(CONTEXT, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn))
                        .show();
            }
        } catch (Exception er) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(er);
        }
    }

    @Override
    public void onStatus(String status, String message) {
        try {
            // Hiding first means every outcome, including an exception below, leaves no progress
            // dialog on screen; the guard in hideDialog makes this harmless when none is showing.
            hideDialog();
            // "UPDATE" starts the re-login and shows the server's success message straight away,
            // without waiting for the login result.
            if (status.equals("UPDATE")) {
                userLogin();
                new SweetAlertDialog(CONTEXT, SweetAlertDialog.SUCCESS_TYPE)
                        .setTitleText(getString(R.string.success))
                        .setContentText(message)
                        .show();
            }
            else if (status.equals("SUCCESS")) {
                // "SUCCESS" means the session has been refreshed, so the edited fields are
                // overwritten with the stored values.
                inputEmail.setText(session.getUSER_EMAIL());
                inputFirst.setText(session.getUSER_FIRST());
                inputLast.setText(session.getUSER_LAST());
                inputDBO.setText(session.getUSER_DBO());
                if (custom_balUpdateListener != null) {
                    // The listener is told about the refreshed session; the "1" and "2" arguments
                    // are passed as fixed values.
                    custom_balUpdateListener.onUpdate(session,null,"1","2");
                }

            } else if (status.equals("FAILED")) {

                // "FAILED" shows an error dialog, while "ERROR" and any other status show a
                // warning. Each of these dialogs carries the server's message.
                new SweetAlertDialog(CONTEXT, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(message)
                        .show();

            } else if (status.equals("ERROR")) {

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
        } catch (Exception er) {
            // A null status makes the first equals call throw, and that exception ends up here and
            // is only logged.
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(er);
            er.printStackTrace();
        }
    }

    private void showDialog() {
        // The isShowing guards make repeated show or hide calls harmless.
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

}

/*
 * Second login step: sends the typed OTP, together with the user name, password and device ID
 * stored in the session, to the login-OTP endpoint. onClick checks the field and calls verifyOtp,
 * which posts through LoginOtpRequest with this activity as the listener. onStatus closes the
 * progress dialog and either opens CustomActivity or shows a dialog. Back, from the key or the
 * toolbar arrow, leads to a new LoginActivity rather than to an earlier screen.
 */
package com.gardavel.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.gardavel.R;
import com.gardavel.appsession.SessionManager;
import com.gardavel.config.AppConfig;
import com.gardavel.config.CommonsObjects;
import com.gardavel.listener.RequestListener;
import com.gardavel.requestmanager.LoginOtpRequest;

import java.util.HashMap;
import java.util.Map;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Login OTP: the user that LoginRequest stored on LOGINOTP sends the OTP to /loginOTP; on SUCCESS
 * LoginOtpRequest keeps the new token and the main screen opens.
 */
public class OTPActivity extends AppCompatActivity implements View.OnClickListener, RequestListener {
    public static final String TAG = "OTPActivity";
    public Context CONTEXT;
    public Toolbar toolbar;
    public CoordinatorLayout coordinatorLayout;
    public TextInputLayout inputLayoutOtp;
    public EditText inputOtp;
    public ProgressDialog pDialog;
    public SessionManager session;
    public RequestListener requestListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);
        CONTEXT = OTPActivity.this;
        requestListener = this;
        session = new SessionManager(getApplicationContext());
        pDialog = new ProgressDialog(CONTEXT);
        // Back cannot dismiss it while waiting; only onStatus does.
        pDialog.setCancelable(false);
        coordinatorLayout = findViewById(R.id.coordinator);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.otp));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the overridden onBackPressed below, so the arrow also opens the
                // login screen.
                onBackPressed();
            }
        });
        inputLayoutOtp = findViewById(R.id.input_layout_otp);
        inputOtp = findViewById(R.id.input_otp);
        findViewById(R.id.btn_otp).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_otp) {
            // An OTP that is empty after trimming sets the layout error, takes focus and sends
            // nothing.
            if (inputOtp.getText().toString().trim().length() < 1) {
                inputLayoutOtp.setError(getString(R.string.err_msg_otp));
                inputOtp.requestFocus();
            } else {
                // Clears an error left by an earlier empty attempt.
                inputLayoutOtp.setErrorEnabled(false);
                verifyOtp();
            }
        }
    }

    private void verifyOtp() {
        try {
            if (CommonsObjects.networkCheck.checkNow(getApplicationContext())) {
                pDialog.setMessage(AppConfig.PLEASEWAIT);
                if (!pDialog.isShowing())
                    pDialog.show();
                Map<String, String> params = new HashMap<String, String>();
                // The credentials come from the session, not from this screen, so they must be
                // saved before it opens; the device ID is sent under the IP key.
                params.put(AppConfig.UID, session.getUSER_NAME());
                params.put(AppConfig.PWD, session.getUSER_PASS());
                params.put(AppConfig.OTP, inputOtp.getText().toString().trim());
                params.put(AppConfig.IP, session.getDeviceID());
                params.put(AppConfig.FORMAT, AppConfig.JSON);
                LoginOtpRequest.getInstance(getApplicationContext()).serverRequest(requestListener, AppConfig.USER_LOGIN_OTP_URL, params);
            } else {
                // When offline, an error-type dialog is shown and no progress dialog opens.
                new SweetAlertDialog(CONTEXT, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn))
                        .show();
            }
        } catch (Exception e) {
            // Exceptions are logged with TAG and recorded to Crashlytics.
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public void onStatus(String status, String message) {
        try {
            if (pDialog.isShowing())
                pDialog.dismiss();
            // SUCCESS opens CustomActivity and finishes this screen, so Back from there does not
            // return to the OTP form.
            if (status.equals("SUCCESS")) {
                startActivity(new Intent(CONTEXT, CustomActivity.class));
                finish();
            } else if (status.equals("FAILED")) {
                // FAILED shows the server's message as an error.
                new SweetAlertDialog(CONTEXT, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(message)
                        .show();
            } else {
                // ERROR shows the server's message; any other status gets the generic server text.
                new SweetAlertDialog(CONTEXT, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(status.equals("ERROR") ? message : getString(R.string.server))
                        .show();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /** The login screen was finished when this one opened, so Back goes to a new one. */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(CONTEXT, LoginActivity.class));
        finish();
    }
}

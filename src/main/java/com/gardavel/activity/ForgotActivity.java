/*
 * Sends a user name to the forgot-password endpoint and shows the server's reply. The button runs
 * onClick, which checks the name and calls forgot. forgot posts the name through
 * ForgotPasswordRequest with this activity as the listener, and onStatus closes the progress
 * dialog and picks a dialog by status. No session is used, because the request carries only the
 * typed name and the format.
 */
package com.gardavel.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.gardavel.R;
import com.gardavel.config.AppConfig;
import com.gardavel.config.CommonsObjects;
import com.gardavel.listener.RequestListener;
import com.gardavel.requestmanager.ForgotPasswordRequest;

import java.util.HashMap;
import java.util.Map;

import cn.pedant.SweetAlert.SweetAlertDialog;

/** Forgot password: posts the user name to /forgot and shows the answer. */
public class ForgotActivity extends AppCompatActivity implements View.OnClickListener, RequestListener {
    public static final String TAG = "ForgotActivity";
    public Context CONTEXT;
    public Toolbar toolbar;
    public CoordinatorLayout coordinatorLayout;
    public TextInputLayout inputLayoutName;
    public EditText inputName;
    public ProgressDialog pDialog;
    public RequestListener requestListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot);
        CONTEXT = ForgotActivity.this;
        requestListener = this;
        pDialog = new ProgressDialog(CONTEXT);
        // Back cannot dismiss it; only onStatus closes it once the reply arrives.
        pDialog.setCancelable(false);
        coordinatorLayout = findViewById(R.id.coordinator);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.btn_forgot));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        inputLayoutName = findViewById(R.id.input_layout_username);
        inputName = findViewById(R.id.input_username);
        findViewById(R.id.btn_forgot).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_forgot) {
            // A name that is empty after trimming sets an error on its layout, focuses the field
            // and stops there.
            if (inputName.getText().toString().trim().length() < 1) {
                inputLayoutName.setError(getString(R.string.err_msg_name));
                inputName.requestFocus();
            } else {
                // Removes an error shown by an earlier empty attempt.
                inputLayoutName.setErrorEnabled(false);
                forgot();
            }
        }
    }

    private void forgot() {
        try {
            // When offline, no request is made and only a warning is shown; the progress dialog is
            // not opened.
            if (CommonsObjects.networkCheck.checkNow(getApplicationContext())) {
                pDialog.setMessage(AppConfig.PLEASEWAIT);
                if (!pDialog.isShowing())
                    pDialog.show();
                Map<String, String> params = new HashMap<String, String>();
                // The trimmed name goes under the UID key, matching what onClick validated.
                params.put(AppConfig.UID, inputName.getText().toString().trim());
                params.put(AppConfig.FORMAT, AppConfig.JSON);
                ForgotPasswordRequest.getInstance(getApplicationContext()).serverRequest(requestListener, AppConfig.USER_PASSWORD_FORGOT_URL, params);
            } else {
                new SweetAlertDialog(CONTEXT, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn))
                        .show();
            }
        } catch (Exception e) {
            // Exceptions are logged with TAG and recorded to Crashlytics, so the screen stays
            // open.
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public void onStatus(String status, String message) {
        try {
            // Dismissed before the status is checked, so every outcome ends the wait.
            if (pDialog.isShowing())
                pDialog.dismiss();
            // On SUCCESS the server's message is shown, and confirming it finishes this screen.
            if (status.equals("SUCCESS")) {
                new SweetAlertDialog(CONTEXT, SweetAlertDialog.SUCCESS_TYPE)
                        .setTitleText(getString(R.string.good))
                        .setContentText(message)
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                                finish();
                            }
                        }).show();
            } else if (status.equals("FAILED")) {
                // FAILED shows the server's message as an error.
                new SweetAlertDialog(CONTEXT, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(message)
                        .show();
            } else {
                // ERROR shows the server's message; any other status gets the generic server
                // string.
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
}

/*
 * Edits the signed-in user's profile, starting from values stored in the session, and sends the
 * changes to the server. A click on update runs the field checks in order and stops at the first
 * that fails; only when all pass is the update sent. A reply of "UPDATE" starts a silent re-login
 * with the stored credentials. A reply of "SUCCESS" to that login either moves on to the main
 * screen or refills the fields, depending on the fromLogin flag read at creation. onStatus handles
 * the replies to both requests and closes the shared progress dialog.
 */
package com.gardavel.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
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
import com.gardavel.config.Common;
import com.gardavel.config.CommonsObjects;
import com.gardavel.listener.RequestListener;
import com.gardavel.requestmanager.LoginRequest;
import com.gardavel.requestmanager.UserUpdateRequest;
import com.gardavel.utilities.ValidationUtils;

import java.util.HashMap;
import java.util.Map;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Profile with the KYC numbers (Aadhaar, PAN, GSTIN), used when the settings force GST. The update
 * goes to /updateprofile, then a re-login refreshes the session. Opened by login with the boolean
 * extra "pancard" when the numbers are missing; then the re-login goes on to the main screen.
 */
public class ProfileActivity extends AppCompatActivity implements View.OnClickListener, RequestListener {
    public static final String TAG = "ProfileActivity";
    /**
     * The activity itself, used for every dialog, because dialogs need an activity window.
     */
    public Context CONTEXT;
    public Toolbar toolbar;
    public CoordinatorLayout coordinatorLayout;
    public EditText inputUsername, inputFirst, inputLast, inputOutlet, inputEmail, inputDBO, inputAadhaar, inputPan, inputGstin;
    public TextInputLayout inputLayoutFirst, inputLayoutLast, inputLayoutEmail, inputLayoutDBO, inputLayoutAadhaar, inputLayoutPan;
    public ProgressDialog pDialog;
    public SessionManager session;
    public Common common;
    /**
     * Both the update request and the login request report back through this one onStatus, which
     * tells them apart by status string.
     */
    public RequestListener requestListener;
    public boolean fromLogin;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        CONTEXT = ProfileActivity.this;
        requestListener = this;
        // The flag is read from a boolean extra stored under the key AppConfig.PANCARD_NO; it is
        // false when the extra is absent.
        fromLogin = getIntent().getBooleanExtra(AppConfig.PANCARD_NO, false);
        session = new SessionManager(getApplicationContext());
        common = new Common(getApplicationContext());
        pDialog = new ProgressDialog(CONTEXT);
        // The dialog cannot be cancelled by the user, so it stays up until onStatus dismisses it.
        pDialog.setCancelable(false);
        coordinatorLayout = findViewById(R.id.coordinatorprofile);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.profile));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        inputLayoutFirst = findViewById(R.id.input_layout_first);
        inputLayoutLast = findViewById(R.id.input_layout_last);
        inputLayoutEmail = findViewById(R.id.input_layout_email);
        inputLayoutDBO = findViewById(R.id.input_layout_dbo);
        inputLayoutAadhaar = findViewById(R.id.input_layout_aadhaar);
        inputLayoutPan = findViewById(R.id.input_layout_pancard);
        inputUsername = findViewById(R.id.input_username);
        // The username is shown but cannot be edited, and the update sends no username; the
        // re-login takes it from the session.
        inputUsername.setEnabled(false);
        inputFirst = findViewById(R.id.input_first);
        inputLast = findViewById(R.id.input_last);
        inputOutlet = findViewById(R.id.input_outletname);
        inputEmail = findViewById(R.id.input_email);
        inputDBO = findViewById(R.id.input_dbo);
        inputAadhaar = findViewById(R.id.input_aadhaar);
        inputPan = findViewById(R.id.input_pancard);
        // fill() does not set the GSTIN field, so it starts empty and keeps only what the user
        // types.
        inputGstin = findViewById(R.id.input_gstin);
        fill();
        findViewById(R.id.btn_update).setOnClickListener(this);
    }

    /**
     * Copies session values into the fields. It runs at creation and again after a re-login
     * succeeds when the screen was not opened by login, so the fields then show the refreshed
     * session.
     */
    private void fill() {
        inputUsername.setText(session.getUSER_NAME());
        inputFirst.setText(session.getUSER_FIRST());
        inputLast.setText(session.getUSER_LAST());
        inputOutlet.setText(session.getUSER_OUTLETNAME());
        inputEmail.setText(session.getUSER_EMAIL());
        inputDBO.setText(session.getUSER_DBO());
        inputAadhaar.setText(session.getPrefAadhaarNumber());
        inputPan.setText(session.getPrefPanCard());
    }

    @Override
    public void onClick(View v) {
        // && short-circuits, so the checks run first name, last name, email, date, KYC and stop at
        // the first failure. Only that field gets an error and focus, and errors already shown on
        // later fields stay until they are checked again.
        if (v.getId() == R.id.btn_update && valid(inputLayoutFirst, inputFirst, inputFirst.getText().toString().trim().length() > 0, R.string.err_msg_firsttname)
                && valid(inputLayoutLast, inputLast, inputLast.getText().toString().trim().length() > 0, R.string.err_msg_lastname)
                && valid(inputLayoutEmail, inputEmail, Patterns.EMAIL_ADDRESS.matcher(inputEmail.getText().toString().trim()).matches(), R.string.err_v_msg_email)
                && valid(inputLayoutDBO, inputDBO, common.validateMinus(inputDBO.getText().toString().trim()), R.string.err_msg_datedob)
                && validateKyc()) {
            userUpdate();
        }
    }

    /** With Aadhaar-and-PAN validation on, both are required; otherwise one of them is. Each given one must be well formed. */
    private boolean validateKyc() {
        String aadhaar = inputAadhaar.getText().toString().trim(), pan = inputPan.getText().toString().trim();
        // Only the exact string "true" makes both numbers required; any other stored value means
        // one of them is enough.
        boolean both = session.getPrefAadhaarandPanValidation().equals("true");
        // PAN is checked when both are required, when a PAN was typed, or when Aadhaar is empty.
        // For example, with both empty and the setting off, the PAN check fails with
        // err_msg_kyc_pan. With Aadhaar "123456789012" and no PAN, the PAN check is skipped.
        if ((both || pan.length() > 0 || aadhaar.length() < 1)
                && !valid(inputLayoutPan, inputPan, ValidationUtils.validatePanNumber(pan), pan.length() < 1 ? R.string.err_msg_kyc_pan : R.string.err_msg_kyc_valid_pan))
            return false;
        // Aadhaar is checked when both are required or when one was typed, and it must be exactly
        // 12 digits. When it is not checked, true is returned and the PAN result decides.
        return !(both || aadhaar.length() > 0)
                || valid(inputLayoutAadhaar, inputAadhaar, aadhaar.matches("[0-9]{12}"), aadhaar.length() < 1 ? R.string.err_msg_kyc_aadhaar : R.string.err_msg_kyc_valid_aadhaar);
    }

    /**
     * Shows or clears one field's error and returns ok unchanged, so the calls chain inside the &&
     * tests.
     */
    private boolean valid(TextInputLayout layout, EditText field, boolean ok, int error) {
        if (ok) {
            layout.setErrorEnabled(false);
        } else {
            layout.setError(getString(error));
            field.requestFocus();
        }
        return ok;
    }

    /**
     * When the device is offline, only a warning is shown. When it is online, the progress dialog
     * opens and the request is sent; the reply arrives later in onStatus. An exception is logged
     * to Crashlytics with the tag.
     */
    public final void userUpdate() {
        try {
            if (CommonsObjects.networkCheck.checkNow(getApplicationContext())) {
                pDialog.setMessage(AppConfig.PLEASEWAIT);
                // The guard keeps a second show from running if the dialog is already up.
                if (!pDialog.isShowing())
                    pDialog.show();
                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConfig.API_TOKEN, session.getUSER_API_TOKEN());
                params.put(AppConfig.FNAME, inputFirst.getText().toString().trim());
                params.put(AppConfig.LNAME, inputLast.getText().toString().trim());
                params.put(AppConfig.OUTLETNAME, inputOutlet.getText().toString().trim());
                params.put(AppConfig.EMAIL, inputEmail.getText().toString().trim());
                params.put(AppConfig.DOB, inputDBO.getText().toString().trim());
                params.put(AppConfig.AADHAAR_NUMBER, inputAadhaar.getText().toString().trim());
                params.put(AppConfig.PANCARD_NO, inputPan.getText().toString().trim());
                // GSTIN is the only value upper-cased; the others go out trimmed, as typed.
                params.put(AppConfig.GSTIN, inputGstin.getText().toString().trim().toUpperCase());
                params.put(AppConfig.FORMAT, AppConfig.JSON);
                UserUpdateRequest.getInstance(getApplicationContext()).serverRequest(requestListener, AppConfig.USER_UPDATE_URL, params);
            } else {
                new SweetAlertDialog(CONTEXT, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn))
                        .show();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Logs in again with the stored username and password to refresh the session after an update.
     * It opens no progress dialog, and when offline it does nothing and shows nothing.
     */
    private void userLogin() {
        try {
            if (CommonsObjects.networkCheck.checkNow(getApplicationContext())) {
                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConfig.UID, session.getUSER_NAME());
                params.put(AppConfig.PWD, session.getUSER_PASS());
                params.put(AppConfig.IP, session.getDeviceID());
                params.put(AppConfig.LOC, session.getDeviceLOC());
                params.put(AppConfig.REG, session.getRegID());
                params.put(AppConfig.FORMAT, AppConfig.JSON);
                LoginRequest.getInstance(getApplicationContext()).serverRequest(requestListener, session.getUSER_NAME(), session.getUSER_PASS(),
                        true, AppConfig.USER_LOGIN_URL, params);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Dismisses the progress dialog first, then branches on the status string from whichever
     * request replied.
     */
    @Override
    public void onStatus(String status, String message) {
        try {
            if (pDialog.isShowing())
                pDialog.dismiss();
            if (status.equals("UPDATE")) {
                // The success alert is skipped when the screen was opened by login, because the
                // coming "SUCCESS" leaves this screen.
                userLogin();
                if (!fromLogin)
                    new SweetAlertDialog(CONTEXT, SweetAlertDialog.SUCCESS_TYPE)
                            .setTitleText(getString(R.string.success))
                            .setContentText(message)
                            .show();
            } else if (status.equals("SUCCESS")) {
                if (fromLogin) {
                    // finish removes this screen, so Back from the main screen does not return
                    // here.
                    startActivity(new Intent(CONTEXT, CustomActivity.class));
                    finish();
                } else {
                    fill();
                    // The static listener is null unless another screen has set it, so the balance
                    // refresh happens only then.
                    if (AppConfig.BALUPDATELISTENER_CUSTOMTAB != null)
                        AppConfig.BALUPDATELISTENER_CUSTOMTAB.onUpdate(session, null, "1", "2");
                }
            } else if (status.equals("FAILED")) {
                // "FAILED" shows an error-style alert; any other unknown status gets a
                // warning-style alert with the server's message.
                new SweetAlertDialog(CONTEXT, SweetAlertDialog.ERROR_TYPE)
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
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /** Opened by login, which has finished, Back goes to a new login screen. */
    @Override
    public void onBackPressed() {
        if (fromLogin)
            startActivity(new Intent(CONTEXT, LoginActivity.class));
        finish();
    }
}

/*
 * Collects the old password and a new one typed twice, then submits the change. The submit button
 * (id recharge) runs validateNumber, which requires a non-empty old field, and then
 * confirmPassword, which requires a non-empty new field that matches the confirmation. Only when
 * both pass does onChnage send the API token, the old password and the new one through
 * ChangePasswordRequest, with this activity as the listener. onStatus hides the progress dialog.
 * On "SUCCESS" it stores AppConfig.USER_LOGOUT and USER_TOKEN through setApiToken, opens
 * LoginActivity, and finishes both the activity held in AppConfig.CONTEXTDATA and this one. Any
 * other status shows a warning. A notice taken from the session scrolls across the top.
 */
package com.gardavel.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.gardavel.R;
import com.gardavel.appsession.SessionManager;
import com.gardavel.config.AppConfig;
import com.gardavel.config.CommonsObjects;
import com.gardavel.listener.RequestListener;
import com.gardavel.requestmanager.ChangePasswordRequest;

import java.util.HashMap;
import java.util.Map;

import cn.pedant.SweetAlert.SweetAlertDialog;

public class ChangePasswordActivity extends AppCompatActivity implements View.OnClickListener, RequestListener {


    public static final String TAG = "ChangePasswordActivity";
    public Toolbar toolbar;
    public EditText inputOLD, inputNEW, inputCONF;
    public TextInputLayout inputLayoutOLD, inputLayoutNEW, inputLayoutCONF;
    public CoordinatorLayout coordinatorLayout;
    public Snackbar snackbar;
    public Intent intent;
    public ProgressDialog pDialog;
    public RequestListener requestListener;
    public Context CONTEXT;
    public SessionManager session;
    public static long BACK_PRESS;
    public TextView marqueetext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keyboard starts closed. requestFocus switches it to always visible only when a field
        // fails validation.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_changepassword);
        CONTEXT = ChangePasswordActivity.this;
        requestListener = this;
        session = new SessionManager(CONTEXT);
        // The dialog cannot be cancelled, so it stays up until onStatus hides it.
        pDialog = new ProgressDialog(CONTEXT);
        pDialog.setCancelable(false);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(AppConfig.MORE_CHANGE_PASSWORD);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        coordinatorLayout = findViewById(R.id.coordinatorchange);
        inputLayoutOLD = (TextInputLayout) findViewById(R.id.input_layout_old);
        inputOLD = (EditText) findViewById(R.id.input_old);
        inputLayoutNEW = (TextInputLayout) findViewById(R.id.input_layout_new);
        inputNEW = (EditText) findViewById(R.id.input_new);
        inputLayoutCONF = (TextInputLayout) findViewById(R.id.input_layout_conf);
        inputCONF = (EditText) findViewById(R.id.input_conf);
        marqueetext = findViewById(R.id.marqueetext);
        // The stored notice is parsed as HTML, so any tags in it are rendered rather than shown as
        // text.
        marqueetext.setText(Html.fromHtml(session.getUSER_APP_NOTICE()));
        // A TextView only runs marquee scrolling while it is selected, so the notice would stay
        // still without this call.
        marqueetext.setSelected(true);
        findViewById(R.id.recharge).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.recharge:
                    try {
                        // The old field is checked first. If it is empty, confirmPassword does not
                        // run, and the new and confirm fields keep whatever error state they
                        // already had.
                        if (validateNumber()) {
                            if (confirmPassword()) {
                                String password = inputOLD.getText().toString().trim();
                                // The confirm text is sent as the new password. That is safe to do
                                // because confirmPassword has just checked that it equals the new
                                // field after trimming. For example, " abc" and "abc " both become
                                // "abc", and "abc" is what gets sent.
                                String confirm = inputCONF.getText().toString().trim();
                                onChnage(password, confirm);
                                // The fields are cleared as soon as the request is handed off,
                                // before the server replies, so after a "FAILED" status the user
                                // has to type everything again.
                                inputOLD.setText("");
                                inputNEW.setText("");
                                inputCONF.setText("");
                            }
                        }
                    } catch (Exception e) {
                        // This inner catch only prints the stack trace. Only exceptions that
                        // escape it reach the Crashlytics logging below.
                        e.printStackTrace();
                    }
                    break;
                case R.id.cancel:
                    inputOLD.setText("");
                    inputNEW.setText("");
                    inputCONF.setText("");
                    break;
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    private boolean validateNumber() {
        try {
            // The value is trimmed first, so an old password made only of spaces counts as empty
            // and is rejected.
            if (inputOLD.getText().toString().trim().length() < 1) {
                inputLayoutOLD.setError(getString(R.string.err_msg_old));
                requestFocus(inputOLD);
                return false;
            } else {
                // Clears an error left over from an earlier attempt once the field has a value.
                inputLayoutOLD.setErrorEnabled(false);
            }

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public final boolean confirmPassword() {
        try {
            // The new password is checked for emptiness before the match test. An empty new field
            // therefore reports err_msg_new even when the confirm field is also empty.
            if (inputNEW.getText().toString().trim().length() < 1) {
                inputLayoutNEW.setError(getString(R.string.err_msg_new));
                requestFocus(inputNEW);
                return false;
            } else if (!inputNEW.getText().toString().trim().equals(inputCONF.getText().toString().trim())) {
                inputLayoutCONF.setError(getString(R.string.err_msg_conf));
                requestFocus(inputCONF);
                return false;
            } else {
                // Both error labels are cleared only when every check passes. A failed check
                // leaves the other field's old error in place.
                inputLayoutNEW.setErrorEnabled(false);
                inputLayoutCONF.setErrorEnabled(false);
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
     * The keyboard mode changes only if the view actually took focus. If the request is refused,
     * the keyboard stays hidden.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    public final void onChnage(String old, String newpass) {
        try {
            // When there is no network, a warning is shown and no dialog or request is started, so
            // onStatus is not called for that attempt.
            if (CommonsObjects.networkCheck.checkNow(CONTEXT)) {
                pDialog.setMessage(AppConfig.PLEASEWAIT);
                showDialog();
                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConfig.API_TOKEN, session.getUSER_API_TOKEN());
                params.put(AppConfig.OLDPASSWORD, old);
                params.put(AppConfig.NEWPASSWORD, newpass);
                params.put(AppConfig.FORMAT, AppConfig.JSON);
                // The reply comes back through onStatus because requestListener is this activity.
                ChangePasswordRequest.getInstance(CONTEXT).serverRequest(requestListener, AppConfig.CHANGEPASSWORD_URL, params);
            } else {
                new SweetAlertDialog(CONTEXT, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn)).show();
            }

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onStatus(String status, String msg) {
        try {
            hideDialog();
            // Status strings from the request: "SUCCESS" ends the session and leaves the screen.
            // "FAILED" and "ERROR" show the server message. Anything else shows the generic server
            // string.
            if (status.equals("SUCCESS")) {
                // The stored token is replaced with the AppConfig constants, so later requests no
                // longer carry the old API token.
                session.setApiToken(AppConfig.USER_LOGOUT, AppConfig.USER_TOKEN, AppConfig.USER_TOKEN);
                startActivity(new Intent(CONTEXT, LoginActivity.class));
                ((Activity) AppConfig.CONTEXTDATA).finish();
                finish();
            } else if (status.equals("FAILED")) {
                new SweetAlertDialog(CONTEXT, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(msg).show();
            } else if (status.equals("ERROR")) {
                new SweetAlertDialog(CONTEXT, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(msg).show();
            } else {
                new SweetAlertDialog(CONTEXT, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.server)).show();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    private void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    @Override
    public void onBackPressed() {
        // Back, from either the key or the toolbar arrow, just closes this screen.
        finish();
    }
}

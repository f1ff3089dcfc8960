/*
 * Finishes setting up an IPay remitter whose details are already held in the session, in two steps
 * on the same screen. The send button runs sendOtp. A "TXN" reply in onStatus reveals the OTP row
 * and swaps the send button for submit. Submit checks the field and passes the code to
 * remitterValidate. onStatus moves on to the tabs only for "TXN0" together with a stored verified
 * flag of "1", and shows every other reply as a warning. Both requests share one progress dialog
 * and report back through onStatus.
 */
package com.gardavel.ipaydmr.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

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

/**
 * Verifies a registered but unverified IPay remitter: an OTP is sent to the remitter's mobile,
 * the user enters it, and a verified remitter goes on to IPayTabsActivity.
 */
public class IPayCreateSenderIsVerifiedActivity extends AppCompatActivity implements View.OnClickListener, RequestListener {
    public static final String TAG = IPayCreateSenderIsVerifiedActivity.class.getSimpleName();
    public Context CONTEXT;
    public ProgressDialog pDialog;
    public Toolbar toolbar;
    public SessionManager session;
    public TextView sendername, errorinputOtp;
    public EditText inputOtp;
    public LinearLayout otp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ipay_otp);
        // The activity itself is the context for dialogs and requests, while the session uses the
        // application context.
        CONTEXT = IPayCreateSenderIsVerifiedActivity.this;
        session = new SessionManager(getApplicationContext());
        pDialog = new ProgressDialog(CONTEXT);
        pDialog.setCancelable(false);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.IPAY_OTP_VERIFY));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        sendername = findViewById(R.id.sendername);
        // Shows the remitter as the name followed by the mobile in parentheses, both read from the
        // session.
        sendername.setText(session.getPref_IPAY_NAME() + " ( " + session.getPrefIPayCustomer() + " )");
        otp = findViewById(R.id.otp);
        inputOtp = findViewById(R.id.input_otp);
        errorinputOtp = findViewById(R.id.errorinputotp);
        // Both buttons lead to onClick. The layout decides which one shows first, and onStatus
        // swaps them once an OTP is sent.
        findViewById(R.id.btn_sendotp).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        try {
            if (v.getId() == R.id.btn_sendotp) {
                sendOtp();
            } else if (v.getId() == R.id.btn_submit) {
                // An empty OTP shows the inline error and sends nothing. A filled one hides the
                // error before the request goes out.
                if (inputOtp.getText().toString().trim().length() < 1) {
                    errorinputOtp.setText(getString(R.string.err_msg_otp));
                    errorinputOtp.setVisibility(View.VISIBLE);
                    inputOtp.requestFocus();
                } else {
                    errorinputOtp.setVisibility(View.GONE);
                    remitterValidate(inputOtp.getText().toString().trim());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /** Has the server send the remitter a new OTP; the stored name and pincode go with it. */
    public final void sendOtp() {
        try {
            if (CommonsObjects.networkCheck.checkNow(CONTEXT)) {
                pDialog.setMessage(AppConfig.PLEASEWAIT);
                showDialog();
                Map<String, String> params = new HashMap<>();
                params.put(AppConfig.API_TOKEN, session.getUSER_API_TOKEN());
                // Mobile, name and pincode are read from the session when the button is pressed,
                // so they must be stored before then.
                params.put(AppConfig.IPAY_MOBILE, session.getPrefIPayCustomer());
                params.put(AppConfig.IPAY_NAME, session.getPref_IPAY_NAME());
                params.put(AppConfig.IPAY_PINCODE, session.getPref_IPAY_PINCODE());
                params.put(AppConfig.FORMAT, AppConfig.JSON);
                IPayRemitterRegistrationRequest.getInstance(CONTEXT).serverRequest(this, AppConfig.IPAY_REMITTER_RESENDOTP_URL, params);
            } else {
                new SweetAlertDialog(CONTEXT, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(getString(R.string.network_conn)).show();
            }
        } catch (Exception e) {
            // The tag is logged before the exception so the crash report shows which screen
            // failed.
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Sends the typed OTP with the remitter's mobile and stored id. onStatus then checks "TXN0"
     * together with the verified flag that the reply stored.
     */
    public final void remitterValidate(String otp) {
        try {
            if (CommonsObjects.networkCheck.checkNow(CONTEXT)) {
                pDialog.setMessage(AppConfig.PLEASEWAIT);
                showDialog();
                Map<String, String> params = new HashMap<>();
                params.put(AppConfig.API_TOKEN, session.getUSER_API_TOKEN());
                params.put(AppConfig.IPAY_MOBILE, session.getPrefIPayCustomer());
                params.put(AppConfig.IPAY_REMITTER_ID, session.getPref_IPAY_ID());
                params.put(AppConfig.IPAY_OTP, otp);
                params.put(AppConfig.FORMAT, AppConfig.JSON);
                IPayBeneficiaryValidationRequest.getInstance(CONTEXT).serverRequest(this, AppConfig.IPAY_REMITTER_VALIDATE_URL, params);
            } else {
                new SweetAlertDialog(CONTEXT, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(getString(R.string.network_conn)).show();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /** "TXN": the OTP was sent; "TXN0" with the remitter now verified: on to the tabs. */
    @Override
    public void onStatus(String status, String message) {
        try {
            hideDialog();
            // Once an OTP is out, the OTP row and the submit button take the place of the send
            // button.
            if (status.equals("TXN")) {
                otp.setVisibility(View.VISIBLE);
                findViewById(R.id.btn_sendotp).setVisibility(View.GONE);
                findViewById(R.id.btn_submit).setVisibility(View.VISIBLE);
                new SweetAlertDialog(CONTEXT, SweetAlertDialog.SUCCESS_TYPE)
                        .setTitleText(getString(R.string.success)).setContentText(message).show();
            } else if (status.equals("TXN0") && session.getPref_IPAY_IS_VERIFIED().equals("1")) {
                // Only a "TXN0" whose stored verified flag is "1" gets here. With any other flag,
                // the else branch shows the server message as a warning.
                new SweetAlertDialog(CONTEXT, SweetAlertDialog.SUCCESS_TYPE)
                        .setTitleText(getString(R.string.success)).setContentText(message)
                        .setConfirmText(getString(R.string.ok))
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                                // Moving on waits for the user's OK. finish takes this screen off
                                // the back stack, so back from the tabs does not return here.
                                startActivity(new Intent(CONTEXT, IPayTabsActivity.class));
                                overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                                finish();
                            }
                        }).show();
            } else {
                new SweetAlertDialog(CONTEXT, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops)).setContentText(message).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Guarded so that overlapping requests neither show nor dismiss the shared dialog twice.
     */
    private void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    /**
     * Hides only a dialog that is showing, so every onStatus branch can call it safely.
     */
    private void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }
}

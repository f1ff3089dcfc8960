/*
 * Entry screen for the SP transfer flow. It takes a customer number, checks it on the server, and
 * routes on the code the server returns. onClick checks the length, saves the number to the
 * session, and calls validateCustomer. validateCustomer sends the number through
 * SPValidateCustomerRequest with this activity as listener. That request writes the customer's
 * details to the session on success, then calls onStatus here, which closes the progress dialog
 * and opens the next screen. This screen is not finished, so going back returns to it.
 */
package com.gardavel.spdmr.sptransfer;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.gardavel.R;
import com.gardavel.appsession.SessionManager;
import com.gardavel.config.AppConfig;
import com.gardavel.config.CommonsObjects;
import com.gardavel.listener.RequestListener;
import com.gardavel.spdmr.sprequestdmr.SPValidateCustomerRequest;

import java.util.HashMap;
import java.util.Map;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * The SP money-transfer entry: checks the customer's mobile, then opens the beneficiaries hub for
 * a registered customer or the registration for an unknown one.
 */
public class SPTransferActivity extends AppCompatActivity implements View.OnClickListener, RequestListener {
    public static final String TAG = SPTransferActivity.class.getSimpleName();
    public Context CONTEXT;
    public ProgressDialog pDialog;
    public SessionManager session;
    public Toolbar toolbar;
    public TextInputLayout input_layout_customer_no;
    /**
     * Only its trimmed text is used, and only in onClick.
     */
    public EditText input_customer_no;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer);
        CONTEXT = SPTransferActivity.this;
        session = new SessionManager(getApplicationContext());
        pDialog = new ProgressDialog(CONTEXT);
        // Not cancellable by back. It is dismissed only in onStatus once the server answers.
        pDialog.setCancelable(false);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.fund_transfer));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        input_layout_customer_no = findViewById(R.id.input_layout_customer_no);
        input_customer_no = findViewById(R.id.input_customer_no);
        findViewById(R.id.btn_customer).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        try {
            if (v.getId() == R.id.btn_customer) {
                // Length is the only rule here: 0 characters, 1 to 9 characters, or 10 or more.
                // The code does not check that the characters are digits.
                String number = input_customer_no.getText().toString().trim();
                if (number.length() < 1) {
                    input_layout_customer_no.setError(getString(R.string.err_msg_cust_number));
                    input_customer_no.requestFocus();
                } else if (number.length() <= 9) {
                    input_layout_customer_no.setError(getString(R.string.err_msg_cust_numberp));
                    input_customer_no.requestFocus();
                } else {
                    input_layout_customer_no.setErrorEnabled(false);
                    // Kept before the check: the registration screen prefills it for an unknown
                    // customer.
                    session.setPref(SessionManager.PREF_CUSTOMER, number);
                    // The same trimmed value that was just saved to the session.
                    validateCustomer(number);
                }
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    public final void validateCustomer(String number) {
        try {
            // Offline, the user only sees a warning. The number stays saved in the session but is
            // not checked.
            if (CommonsObjects.networkCheck.checkNow(CONTEXT)) {
                pDialog.setMessage(AppConfig.PLEASEWAIT);
                showDialog();
                Map<String, String> params = new HashMap<>();
                params.put(AppConfig.API_TOKEN, session.getUSER_API_TOKEN());
                // "d" plus the current millisecond count, so each check sends a different value.
                params.put(AppConfig.SESSION, "d" + System.currentTimeMillis());
                params.put(AppConfig.NUMBER, number);
                params.put(AppConfig.FORMAT, AppConfig.JSON);
                // The shared request object replaces its listener with this activity. Its reply
                // arrives in onStatus below.
                SPValidateCustomerRequest.getInstance(CONTEXT).serverRequest(this, AppConfig.VALIDATE_URL, params);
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

    /** "0": a registered customer, on to the hub; "2": not registered, on to registration. */
    @Override
    public void onStatus(String status, String message) {
        try {
            // Hidden first so that every branch, including the error dialog, leaves the screen
            // usable.
            hideDialog();
            if (status.equals("0")) {
                // The activity is not finished, so going back from the hub returns here to enter
                // another number.
                startActivity(new Intent(CONTEXT, SPAddBeneAndBeneDataTabsActivity.class));
                overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
            } else if (status.equals("2")) {
                // The registration screen reads the number that onClick saved to the session.
                startActivity(new Intent(CONTEXT, SPCustomerRegisterActivity.class));
                overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
            } else {
                // Any other code, including "ERROR" and "ELSE", shows the message that came with
                // it.
                new SweetAlertDialog(CONTEXT, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(message).show();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Checks isShowing first so that showing or hiding twice does nothing.
     */
    private void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }
}

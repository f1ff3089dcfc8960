/*
 * Collects the one-time code a customer received and submits it through SPOTCRequest. The code
 * goes along with the reference, IFSC and customer number that arrived as intent extras. onCreate
 * reads the extras and shows the customer number. The button checks that the field is not empty,
 * and sendOtc builds the parameters and sends them with this activity as listener. onStatus closes
 * the progress dialog and then either moves on or shows the server's message.
 */
package com.gardavel.spdmr.sptransfer;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.gardavel.R;
import com.gardavel.appsession.SessionManager;
import com.gardavel.config.AppConfig;
import com.gardavel.config.CommonsObjects;
import com.gardavel.listener.RequestListener;
import com.gardavel.spdmr.sprequestdmr.SPOTCRequest;

import java.util.HashMap;
import java.util.Map;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Takes the OTC sent to a customer and sends it with the OTC reference ("OTC" extra), the
 * customer's number ("CUST") and the IFSC ("IFSC"); a registered customer opens the hub.
 */
public class SPOTCActivity extends AppCompatActivity implements View.OnClickListener, RequestListener {
    public static final String TAG = SPOTCActivity.class.getSimpleName();
    public Context CONTEXT;
    public ProgressDialog pDialog;
    public SessionManager session;
    public Toolbar toolbar;
    public TextInputLayout input_layout_otc;
    public EditText input_otc;
    /**
     * Filled once from the intent in onCreate. Each is null if its extra was not supplied, and is
     * sent as-is.
     */
    public String otcrefcode, ifsc, customer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otc);
        CONTEXT = SPOTCActivity.this;
        session = new SessionManager(getApplicationContext());
        pDialog = new ProgressDialog(CONTEXT);
        // The dialog cannot be dismissed with back. Only hideDialog in onStatus closes it, so the
        // screen stays blocked until a reply or error arrives.
        pDialog.setCancelable(false);

        otcrefcode = getIntent().getStringExtra(AppConfig.OTC_CODE);
        ifsc = getIntent().getStringExtra(AppConfig.IFSC);
        customer = getIntent().getStringExtra(AppConfig.CUST);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.otc));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ((TextView) findViewById(R.id.mobile_no)).setText(customer);
        input_layout_otc = findViewById(R.id.input_layout_otc);
        input_otc = findViewById(R.id.input_otc);
        findViewById(R.id.btn_otc).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        try {
            if (v.getId() == R.id.btn_otc) {
                // Whitespace-only input counts as empty. Any non-empty text is accepted without a
                // length or digit check.
                if (input_otc.getText().toString().trim().length() < 1) {
                    input_layout_otc.setError(getString(R.string.hint_otc));
                    input_otc.requestFocus();
                } else {
                    // Clears an error left by an earlier empty submit.
                    input_layout_otc.setErrorEnabled(false);
                    sendOtc(input_otc.getText().toString().trim());
                }
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    public final void sendOtc(String otc) {
        try {
            // When offline, no dialog is shown and nothing is sent, only a warning.
            if (CommonsObjects.networkCheck.checkNow(CONTEXT)) {
                pDialog.setMessage(AppConfig.PLEASEWAIT);
                showDialog();
                Map<String, String> params = new HashMap<>();
                params.put(AppConfig.API_TOKEN, session.getUSER_API_TOKEN());
                // A fresh value on every call: "d" followed by the current millisecond count.
                params.put(AppConfig.SESSION, "d" + System.currentTimeMillis());
                params.put(AppConfig.NUMBER, customer);
                params.put(AppConfig.OTC, otc);
                params.put(AppConfig.OTCREFCODE, otcrefcode);
                params.put(AppConfig.BENEIFSC, ifsc);
                params.put(AppConfig.FORMAT, AppConfig.JSON);
                // The shared request object keeps only the latest listener, which is this
                // activity.
                SPOTCRequest.getInstance(CONTEXT).serverRequest(this, AppConfig.ADDBENEFICIARYOTC_URL, params);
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
    public void onStatus(String status, String message) {
        try {
            // Closed before any branch, so both success and failure leave the screen usable.
            hideDialog();
            if (status.equals("0")) {
                startActivity(new Intent(CONTEXT, SPAddBeneAndBeneDataTabsActivity.class));
                // Finishing removes this screen, so going back from the next screen skips the code
                // entry.
                finish();
                // Must follow startActivity and finish to apply the slide animation to this
                // switch.
                overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
            } else {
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
     * The isShowing guard keeps a second submit from calling show on a dialog that is already
     * open.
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

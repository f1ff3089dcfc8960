/*
 * Adds money to the wallet through a UPI app. The user enters an amount, validateAmount checks it,
 * and generateOrder asks the server for an order through GenerateOrderRequest. onStatus receives
 * the order link and opens a chooser for it. The UPI app's answer comes back to onActivityResult,
 * which shows a success or failure dialog. Subclasses change layout, title and orderUrl in
 * instance initializers. Those run during construction, before onCreate, so setContentView, the
 * toolbar and the order request use the subclass values.
 */
package com.gardavel.usingupi.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.gardavel.R;
import com.gardavel.appsession.SessionManager;
import com.gardavel.config.AppConfig;
import com.gardavel.config.CommonsObjects;
import com.gardavel.listener.RequestListener;
import com.gardavel.requestmanager.GenerateOrderRequest;

import java.util.HashMap;
import java.util.Map;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Add money through a UPI app: an amount within the session's PG min and max, an order from this
 * screen's GENERATE_* URL, then the order's upi:// link handed to a UPI app on the phone. The other
 * UPI add-money screens are this one with another layout, title and order URL.
 */
public class UsingMobRobIntentUPIActivity extends AppCompatActivity implements View.OnClickListener, RequestListener {
    public static final String TAG = UsingMobRobIntentUPIActivity.class.getSimpleName();
    /**
     * Request code for the chooser. onActivityResult ignores results with any other code.
     */
    public static final int UPI_PAY = 1;
    /**
     * The layout inflated by onCreate. A subclass may replace it with another layout that has the
     * same view ids, or findViewById returns null.
     */
    public int layout = R.layout.activity_mobrobupi;
    public int title = R.string.using_upi;
    /**
     * The URL generateOrder sends the order request to. Subclasses reassign it.
     */
    public String orderUrl = AppConfig.GENERATE_ORORDER_UPI_MG2_URL;
    public Context CONTEXT;
    public ProgressDialog pDialog;
    public SessionManager session;
    public Toolbar toolbar;
    public EditText load_amount;
    public TextView valid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout);
        CONTEXT = this;
        session = new SessionManager(getApplicationContext());
        pDialog = new ProgressDialog(CONTEXT);
        pDialog.setCancelable(false);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(title));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        load_amount = findViewById(R.id.load_amount);
        valid = findViewById(R.id.valid);
        findViewById(R.id.btn_load).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The && means generateOrder runs only after the amount passes.
        if (v.getId() == R.id.btn_load && validateAmount()) {
            generateOrder();
        }
    }

    /** min <= amount <= max, both from the session; otherwise the range is shown under the field. */
    private boolean validateAmount() {
        String amount = load_amount.getText().toString().trim();
        // The text must be digits with an optional one- or two-digit fraction: "100" and "100.5"
        // pass, while "100.", ".5" and "1e3" fail. The session limits are then parsed as doubles.
        // Example: with min "10" and max "5000", "10" and "5000" pass, while "9.99" and "5000.01"
        // show the range.
        if (amount.matches("\\d+(\\.\\d{1,2})?")
                && Double.parseDouble(amount) >= Double.parseDouble(session.getPrefPgminamt())
                && Double.parseDouble(amount) <= Double.parseDouble(session.getPrefPgmaxamt())) {
            valid.setVisibility(View.GONE);
            return true;
        }
        valid.setVisibility(View.VISIBLE);
        // The message uses the limit strings exactly as stored in the session, without formatting.
        valid.setText("Enter an amount from " + AppConfig.RUPEE_SIGN + session.getPrefPgminamt() + " to " + AppConfig.RUPEE_SIGN + session.getPrefPgmaxamt());
        return false;
    }

    private void generateOrder() {
        try {
            // Offline, only a warning is shown and no order is requested.
            if (CommonsObjects.networkCheck.checkNow(getApplicationContext())) {
                pDialog.setMessage(AppConfig.PLEASEWAIT);
                if (!pDialog.isShowing())
                    pDialog.show();
                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConfig.API_TOKEN, session.getUSER_API_TOKEN());
                // The same trimmed text that validateAmount accepted, sent unchanged.
                params.put(AppConfig.AMT, load_amount.getText().toString().trim());
                params.put(AppConfig.FORMAT, AppConfig.JSON);
                // The reply comes back to onStatus below. The shared request object keeps this
                // activity as its listener.
                GenerateOrderRequest.getInstance(getApplicationContext()).serverRequest(this, orderUrl, params);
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

    @Override
    public void onStatus(String status, String message) {
        try {
            // Dismissed before any branch, whatever the status.
            if (pDialog.isShowing())
                pDialog.dismiss();
            // For "ORDER", message is the link itself. It is wrapped in a chooser titled with this
            // screen's title, so the user picks the UPI app, and the result returns under UPI_PAY.
            if (status.equals("ORDER")) {
                startActivityForResult(Intent.createChooser(new Intent(Intent.ACTION_VIEW, Uri.parse(message)), getString(title)), UPI_PAY);
            } else if (status.equals("FAILED")) {
                new SweetAlertDialog(CONTEXT, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText(getString(R.string.failed))
                        .setContentText(message)
                        .show();
            } else {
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

    /** A UPI app answers "response" = "...&Status=SUCCESS&..."; anything else, or no answer, is unpaid. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != UPI_PAY)
            return;
        // data is null when the user backs out of the chooser or the UPI app returns nothing. That
        // case gives a null response and falls to the failure dialog.
        String response = data == null ? null : data.getStringExtra("response");
        // The match ignores case because of toUpperCase. "txnId=1&Status=Success" counts as paid,
        // while "Status=FAILURE" or a cancelled result does not.
        if (resultCode == RESULT_OK && response != null && response.toUpperCase().contains("STATUS=SUCCESS")) {
            new SweetAlertDialog(CONTEXT, SweetAlertDialog.SUCCESS_TYPE)
                    .setTitleText(getString(R.string.success))
                    .setContentText("Payment done. Your wallet is credited once the bank confirms it.")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                            // The screen closes only after the user confirms the success dialog.
                            finish();
                        }
                    }).show();
        } else {
            // The screen stays open after a failure, so the user can try again with the same
            // amount.
            new SweetAlertDialog(CONTEXT, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText(getString(R.string.failed))
                    .setContentText("Payment not completed. No money was added to your wallet.")
                    .show();
        }
    }
}

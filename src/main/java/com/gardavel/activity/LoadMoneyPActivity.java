/*
 * Amount checks, order creation and the gateway hand-off run in sequence. onClick calls
 * validateAmount, then generateOrder posts the token and amount through GenerateOrderRequest with
 * this activity as listener, and onStatus receives the reply. An ORDER status carries a URL opened
 * with ACTION_VIEW under request code PG_PAY; FAILED and ERROR show the server's message, and any
 * other status shows a generic server error. onActivityResult judges the outcome from the result
 * code alone, and onUpdate redraws the balance line from a session it is given.
 */
package com.gardavel.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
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
import com.gardavel.listener.BalUpdateListener;
import com.gardavel.listener.RequestListener;
import com.gardavel.model.RechargeBean;
import com.gardavel.requestmanager.GenerateOrderRequest;

import java.util.HashMap;
import java.util.Map;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Wallet screen that shows the current balance and an amount field with a fixed minimum of 10. It
 * registers itself as the wallet balance listener. Load creates an HDFC payment gateway order and
 * hands its page over to the gateway.
 */
public class LoadMoneyPActivity extends AppCompatActivity implements View.OnClickListener, BalUpdateListener, RequestListener {
    /**
     * Request code for the gateway page; onActivityResult ignores every other code.
     */
    public static final int PG_PAY = 1;
    public static long BACK_PRESS;
    public static final String TAG = LoadMoneyPActivity.class.getSimpleName();
    public Context CONTEXT;
    public Intent intent;
    public ProgressDialog pDialog;
    public SessionManager session;
    public BalUpdateListener balUpdateListener;
    public Snackbar snackbar;
    public RequestListener requestListener;
    public TextInputLayout inputLayoutName, inputLayoutNumber, inputLayoutEmail;
    public String Amount = "0";
    public EditText load_amount;
    public CoordinatorLayout coordinatorLayout;
    public Button btn_load;
    public TextView load_username, load_user, rs, valid;
    public Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_ploadmoney);
        CONTEXT = LoadMoneyPActivity.this;
        this.balUpdateListener = this;
        this.requestListener = this;
        // Stored in a static AppConfig field so that code holding that field can reach onUpdate on
        // this activity; each new instance overwrites it in its own onCreate.
        AppConfig.BALUPDATELISTENER_WALLET = LoadMoneyPActivity.this;
        session = new SessionManager(getApplicationContext());
        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        load_amount = (EditText) findViewById(R.id.load_amount);
        load_amount.addTextChangedListener(new MyTextWatcher(load_amount));
        load_user = (TextView) findViewById(R.id.name);
        load_user.setText(session.getUSER_FIRST() + " " + session.getUSER_LAST());
        load_username = (TextView) findViewById(R.id.userid);
        load_username.setText(session.getUSER_NAME());
        rs = (TextView) findViewById(R.id.pre_amt);
        // USER_BALANCE is parsed as a double and printed back, so "250" appears as 250.0 after the
        // rupee sign.
        rs.setText(AppConfig.RUPEE_SIGN + Double.valueOf(session.getUSER_BALANCE()).toString());
        valid = (TextView) findViewById(R.id.valid);
        // load_user is reassigned here. The name view above keeps its full-name text, and from now
        // on the field points at the load_user view.
        load_user = (TextView) findViewById(R.id.load_user);
        load_user.setText("to " + session.getUSER_FIRST() + " " + session.getUSER_LAST() + "( " + session.getUSER_NAME() + " )");
        requestFocus(load_amount);

        findViewById(R.id.btn_load).setOnClickListener(this);
    }

    @Override
    public void onUpdate(SessionManager session, RechargeBean rb, String type_S, String value) {
        // Only the balance text is refreshed, from the session passed in; a null session is
        // ignored, and the other arguments are not used.
        if (session != null) {
            try {
                rs.setText(AppConfig.RUPEE_SIGN + Double.valueOf(session.getUSER_BALANCE()).toString());
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().log(TAG);
                FirebaseCrashlytics.getInstance().recordException(e);
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        try {
            if (v.getId() == R.id.btn_load) {
                // The inner catch only prints, so errors from validation or generateOrder are not
                // sent to Crashlytics.
                try {
                    if (validateAmount())
                        generateOrder();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Requires a whole number of at least 10, with no upper bound. Empty text requests focus,
     * shows the hint and returns false; "9" fails because 9 <= min - 1, and "10" returns true.
     * Decimal or non-numeric text such as "10.5" makes parseInt throw; the catch records it and
     * returns false with the hint left as it was.
     */
    public final boolean validateAmount() {

        try {
            int am = 0;
            int min = 10;
            if (load_amount.getText().toString().trim().length() > 0) {
                am = Integer.parseInt(load_amount.getText().toString().trim());
            }
            if (load_amount.getText().toString().trim().length() < 1) {
                requestFocus(load_amount);

                valid.setVisibility(View.VISIBLE);
                valid.setText("Paying Default Amount ₹ " + min);

                return false;
            } else if (am <= (min - 1)) {
                valid.setVisibility(View.VISIBLE);
                valid.setText("Paying Default Amount ₹ " + min);

                return false;
            } else {

                return true;
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
            return false;
        }

    }

    /**
     * Runs only with a network connection. It shows the progress dialog, then sends the API token,
     * the trimmed amount and the JSON format flag with this activity as listener, so the reply
     * lands in onStatus, which dismisses the dialog. When offline it shows a warning dialog and
     * sends nothing.
     */
    private void generateOrder() {
        try {
            if (CommonsObjects.networkCheck.checkNow(getApplicationContext())) {
                pDialog.setMessage(AppConfig.PLEASEWAIT);
                if (!pDialog.isShowing())
                    pDialog.show();
                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConfig.API_TOKEN, session.getUSER_API_TOKEN());
                params.put(AppConfig.AMT, load_amount.getText().toString().trim());
                params.put(AppConfig.FORMAT, AppConfig.JSON);
                GenerateOrderRequest.getInstance(getApplicationContext()).serverRequest(requestListener, AppConfig.GENERATE_HDFC_PG_URL, params);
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
            if (pDialog.isShowing())
                pDialog.dismiss();
            // Status strings are matched exactly; a null status throws after the dialog has been
            // dismissed, and the catch only records it.
            if (status.equals("ORDER")) {
                // For ORDER the message is the gateway page URL; starting it for a result under
                // PG_PAY is what brings control back to onActivityResult.
                startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(message)), PG_PAY);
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

    /** Only a gateway that answers RESULT_OK has taken the payment; coming back any other way is unpaid. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // PG_PAY is the only request code this screen starts, so any other result is left to the
        // superclass call above.
        if (requestCode != PG_PAY)
            return;
        // Neither dialog finishes the activity, so the user stays on the wallet screen.
        if (resultCode == RESULT_OK) {
            new SweetAlertDialog(CONTEXT, SweetAlertDialog.SUCCESS_TYPE)
                    .setTitleText(getString(R.string.success))
                    .setContentText("Payment done. Your wallet is credited once the bank confirms it.")
                    .show();
        } else {
            new SweetAlertDialog(CONTEXT, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText(getString(R.string.failed))
                    .setContentText("Payment not completed. No money was added to your wallet.")
                    .show();
        }
    }

    /**
     * When the view takes focus, switches the keyboard to always visible, overriding the hidden
     * mode set at the top of onCreate.
     */
    public final void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }



    /**
     * Mirrors validateAmount on every edit without moving focus: the hint shows for empty text or
     * amounts below 10 and is hidden from 10 up. Integer.parseInt makes text like "12.5" throw;
     * the throw is recorded to Crashlytics and the hint stays as it was.
     */
    public class MyTextWatcher implements TextWatcher {
        public View view;

        public MyTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (view.getId() == R.id.load_amount) {

                try {
                    // Clearing a lone "0" runs this watcher again through setText; that nested
                    // call sees empty text and shows the minimum hint, and the outer call then
                    // continues with the same empty text.
                    if (load_amount.getText().toString().trim().equals("0"))
                        load_amount.setText("");
                    int am = 0;
                    int min = 10;
                    if (load_amount.getText().toString().trim().length() > 0) {
                        am = Integer.parseInt(load_amount.getText().toString().trim());
                    }
                    if (load_amount.getText().toString().trim().length() < 1) {

                        valid.setVisibility(View.VISIBLE);
                        valid.setText("Paying Default Amount ₹ " + min);
                    } else if (am <= (min - 1)) {
                        valid.setVisibility(View.VISIBLE);
                        valid.setText("Paying Default Amount ₹ " + min);

                    } else {
                        valid.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().log(TAG);
                    FirebaseCrashlytics.getInstance().recordException(e);
                    e.printStackTrace();
                }
            }

        }

        public void afterTextChanged(Editable s) {
        }
    }
}

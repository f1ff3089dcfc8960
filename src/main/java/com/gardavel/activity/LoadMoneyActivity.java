/*
 * Adds money to the signed-in user's balance through a UPI order. The amount field is checked live
 * against the session's minimum and maximum, and a valid amount is sent with the chosen balance
 * type to AtomUpiClient.generateOrder. A blocking progress dialog is shown before that call and is
 * hidden by onOrderResponse or onOrderFailed. onTransactionCompleted then shows one dialog per
 * status code, and on SUCCESS it also re-runs the login request with the stored credentials. The
 * dmr balance choice is offered only when the session flag is the string "true".
 */
package com.gardavel.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.bhimapp.upisdk.AtomUpiClient;
import com.bhimapp.upisdk.listeners.TransactionListener;
import com.bhimapp.upisdk.model.OrderUpiRequest;
import com.bhimapp.upisdk.model.OrderUpiResponse;
import com.bhimapp.upisdk.model.TransactionRes;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.gardavel.R;
import com.gardavel.appsession.SessionManager;
import com.gardavel.config.AppConfig;
import com.gardavel.config.CommonsObjects;
import com.gardavel.listener.BalUpdateListener;
import com.gardavel.listener.RequestListener;
import com.gardavel.requestmanager.LoginRequest;

import java.util.HashMap;
import java.util.Map;

import cn.pedant.SweetAlert.SweetAlertDialog;

public class LoadMoneyActivity extends AppCompatActivity implements View.OnClickListener, RequestListener, TransactionListener {
    public static final String TAG = LoadMoneyActivity.class.getSimpleName();
    public static long BACK_PRESS;
    /**
     * Holds this activity; dialogs are built on it, and the confirm callbacks cast it back to
     * Activity to finish the screen.
     */
    public Context CONTEXT;
    public Intent intent;
    public ProgressDialog pDialog;
    public SessionManager session;
    public BalUpdateListener balUpdateListener;
    public Snackbar snackbar;
    public EditText amt;
    public CoordinatorLayout coordinatorLayout;
    public Button btn_load;
    public TextView load_amount, load_user, valid;
    public Toolbar toolbar;
    public RequestListener requestListener;
    public String ORDER_ID = "0";
    public RadioGroup radioGroup;
    /**
     * Balance type sent with the order; it stays "main" unless the dmr radio button is checked
     * while that option is visible.
     */
    public String type = "main";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keyboard starts hidden; requestFocus at the end of onCreate switches it to always
        // visible once the amount field takes focus, so this line has to come first.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_upiloadmoney);
        CONTEXT = LoadMoneyActivity.this;
        this.requestListener = this;
        session = new SessionManager(getApplicationContext());
        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.title_nav_money));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        load_amount = (TextView) findViewById(R.id.load_amount);
        // The watcher only refreshes the min/max hint; it does not block the Load button, which
        // validates again on click.
        load_amount.addTextChangedListener(new MyTextWatcher(load_amount));
        valid = (TextView) findViewById(R.id.valid);
        load_user = (TextView) findViewById(R.id.load_user);
        load_user.setText("to " + session.getUSER_FIRST() + " " + session.getUSER_LAST() + "( " + session.getUSER_NAME() + " )");

        radioGroup = (RadioGroup) findViewById(R.id.radiogroup);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only these two button ids change type; any other checked id leaves the previous
                // value.
                if (checkedId == R.id.main) {
                    type = "main";
                } else if (checkedId == R.id.dmr) {
                    type = "dmr";
                }
            }
        });

        // The flag is compared as a string, so only the exact value "true" shows the dmr choice;
        // otherwise type is reset to "main" so the order goes as main.
        if (session.getPrefEnableSeparatedmrbalance().equals("true")) {
            findViewById(R.id.dmr_view).setVisibility(View.VISIBLE);
        } else {
            type = "main";
            findViewById(R.id.dmr_view).setVisibility(View.GONE);
        }

        requestFocus(load_amount);

        findViewById(R.id.btn_load).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The inner catch only prints the stack trace, so failures from validation or the order
        // call never reach Crashlytics; only the outer catch records.
        try {
            if (v.getId() == R.id.btn_load) {
                try {
                    if (validateAmount()) {
                        String format = AppConfig.JSON;

                        String amount = load_amount.getText().toString().trim();

                        pDialog.setMessage(AppConfig.PLEASEWAIT);
                        // Shown before the asynchronous order; because it is not cancelable, it
                        // stays up until onOrderResponse or onOrderFailed dismisses it.
                        showDialog();

                        OrderUpiRequest orderRequest = new OrderUpiRequest();
                        orderRequest.setFormat(format);
                        orderRequest.setAmt(amount);
                        orderRequest.setApiToken(session.getUSER_API_TOKEN());
                        orderRequest.setType(type);
                        orderRequest.setDomainName(AppConfig.IMG_URL);

                        // This activity is passed as both the context and the TransactionListener,
                        // so the order and transaction results come back through the callbacks
                        // below.
                        AtomUpiClient.generateOrder(this, this, orderRequest, getSupportFragmentManager());
                    }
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
     * Accepts the amount only inside the session's inclusive min/max range, parsing all three
     * strings as doubles. With min "100" and max "5000", "50" shows the min hint and returns
     * false, "6000" shows the max hint and returns false, and "100" or "5000" return true. An
     * empty or non-numeric field makes parseDouble throw; the catch records it and returns false
     * without touching the hint. A true result does not hide the hint; the text watcher does that.
     */
    private boolean validateAmount() {

        try {
            if (Double.parseDouble(load_amount.getText().toString().trim()) < Double.parseDouble(session.getPrefPgminamt())) {

                valid.setVisibility(View.VISIBLE);
                valid.setText("Paying Default Amount ₹ " + session.getPrefPgminamt());

                return false;
            } else if (Double.parseDouble(load_amount.getText().toString().trim()) > Double.parseDouble(session.getPrefPgmaxamt())) {

                valid.setVisibility(View.VISIBLE);
                valid.setText("Paying Max Amount ₹ " + session.getPrefPgmaxamt());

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
     * Asks for focus, and only if the view takes it, switches the keyboard from the hidden mode
     * set in onCreate to always visible.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    @Override
    public void onStatus(String status, String message) {

    }

    /**
     * Sends the stored user name, password, device id and registration id to the login endpoint,
     * with this activity as the request listener; it is called only after a SUCCESS transaction.
     * Without a network connection it shows a warning dialog and sends nothing.
     */
    private void userLogin() {
        try {
            if (CommonsObjects.networkCheck.checkNow(CONTEXT)) {
                Map<String, String> params = new HashMap<>();
                params.put(AppConfig.UID, session.getUSER_NAME());
                params.put(AppConfig.PWD, session.getUSER_PASS());
                params.put(AppConfig.IP, session.getDeviceID());
                params.put(AppConfig.REG, session.getRegID());
                params.put(AppConfig.FORMAT, AppConfig.JSON);


                LoginRequest.getInstance(CONTEXT).serverRequest(requestListener, session.getUSER_NAME(), session.getUSER_PASS(), true, AppConfig.USER_LOGIN_URL, params);
            } else {
                new SweetAlertDialog(CONTEXT, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(CONTEXT.getString(R.string.oops))
                        .setContentText(CONTEXT.getString(R.string.network_conn))
                        .show();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Guarded by isShowing so that a repeated call does nothing; hideDialog below follows the same
     * rule.
     */
    private void showDialog() {
        if (!pDialog.isShowing()) {
            pDialog.show();
        }
    }

    private void hideDialog() {
        if (pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }

    @Override
    public void onOrderResponse(final OrderUpiResponse orderRes) {

        try {
            // Only dismisses the progress dialog opened in onClick; the order response itself is
            // not read here.
            hideDialog();


        } catch (Exception e) {

            if (AppConfig.LOG)
                Log.e(TAG, e.toString());

            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public void onTransactionCompleted(TransactionRes transactionRes) {

        if (AppConfig.LOG)
            Log.e("TransactionDetails", transactionRes.toString());

        try {

            // Status codes are matched exactly. A null status code throws here, and the catch then
            // records a new exception carrying the response text instead of the caught one.
            if (transactionRes.getStatuscode().equals("SUCCESS")) {
                // The login request starts before the dialog is shown, so it runs while the user
                // reads it; confirming the dialog finishes the activity.
                userLogin();
                new SweetAlertDialog(CONTEXT, SweetAlertDialog.SUCCESS_TYPE)
                        .setTitleText(transactionRes.getStatuscode())
                        .setContentText(transactionRes.getStatus())
                        .setConfirmText(CONTEXT.getResources().getString(R.string.ok))
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();

                                ((Activity) CONTEXT).finish();
                            }
                        }).show();
            } else if (transactionRes.getStatuscode().equals("PENDING")) {
                // PENDING uses the same success-style dialog as SUCCESS but skips userLogin;
                // confirming it also finishes the screen.
                new SweetAlertDialog(CONTEXT, SweetAlertDialog.SUCCESS_TYPE)
                        .setTitleText(transactionRes.getStatuscode())
                        .setContentText(transactionRes.getStatus())
                        .setConfirmText(CONTEXT.getResources().getString(R.string.ok))
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();

                                ((Activity) CONTEXT).finish();
                            }
                        }).show();
            } else if (transactionRes.getStatuscode().equals("FAILED")) {
                // FAILED shows a warning dialog with the status text, and confirming it finishes
                // the screen.
                new SweetAlertDialog(CONTEXT, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(transactionRes.getStatuscode())
                        .setContentText(transactionRes.getStatus())
                        .setConfirmText(CONTEXT.getResources().getString(R.string.ok))
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();

                                ((Activity) CONTEXT).finish();
                            }
                        }).show();
            } else {
                // Any other status code shows the whole response text with no confirm listener, so
                // the activity stays open.
                new SweetAlertDialog(CONTEXT, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText("" + transactionRes.toString())
                        .show();
            }
        } catch (Exception e) {
            if (AppConfig.LOG)
                Log.e(TAG, e.toString());
            FirebaseCrashlytics.getInstance().recordException(new Exception("" + transactionRes.toString()));
        }
    }


    @Override
    public void onOrderFailed(String message) {
        try {
            // Dismisses the progress dialog from onClick before the failure message is shown;
            // confirming that dialog finishes the screen.
            hideDialog();

            if (AppConfig.LOG)
                Log.e("onOrderFailed", message);

            new SweetAlertDialog(CONTEXT, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText(CONTEXT.getResources().getString(R.string.failed))
                    .setContentText(message)
                    .setConfirmText(CONTEXT.getResources().getString(R.string.ok))
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismissWithAnimation();

                            ((Activity) CONTEXT).finish();
                        }
                    }).show();
        } catch (Exception e) {

            if (AppConfig.LOG)
                Log.e(TAG, e.toString());

            // Records a new exception built from the failure message, not the caught one.
            FirebaseCrashlytics.getInstance().recordException(new Exception("" + message));
        }
    }

    /**
     * Live hint for the amount field: on each change it compares the text with the session's
     * minimum and maximum and shows the matching hint, or hides it when the amount is in range.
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
                    // Clearing a lone "0" notifies the watchers again through setText, so this
                    // method runs once more with empty text.
                    if (load_amount.getText().toString().trim().equals("0"))
                        load_amount.setText("");
                    // Empty or non-numeric text makes parseDouble throw; the catch records it to
                    // Crashlytics and leaves the hint as it was.
                    if (Double.parseDouble(load_amount.getText().toString().trim()) < Double.parseDouble(session.getPrefPgminamt())) {

                        valid.setVisibility(View.VISIBLE);
                        valid.setText("Paying Default Amount ₹ " + session.getPrefPgminamt());
                    } else if (Double.parseDouble(load_amount.getText().toString().trim()) > Double.parseDouble(session.getPrefPgmaxamt())) {
                        valid.setVisibility(View.VISIBLE);
                        valid.setText("Paying Max Amount ₹ " + session.getPrefPgmaxamt());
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

/*
 * Registers a customer from a form holding the customer number (prefilled from the session), a
 * first name and a last name. A button click runs the three validators in order and stops at the
 * first failure, then sends the trimmed values as a registration request. The response arrives in
 * onStatus because the activity passes itself as the RequestListener. Status "23" opens
 * SPOTCActivity with the response message as the OTC code and closes this screen; any other status
 * shows the message in a warning dialog. The progress dialog is shown when the request is sent and
 * dismissed on any response.
 */
package com.gardavel.spdmr.sptransfer;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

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
import com.gardavel.spdmr.sprequestdmr.SPCustomerRegisterRequest;

import java.util.HashMap;
import java.util.Map;

import cn.pedant.SweetAlert.SweetAlertDialog;

public class SPCustomerRegisterActivity extends AppCompatActivity implements View.OnClickListener, RequestListener {
    public static final String TAG = SPCustomerRegisterActivity.class.getSimpleName();
    /**
     * Holds the activity itself, which the ProgressDialog and warning dialogs need as a context
     * with a window.
     */
    public Context CONTEXT;
    public RequestListener requestListener;
    public ProgressDialog pDialog;
    public SessionManager session;
    public Common common;
    public Toolbar toolbar;
    public TextView ver;
    public EditText input_customer_no, input_first, input_last;
    public TextInputLayout input_layout_customer_no, input_layout_first, input_layout_last;
    public CoordinatorLayout coordinatorLayout;
    public View view;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keyboard starts hidden; requestFocus switches the mode to always visible once a
        // field fails validation.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_customerregister);
        CONTEXT = SPCustomerRegisterActivity.this;
        requestListener = SPCustomerRegisterActivity.this;
        session = new SessionManager(getApplicationContext());
        common = new Common(CONTEXT);
        pDialog = new ProgressDialog(CONTEXT);
        pDialog.setCancelable(false);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.customer_reg));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        coordinatorLayout = findViewById(R.id.coordinatorabout);
        input_layout_customer_no = findViewById(R.id.input_layout_customer_no);
        input_layout_first = findViewById(R.id.input_layout_first);
        input_layout_last = findViewById(R.id.input_layout_last);
        input_customer_no = findViewById(R.id.input_customer_no);
        input_first = findViewById(R.id.input_first);
        input_last = findViewById(R.id.input_last);
        // The user may edit the prefilled number, and the edited value is what gets validated,
        // sent and forwarded to the OTC screen.
        input_customer_no.setText(session.getPrefCustomer());
        findViewById(R.id.btn_reg_cust).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        try {
            if (v.getId() == R.id.btn_reg_cust) {
                try {
                    if (!validateCustNumber())
                        return;
                    if (!validatefirst())
                        return;
                    if (!validatelast())
                        return;

                    customerreg(input_customer_no.getText().toString().trim(), input_first.getText().toString().trim(), input_last.getText().toString().trim());
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().log(TAG);
                    FirebaseCrashlytics.getInstance().recordException(e);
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
     * Checks the trimmed length only: 0 characters gives the "required" message, 1 to 9 give the
     * second message, and 10 or more pass. For example, "98765" (length 5) is rejected and
     * "9876543210" (length 10) passes; there is no upper limit or digit check here. An exception
     * returns false.
     */
    public final boolean validateCustNumber() {
        try {
            if (input_customer_no.getText().toString().trim().length() < 1) {
                input_layout_customer_no.setError(getString(R.string.err_msg_cust_number));
                requestFocus(input_customer_no);
                return false;
            } else if (input_customer_no.getText().toString().trim().length() <= 9) {
                input_layout_customer_no.setError(getString(R.string.err_msg_cust_numberp));
                requestFocus(input_customer_no);
                return false;
            } else {
                // Disabling the error clears any message from an earlier failed attempt.
                input_layout_customer_no.setErrorEnabled(false);
            }
            return true;
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Passes any name that is non-empty after trimming, so "  " fails while a single letter
     * passes; validatelast applies the same rule to the last name.
     */
    public final boolean validatefirst() {
        try {
            if (input_first.getText().toString().trim().length() < 1) {
                input_layout_first.setError(getString(R.string.err_msg_cust_first));
                requestFocus(input_first);
                return false;
            } else {
                input_layout_first.setErrorEnabled(false);
            }
            return true;
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
        return false;
    }

    public final boolean validatelast() {
        try {
            if (input_last.getText().toString().trim().length() < 1) {
                input_layout_last.setError(getString(R.string.err_msg_cust_last));
                requestFocus(input_last);
                return false;
            } else {
                input_layout_last.setErrorEnabled(false);
            }
            return true;
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Changes the soft input mode only if the view actually took focus, so the keyboard appears
     * for the correction. The mode then stays always visible for the rest of the activity.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * With no network it shows a warning and sends nothing, and the progress dialog is never
     * shown.
     */
    public final void customerreg(String customer_no, String first, String last) {
        try {
            if (CommonsObjects.networkCheck.checkNow(CONTEXT)) {
                pDialog.setMessage(AppConfig.PLEASEWAIT);
                showDialog();
                Map<String, String> params = new HashMap<>();
                params.put(AppConfig.API_TOKEN, session.getUSER_API_TOKEN());
                // The session value is "d" followed by the current epoch milliseconds, so each
                // attempt sends a different value.
                params.put(AppConfig.SESSION, "d" + System.currentTimeMillis());
                params.put(AppConfig.NUMBER, customer_no);

                params.put(AppConfig.FIRSTNAME, first);
                params.put(AppConfig.LASTNAME, last);
                params.put(AppConfig.FORMAT, AppConfig.JSON);
                SPCustomerRegisterRequest.getInstance(CONTEXT).serverRequest(requestListener, AppConfig.REGISTER_URL, params);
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
            // Dismissing first keeps the non-cancelable dialog from staying open on any outcome.
            hideDialog();
            if (status.equals("23")) {
                // Registration accepted; continue with the OTC verification screen
                Intent intent = new Intent(SPCustomerRegisterActivity.this, SPOTCActivity.class);
                // The response message itself is forwarded as the OTC code.
                intent.putExtra(AppConfig.OTC_CODE, message);
                intent.putExtra(AppConfig.IFSC, "");
                // The customer number forwarded is the one just registered. IFSC is sent as an
                // empty string.
                intent.putExtra(AppConfig.CUST, input_customer_no.getText().toString().trim());
                startActivity(intent);
                // finish removes this screen from the back stack, so going back from the OTC
                // screen does not return to the form. The transition override after it applies the
                // slide animation.
                finish();
                overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
            } else if (status.equals("ERROR")) {
                new SweetAlertDialog(CONTEXT, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(message).show();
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

    private void showDialog() {
        // The isShowing check prevents a repeated show when the button is pressed again while a
        // request is pending.
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

}

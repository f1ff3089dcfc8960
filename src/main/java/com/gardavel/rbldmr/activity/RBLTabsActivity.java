/*
 * Drives a chain of three server calls, each started from onStatus when the one before reports its
 * success code: login "LG0" leads to the sender query, the query "QR0" leads to the beneficiary
 * list, and "QB0" fills the RecyclerView. Between steps, data passes through SessionManager:
 * RBLAutoQueryRegistrationRequest stores the sender's name and limit before reporting "QR0", and
 * onStatus reads them back. The beneficiaries are read from Constant.RBLBENEFICIARY when "QB0"
 * arrives. Each step goes through send, which keeps a progress dialog up while online.
 */
package com.gardavel.rbldmr.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.gardavel.R;
import com.gardavel.appsession.SessionManager;
import com.gardavel.config.AppConfig;
import com.gardavel.config.CommonsObjects;
import com.gardavel.listener.RequestListener;
import com.gardavel.rbldmr.adapter.RBLBeneficiaryAdapter;
import com.gardavel.rbldmr.rblrequestmanager.RBLAutoQueryRegistrationRequest;
import com.gardavel.rbldmr.rblrequestmanager.RBLLoginRequest;
import com.gardavel.rbldmr.rblrequestmanager.RBLQueryBeneficiaryListRequest;
import com.gardavel.utils.Constant;

import java.util.HashMap;
import java.util.Map;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * The RBL sender and its beneficiaries. The sender's mobile is asked for, or taken from the
 * session when a sender is stored; an RBL session is opened, the sender queried and its
 * beneficiaries listed. A tap on a beneficiary opens RBLTransferActivity.
 */
public class RBLTabsActivity extends AppCompatActivity implements View.OnClickListener, RequestListener {
    public static final String TAG = RBLTabsActivity.class.getSimpleName();
    public Context CONTEXT;
    public ProgressDialog pDialog;
    public Toolbar toolbar;
    public SessionManager session;
    public TextInputLayout inputLayoutMobile;
    public EditText inputMobile;
    public TextView sendername, limit;
    public RecyclerView recyclerView;
    /**
     * Set by rblLogin and sent with the query and list calls that follow; those calls do not read
     * the input field again.
     */
    public String mobile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rbl_tabs);
        CONTEXT = RBLTabsActivity.this;
        session = new SessionManager(getApplicationContext());
        pDialog = new ProgressDialog(CONTEXT);
        // Not cancelable, so the screen stays blocked until a status hides the dialog.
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
        inputLayoutMobile = findViewById(R.id.input_layout_mobile);
        inputMobile = findViewById(R.id.input_mobile);
        sendername = findViewById(R.id.sendername);
        limit = findViewById(R.id.limit);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        findViewById(R.id.btn_validate).setOnClickListener(this);

        // A stored sender (e.g. on return from a transfer) is shown again at once.
        if (session.getPrefRblCustomer().length() > 0) {
            inputMobile.setText(session.getPrefRblCustomer());
            // Starts the same chain as the validate button, but without its length checks.
            rblLogin(session.getPrefRblCustomer());
        }
    }

    @Override
    public void onClick(View v) {
        try {
            if (v.getId() == R.id.btn_validate) {
                String number = inputMobile.getText().toString().trim();
                // Empty input and input of up to nine characters get different error texts; ten or
                // more characters pass, so "12345" gets the valid-mobile error.
                if (number.length() < 1) {
                    inputLayoutMobile.setError(getString(R.string.err_msg_rbl_mobile));
                    inputMobile.requestFocus();
                } else if (number.length() <= 9) {
                    inputLayoutMobile.setError(getString(R.string.err_msg_rbl_valid_mobile));
                    inputMobile.requestFocus();
                } else {
                    inputLayoutMobile.setErrorEnabled(false);
                    rblLogin(number);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /** Opens an RBL session; the sender with this mobile is queried once it is open. */
    public final void rblLogin(String number) {
        mobile = number;
        Map<String, String> params = new HashMap<>();
        params.put(AppConfig.API_TOKEN, session.getUSER_API_TOKEN());
        params.put(AppConfig.FORMAT, AppConfig.JSON);
        // Only the API token and format go with the login; the session id and mobile are added
        // from onStatus onward.
        if (send(params))
            RBLLoginRequest.getInstance(CONTEXT).serverRequest(this, AppConfig.RBL_LOGIN_URL, params);
    }

    /** Shows the progress dialog and says whether to send; offline it only warns. */
    private boolean send(Map<String, String> params) {
        // Offline, it hides a dialog left from an earlier step and warns; the false result stops
        // the chain at this step.
        if (CommonsObjects.networkCheck.checkNow(CONTEXT)) {
            pDialog.setMessage(AppConfig.PLEASEWAIT);
            showDialog();
            return true;
        }
        hideDialog();
        new SweetAlertDialog(CONTEXT, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(getString(R.string.oops))
                .setContentText(getString(R.string.network_conn))
                .show();
        return false;
    }

    /** "LG0" session opened, "QR0" sender found, "QB0" beneficiaries loaded; anything else is shown. */
    @Override
    public void onStatus(String status, String message) {
        try {
            // Rebuilt on every status, so the session id is whatever the session holds when that
            // status arrives.
            Map<String, String> params = new HashMap<>();
            params.put(AppConfig.API_TOKEN, session.getUSER_API_TOKEN());
            params.put(AppConfig.RBL_SESSIONID, session.getPrefRblSession());
            params.put(AppConfig.RBL_MOBILE, mobile);
            params.put(AppConfig.FORMAT, AppConfig.JSON);
            // While the next request is sent the dialog stays up; it is hidden only at "QB0" or on
            // any other status.
            if (status.equals("LG0")) {
                if (send(params))
                    RBLAutoQueryRegistrationRequest.getInstance(CONTEXT).serverRequest(this, AppConfig.RBL_QUERYREGISTRATION_URL, params);
            } else if (status.equals("QR0")) {
                sendername.setText(session.getPrefRblSenderName());
                // AVAILLIMIT is put in front of the stored limit text as it is.
                limit.setText(AppConfig.AVAILLIMIT + session.getPrefRblSenderLimit());
                if (send(params))
                    RBLQueryBeneficiaryListRequest.getInstance(CONTEXT).serverRequest(this, AppConfig.RBL_QUERYBENEFICIARYLIST_URL, params);
            } else if (status.equals("QB0")) {
                hideDialog();
                // A new adapter is made each time over the shared list; tapping one of its rows
                // finishes this activity.
                recyclerView.setAdapter(new RBLBeneficiaryAdapter(CONTEXT, Constant.RBLBENEFICIARY));
            } else {
                // Every other status, such as "ERROR", "ELSE" or a code like "QR1", shows the
                // message and leaves the screen ready for another try.
                hideDialog();
                new SweetAlertDialog(CONTEXT, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(message)
                        .show();
            }
        } catch (Exception e) {
            // A failure while handling a status is only logged, so the dialog may stay up.
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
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
}

/*
 * Searches the user's transactions with one typed value and shows the results in a list. A tap on
 * the search button checks the text and the network, then sends the token and the value. The reply
 * comes back to onStatus, which reads the rows from the shared static list Constant.TRANSACTION
 * and sets a new adapter on the RecyclerView. The progress dialog opened on send is dismissed
 * there.
 */
package com.gardavel.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.gardavel.R;
import com.gardavel.adapter.TransactionAdapter;
import com.gardavel.appsession.SessionManager;
import com.gardavel.config.AppConfig;
import com.gardavel.config.CommonsObjects;
import com.gardavel.listener.RequestListener;
import com.gardavel.model.TransactionBean;
import com.gardavel.requestmanager.TransactionSearchRequest;
import com.gardavel.utils.Constant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import cn.pedant.SweetAlert.SweetAlertDialog;

/** Finds the user's transactions by mobile number or transaction id (/tranSearch) and lists them. */
public class TransactionActivity extends AppCompatActivity implements View.OnClickListener, RequestListener {

    public static final String TAG = "TransactionActivity";
    /**
     * The activity itself, used for dialogs and as the request context.
     */
    public Context CONTEXT;
    public Toolbar toolbar;
    public SessionManager session;
    public ProgressDialog pDialog;
    public EditText search_trans;
    public RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keyboard stays closed on open; it appears only when the search field is tapped.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_transaction);
        CONTEXT = this;
        session = new SessionManager(CONTEXT);
        pDialog = new ProgressDialog(CONTEXT);
        pDialog.setCancelable(false);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(AppConfig.MORE_TRANSACTION_SEARCH);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        search_trans = findViewById(R.id.search_trans);
        recyclerView = findViewById(R.id.activity_listview);
        // No adapter is set until the first result, so the list starts empty.
        recyclerView.setLayoutManager(new LinearLayoutManager(CONTEXT));
        findViewById(R.id.search_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        try {
            String number = search_trans.getText().toString().trim();
            // Text that is empty after trimming gets a warning and no request.
            if (number.isEmpty()) {
                new SweetAlertDialog(CONTEXT, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.enter_trans_search))
                        .show();
            } else if (CommonsObjects.networkCheck.checkNow(CONTEXT)) {
                pDialog.setMessage(AppConfig.PLEASEWAIT);
                // Dismissed in onStatus once any reply arrives.
                pDialog.show();
                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConfig.API_TOKEN, session.getUSER_API_TOKEN());
                // Whatever was typed, mobile number or id, goes under the single key AppConfig.MN.
                params.put(AppConfig.MN, number);
                params.put(AppConfig.FORMAT, AppConfig.JSON);
                TransactionSearchRequest.getInstance(CONTEXT).serverRequest(this, AppConfig.TRANSACTION_URL, params);
            } else {
                new SweetAlertDialog(CONTEXT, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn))
                        .show();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public void onStatus(String code, String message) {
        try {
            if (pDialog.isShowing())
                pDialog.dismiss();
            if (code.equals("TRANS")) {
                // The adapter gets a copy of the shared static list, so later changes to
                // Constant.TRANSACTION do not change the rows on screen.
                recyclerView.setAdapter(new TransactionAdapter(new ArrayList<TransactionBean>(Constant.TRANSACTION), R.layout.list_transaction));
            } else if (code.equals("ELSE") || code.equals("ERROR")) {
                // "ELSE" clears the list before showing the message, while "ERROR" keeps the
                // earlier results on screen.
                if (code.equals("ELSE"))
                    recyclerView.setAdapter(null);
                new SweetAlertDialog(CONTEXT, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(message)
                        .show();
            } else {
                // Any other code gets the generic server message instead of the reply text.
                new SweetAlertDialog(CONTEXT, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.server))
                        .show();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
}

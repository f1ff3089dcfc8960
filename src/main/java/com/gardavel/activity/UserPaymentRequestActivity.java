/*
 * Shows the payment requests that other users have sent to this user and lets each one be accepted
 * or rejected. getRequests fetches the full list in one call with no paging. onStatus then sets a
 * new adapter over the shared static list Constant.USERREQUESTS, passing this activity to the
 * adapter. updateStatus asks for confirmation before sending. A successful "UPDATE" reply reloads
 * the list so the new status shows. One progress dialog and the swipe spinner are shared by both
 * requests and closed in onStatus.
 */
package com.gardavel.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.gardavel.R;
import com.gardavel.adapter.UserRequestAdapter;
import com.gardavel.appsession.SessionManager;
import com.gardavel.config.AppConfig;
import com.gardavel.config.CommonsObjects;
import com.gardavel.listener.RequestListener;
import com.gardavel.requestmanager.UpdatePaymentRequestStatusRequest;
import com.gardavel.requestmanager.UserRequestsListRequest;
import com.gardavel.utils.Constant;

import java.util.HashMap;
import java.util.Map;

import cn.pedant.SweetAlert.SweetAlertDialog;

/** The downline's payment requests (/paymentrequests); a pending one is accepted or rejected (/updatepaymentrequeststatus). */
public class UserPaymentRequestActivity extends AppCompatActivity implements RequestListener {

    public static final String TAG = "UserPaymentRequestActivity";
    public Context CONTEXT;
    public Toolbar toolbar;
    public SessionManager session;
    public ProgressDialog pDialog;
    public SwipeRefreshLayout swipeRefreshLayout;
    public RecyclerView listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_user_requestlist);
        CONTEXT = this;
        session = new SessionManager(getApplicationContext());
        pDialog = new ProgressDialog(CONTEXT);
        pDialog.setCancelable(false);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(AppConfig.MORE_USER_PAYMENT_REQUEST);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        listView = findViewById(R.id.activity_listview);
        // The list size does not resize the RecyclerView itself, so layout can skip that work when
        // items change.
        listView.setHasFixedSize(true);
        listView.setLayoutManager(new LinearLayoutManager(CONTEXT));
        listView.setItemAnimator(new DefaultItemAnimator());
        swipeRefreshLayout = findViewById(R.id.swirefersh);
        swipeRefreshLayout.setColorSchemeResources(R.color.swipe_orange, R.color.swipe_green, R.color.swipe_blue);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe fetches the whole list again; each reply replaces the adapter.
                getRequests();
            }
        });
        getRequests();
    }

    /**
     * Sends only the token and format. When offline, the swipe spinner is stopped here because no
     * reply will come to stop it.
     */
    public void getRequests() {
        try {
            if (CommonsObjects.networkCheck.checkNow(CONTEXT)) {
                pDialog.setMessage("Please wait Loading.....");
                showDialog();
                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConfig.API_TOKEN, session.getUSER_API_TOKEN());
                params.put(AppConfig.FORMAT, AppConfig.JSON);
                UserRequestsListRequest.getInstance(getApplicationContext()).serverRequest(this, AppConfig.PAYMENTREQUEST_LIST_URL, params);
            } else {
                swipeRefreshLayout.setRefreshing(false);
                alert(getString(R.string.network_conn));
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /** Asks to confirm, then sends status "ACCEPTED" or "REJECTED" for the request prid. */
    public void updateStatus(final String prid, final String status) {
        new SweetAlertDialog(CONTEXT, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(getString(R.string.are))
                .setContentText(getString(status.equals("ACCEPTED") ? R.string.accept_my : R.string.reject_my))
                .setCancelText(getString(R.string.no))
                .setConfirmText(getString(R.string.yes))
                .showCancelButton(true)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        // The confirm dialog closes before the request is sent; nothing is sent
                        // unless Yes is tapped.
                        sDialog.dismissWithAnimation();
                        try {
                            if (CommonsObjects.networkCheck.checkNow(CONTEXT)) {
                                pDialog.setMessage(AppConfig.PLEASEWAIT);
                                showDialog();
                                Map<String, String> params = new HashMap<String, String>();
                                params.put(AppConfig.API_TOKEN, session.getUSER_API_TOKEN());
                                params.put(AppConfig.PRID, prid);
                                params.put(AppConfig.STATUS, status);
                                params.put(AppConfig.FORMAT, AppConfig.JSON);
                                // The outer activity is named explicitly, because inside this
                                // click listener this refers to the listener.
                                UpdatePaymentRequestStatusRequest.getInstance(CONTEXT).serverRequest(UserPaymentRequestActivity.this, AppConfig.UPDATEPAYMENTREQUESTSTATUS_URL, params);
                            } else {
                                alert(getString(R.string.network_conn));
                            }
                        } catch (Exception e) {
                            FirebaseCrashlytics.getInstance().recordException(e);
                            e.printStackTrace();
                        }
                    }
                })
                .show();
    }

    @Override
    public void onStatus(String status, String message) {
        try {
            hideDialog();
            swipeRefreshLayout.setRefreshing(false);
            if (status.equals("UREQ") || status.equals("ELSE")) {
                // "ELSE" also rebuilds the adapter from the shared list, which may now be empty.
                // The adapter gets that static list itself, not a copy.
                listView.setAdapter(new UserRequestAdapter(this, Constant.USERREQUESTS));
            } else if (status.equals("UPDATE")) {
                // Reloads so the changed status shows. The success alert appears right away while
                // the reload is still running.
                getRequests();
                new SweetAlertDialog(CONTEXT, SweetAlertDialog.SUCCESS_TYPE)
                        .setTitleText(getString(R.string.success))
                        .setContentText(message)
                        .show();
            } else if (status.equals("FAILED") || status.equals("ERROR")) {
                // "FAILED" and "ERROR" show the server's own message; other unknown statuses show
                // the generic server text.
                alert(message);
            } else {
                alert(getString(R.string.server));
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    private void alert(String message) {
        new SweetAlertDialog(CONTEXT, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(getString(R.string.oops))
                .setContentText(message)
                .show();
    }

    /**
     * The guard skips show when the dialog is already up, as when an update's reload follows at
     * once.
     */
    private void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    /**
     * The guard makes dismissing safe when no dialog is showing.
     */
    private void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }
}

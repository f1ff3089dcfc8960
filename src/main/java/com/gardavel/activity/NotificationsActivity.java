/*
 * Shows the user's notifications and lets them be cleared on the server. onCreate and each
 * pull-to-refresh call send(false), which asks NotificationsRequest for the list. The Clear button
 * calls send(true), which uses ClearNotificationsRequest with the same token and format. Both
 * answers come back to onStatus, which stops the progress dialog and the refresh spinner, then
 * shows the list held in Constant.NOTIFICATIONS, an empty list, or a dialog.
 */
package com.gardavel.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.gardavel.R;
import com.gardavel.adapter.NotificationAdapter;
import com.gardavel.appsession.SessionManager;
import com.gardavel.config.AppConfig;
import com.gardavel.config.CommonsObjects;
import com.gardavel.listener.RequestListener;
import com.gardavel.model.NotificationBean;
import com.gardavel.requestmanager.ClearNotificationsRequest;
import com.gardavel.requestmanager.NotificationsRequest;
import com.gardavel.utils.Constant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.pedant.SweetAlert.SweetAlertDialog;

/** Notifications: the list of /notifications (pull to refresh); Clear calls /clearnotifications. */
public class NotificationsActivity extends AppCompatActivity implements View.OnClickListener, RequestListener {
    public static final String TAG = "NotificationsActivity";
    public Context CONTEXT;
    public Toolbar toolbar;
    public SwipeRefreshLayout swipeRefreshLayout;
    public RecyclerView recyclerView;
    public ProgressDialog pDialog;
    public SessionManager session;
    public RequestListener requestListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);
        CONTEXT = NotificationsActivity.this;
        requestListener = this;
        session = new SessionManager(getApplicationContext());
        pDialog = new ProgressDialog(CONTEXT);
        // Not cancelable, so only onStatus closes it.
        pDialog.setCancelable(false);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(AppConfig.MORE_NOTIFICATION);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        recyclerView = findViewById(R.id.activity_listview);
        recyclerView.setLayoutManager(new LinearLayoutManager(CONTEXT));
        swipeRefreshLayout = findViewById(R.id.swirefersh);
        swipeRefreshLayout.setColorSchemeResources(R.color.swipe_orange, R.color.swipe_green, R.color.swipe_blue);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull reloads the list, and it also shows the progress dialog, because send
                // does that on every request.
                send(false);
            }
        });
        findViewById(R.id.btn_clear).setOnClickListener(this);
        // Loads the list once when the screen opens.
        send(false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_clear)
            send(true);
    }

    /** Asks for the list, or (clear) to clear it. */
    private void send(boolean clear) {
        try {
            if (CommonsObjects.networkCheck.checkNow(getApplicationContext())) {
                pDialog.setMessage(AppConfig.PLEASEWAIT);
                if (!pDialog.isShowing())
                    pDialog.show();
                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConfig.API_TOKEN, session.getUSER_API_TOKEN());
                params.put(AppConfig.FORMAT, AppConfig.JSON);
                // Both requests carry the same parameters; only the request class and URL differ.
                if (clear)
                    ClearNotificationsRequest.getInstance(getApplicationContext()).serverRequest(requestListener, AppConfig.CLEARNOTIFICATIONS_URL, params);
                else
                    NotificationsRequest.getInstance(getApplicationContext()).serverRequest(requestListener, AppConfig.NOTIFICATIONS_URL, params);
            } else {
                // When offline, the refresh spinner is stopped here, because onStatus, which
                // normally stops it, will not run.
                swipeRefreshLayout.setRefreshing(false);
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

    private void show(List<NotificationBean> list) {
        // A new adapter is set for each result rather than updating the old one.
        recyclerView.setAdapter(new NotificationAdapter(list));
        // The empty-list text shows only when the list has no items and is hidden otherwise.
        findViewById(R.id.text).setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onStatus(String status, String message) {
        try {
            if (pDialog.isShowing())
                pDialog.dismiss();
            // Stopped in every branch, whether or not the request came from a pull.
            swipeRefreshLayout.setRefreshing(false);
            if (status.equals("NOTI")) {
                // NOTI builds the adapter over Constant.NOTIFICATIONS itself, not a copy.
                show(Constant.NOTIFICATIONS);
            } else if (status.equals("ELSE")) {
                // ELSE shows an empty list with its empty text and no dialog.
                show(new ArrayList<NotificationBean>());
            } else if (status.equals("CLEAR")) {
                // CLEAR empties the list locally without another fetch, then shows the server's
                // message.
                show(new ArrayList<NotificationBean>());
                new SweetAlertDialog(CONTEXT, SweetAlertDialog.SUCCESS_TYPE)
                        .setTitleText(getString(R.string.success))
                        .setContentText(message)
                        .show();
            } else {
                // ERROR and FAILED show the server's message; any other status gets the generic
                // server text.
                new SweetAlertDialog(CONTEXT, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(status.equals("ERROR") || status.equals("FAILED") ? message : getString(R.string.server))
                        .show();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
}

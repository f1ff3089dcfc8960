/*
 * Lists a chosen downline user's transactions for a date range. On open only the users are loaded
 * into the spinner, and nothing else is fetched until the user picks someone and presses View.
 * View copies the chosen uid and both dates into uid, d1 and d2, which every page request then
 * reuses, and asks for rows starting at 0. Both requests answer through onStatus, told apart by
 * code, with rows read from Constant.DOWNUSERS and Constant.DOWNLINE. offset and more carry paging
 * state from a request to its answer.
 */
package com.gardavel.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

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
import com.gardavel.model.DownUserBean;
import com.gardavel.model.TransactionBean;
import com.gardavel.requestmanager.DownTransactionsRequest;
import com.gardavel.requestmanager.DownUsersRequest;
import com.gardavel.utils.Constant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * A dealer's downline transactions: the downline users are loaded on open; the chosen user's transactions for a
 * date range (today at first) are listed newest first, the next page loading at the end of a full one.
 */
public class DownActivity extends AppCompatActivity implements View.OnClickListener, RequestListener {

    public static final String TAG = "DownActivity";
    public Context CONTEXT;
    public Toolbar toolbar;
    public SessionManager session;
    public ProgressDialog pDialog;
    public TextView dt1, dt2;
    public Spinner users;
    public RecyclerView recyclerView;
    public List<TransactionBean> list = new ArrayList<>();
    /**
     * Set only when View is pressed, so a new user or new dates take effect on paging only after
     * View is pressed again.
     */
    public String uid, d1, d2;
    public int offset;
    /**
     * False until a full page has arrived, so no scroll paging happens before the first View.
     */
    public boolean more;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_down);
        CONTEXT = this;
        session = new SessionManager(CONTEXT);
        pDialog = new ProgressDialog(CONTEXT);
        pDialog.setCancelable(false);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(AppConfig.MORE_DOWNLINE_HISTORY);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        users = findViewById(R.id.users);
        dt1 = findViewById(R.id.dt1);
        dt2 = findViewById(R.id.dt2);
        dt1.setText(HistoryActivity.today());
        dt2.setText(HistoryActivity.today());
        findViewById(R.id.date1).setOnClickListener(this);
        findViewById(R.id.date2).setOnClickListener(this);
        findViewById(R.id.btn_view).setOnClickListener(this);

        recyclerView = findViewById(R.id.activity_listview);
        recyclerView.setLayoutManager(new LinearLayoutManager(CONTEXT));
        recyclerView.setAdapter(new TransactionAdapter(list, R.layout.list_down));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // At the end of the list the next page starts at list.size(), the number of rows
                // already shown.
                if (more && !view.canScrollVertically(1))
                    loadTransactions(list.size());
            }
        });

        // Only the users are fetched here; the transaction list stays empty until View.
        loadUsers();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.date1:
                HistoryActivity.pickDate(CONTEXT, dt1);
                break;
            case R.id.date2:
                HistoryActivity.pickDate(CONTEXT, dt2);
                break;
            case R.id.btn_view:
                // Position 0 is the placeholder and -1 means an empty spinner, such as before the
                // users have loaded, so both ask for a user.
                if (users.getSelectedItemPosition() < 1) {
                    new SweetAlertDialog(CONTEXT, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText(getString(R.string.oops))
                            .setContentText(getString(R.string.select_user))
                            .show();
                    break;
                }
                // Spinner position p maps to Constant.DOWNUSERS index p - 1, so position 3 is the
                // third user, at index 2.
                uid = Constant.DOWNUSERS.get(users.getSelectedItemPosition() - 1).getUid();
                d1 = dt1.getText().toString();
                d2 = dt2.getText().toString();
                loadTransactions(0);
                break;
        }
    }

    public final void loadUsers() {
        if (CommonsObjects.networkCheck.checkNow(CONTEXT)) {
            pDialog.setMessage(AppConfig.PLEASEWAIT);
            pDialog.show();
            Map<String, String> params = new HashMap<String, String>();
            params.put(AppConfig.API_TOKEN, session.getUSER_API_TOKEN());
            params.put(AppConfig.FORMAT, AppConfig.JSON);
            DownUsersRequest.getInstance(CONTEXT).serverRequest(this, AppConfig.DOWNLINE_USERS_URL, params);
        } else {
            networkAlert();
        }
    }

    /** Asks for the chosen user's page of d1..d2 that starts at the given row. */
    public final void loadTransactions(int from) {
        if (CommonsObjects.networkCheck.checkNow(CONTEXT)) {
            // more is cleared before asking, so scroll events during the request cannot ask for
            // the same page again.
            offset = from;
            more = false;
            pDialog.setMessage(AppConfig.PLEASEWAIT);
            pDialog.show();
            Map<String, String> params = new HashMap<String, String>();
            params.put(AppConfig.API_TOKEN, session.getUSER_API_TOKEN());
            params.put(AppConfig.UID, uid);
            params.put(AppConfig.DATE1, d1);
            params.put(AppConfig.DATE2, d2);
            params.put(AppConfig.OFFSET, Integer.toString(from));
            params.put(AppConfig.ROWS, AppConfig.ROWS_NO);
            params.put(AppConfig.FORMAT, AppConfig.JSON);
            DownTransactionsRequest.getInstance(CONTEXT).serverRequest(this, AppConfig.DOWNLINE_URL, params);
        } else {
            networkAlert();
        }
    }

    @Override
    public void onStatus(String code, String message) {
        try {
            if (pDialog.isShowing())
                pDialog.dismiss();
            if (code.equals("USERS")) {
                List<String> names = new ArrayList<>();
                // The placeholder at position 0 gives the p - 1 mapping used when View is pressed.
                names.add(getString(R.string.select_user));
                for (DownUserBean user : Constant.DOWNUSERS)
                    names.add(user.getUid() + " - " + user.getName());
                // The new adapter replaces the old one, and the selection returns to the
                // placeholder.
                users.setAdapter(new ArrayAdapter<String>(CONTEXT, android.R.layout.simple_spinner_dropdown_item, names));
            } else if (code.equals("DOWN")) {
                // Offset zero marks a fresh View, so the old rows go; later pages are appended.
                if (offset == 0)
                    list.clear();
                list.addAll(Constant.DOWNLINE);
                // With a page size of 20, a first page of 20 rows sets more and the next request
                // starts at 20; a page of 12 rows ends paging.
                more = Constant.DOWNLINE.size() >= Integer.parseInt(AppConfig.ROWS_NO);
                recyclerView.getAdapter().notifyDataSetChanged();
            } else if (code.equals("ELSE") && offset > 0) {
                // The previous page was the last one.
            } else if (code.equals("ELSE") || code.equals("ERROR")) {
                // ELSE on a fresh query empties the list before the message; because offset starts
                // at 0, an ELSE answer to the users request also lands here. ERROR keeps the rows.
                if (code.equals("ELSE")) {
                    list.clear();
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
                new SweetAlertDialog(CONTEXT, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(message)
                        .show();
            } else {
                // Any other code shows the generic server text.
                new SweetAlertDialog(CONTEXT, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.server))
                        .show();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Used by both loaders when no connection is found; nothing is retried.
     */
    public void networkAlert() {
        new SweetAlertDialog(CONTEXT, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(getString(R.string.oops))
                .setContentText(getString(R.string.network_conn))
                .show();
    }
}

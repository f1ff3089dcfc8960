/*
 * Lists the main wallet's statement rows for a date range, one page at a time. onCreate sets both
 * dates to today and asks for the first page. The View button re-reads the dates and starts again
 * at row 0, and the scroll listener asks for the next page once the list reaches its end.
 * loadStatement posts the range, offset and page size to URL, and the answer arrives in onStatus,
 * which reads the page from Constant.STATEMENT. offset and more carry state from a request to its
 * answer: offset decides whether the answer replaces or extends the list, and more decides whether
 * the listener may ask again.
 */
package com.gardavel.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.gardavel.R;
import com.gardavel.adapter.StatementAdapter;
import com.gardavel.appsession.SessionManager;
import com.gardavel.config.AppConfig;
import com.gardavel.config.CommonsObjects;
import com.gardavel.listener.RequestListener;
import com.gardavel.model.TransactionBean;
import com.gardavel.requestmanager.AccountFillsRequest;
import com.gardavel.utils.Constant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * The main wallet's statement for a date range (today at first), newest first. Scrolling to the end of a full
 * page loads the next one.
 */
public class AccountFillsActivity extends AppCompatActivity implements View.OnClickListener, RequestListener {

    public static final String TAG = "AccountFillsActivity";
    /**
     * These are instance fields rather than constants, so a subclass constructor can replace them
     * before onCreate reads them; DMRAccountFillsActivity does this.
     */
    public String TITLE = AppConfig.MORE_ACCOUNT_FILLS;
    public String URL = AppConfig.MYSTATEMENTNEW_LIST_URL;
    public int LAYOUT = R.layout.activity_accountfills;
    public Context CONTEXT;
    public Toolbar toolbar;
    public SessionManager session;
    public ProgressDialog pDialog;
    public TextView dt1, dt2;
    public RecyclerView recyclerView;
    public List<TransactionBean> list = new ArrayList<>();
    /**
     * The range actually requested, kept apart from the date views, so paging keeps the last
     * viewed range even after new dates are picked without pressing View.
     */
    public String d1, d2;
    /**
     * Start row of the request in flight; zero marks a fresh query whose answer replaces the list.
     */
    public int offset;
    /** The last page was full, so another may follow. */
    public boolean more;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(LAYOUT);
        CONTEXT = this;
        session = new SessionManager(CONTEXT);
        pDialog = new ProgressDialog(CONTEXT);
        pDialog.setCancelable(false);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(TITLE);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        dt1 = findViewById(R.id.dt1);
        dt2 = findViewById(R.id.dt2);
        dt1.setText(HistoryActivity.today());
        dt2.setText(HistoryActivity.today());
        findViewById(R.id.date1).setOnClickListener(this);
        findViewById(R.id.date2).setOnClickListener(this);
        findViewById(R.id.btn_view).setOnClickListener(this);

        recyclerView = findViewById(R.id.activity_listview);
        recyclerView.setLayoutManager(new LinearLayoutManager(CONTEXT));
        recyclerView.setAdapter(new StatementAdapter(list));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // canScrollVertically(1) is false once the last row is visible; the next page
                // starts at list.size(), the number of rows already shown.
                if (more && !view.canScrollVertically(1))
                    loadStatement(list.size());
            }
        });

        d1 = dt1.getText().toString();
        d2 = dt2.getText().toString();
        loadStatement(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.date1:
                // Only changes the shown date; nothing is fetched until View is pressed.
                HistoryActivity.pickDate(CONTEXT, dt1);
                break;
            case R.id.date2:
                HistoryActivity.pickDate(CONTEXT, dt2);
                break;
            case R.id.btn_view:
                d1 = dt1.getText().toString();
                d2 = dt2.getText().toString();
                loadStatement(0);
                break;
        }
    }

    /** Asks for the page of d1..d2 that starts at the given row. */
    public final void loadStatement(int from) {
        try {
            if (CommonsObjects.networkCheck.checkNow(CONTEXT)) {
                // more is cleared before asking, so scroll events during the request cannot ask
                // for the same page again; onStatus sets it afresh from the answer.
                offset = from;
                more = false;
                pDialog.setMessage(AppConfig.PLEASEWAIT);
                pDialog.show();
                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConfig.API_TOKEN, session.getUSER_API_TOKEN());
                params.put(AppConfig.DATE1, d1);
                params.put(AppConfig.DATE2, d2);
                params.put(AppConfig.OFFSET, Integer.toString(from));
                params.put(AppConfig.ROWS, AppConfig.ROWS_NO);
                params.put(AppConfig.FORMAT, AppConfig.JSON);
                AccountFillsRequest.getInstance(CONTEXT).serverRequest(this, URL, params);
            } else {
                new SweetAlertDialog(CONTEXT, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn))
                        .show();
            }
        } catch (Exception e) {
            // Failures are only reported to Crashlytics, with no message to the user.
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public void onStatus(String code, String message) {
        try {
            if (pDialog.isShowing())
                pDialog.dismiss();
            if (code.equals("FILLS")) {
                // A zero offset means a new query, so the old rows go; any other offset appends
                // the page.
                if (offset == 0)
                    list.clear();
                list.addAll(Constant.STATEMENT);
                // A full page suggests more rows may follow: with a page size of 20, a first page
                // of 20 rows sets more and the next request starts at 20, while a page of 7 rows
                // ends paging.
                more = Constant.STATEMENT.size() >= Integer.parseInt(AppConfig.ROWS_NO);
                recyclerView.getAdapter().notifyDataSetChanged();
            } else if (code.equals("ELSE") && offset > 0) {
                // The previous page was the last one.
            } else if (code.equals("ELSE") || code.equals("ERROR")) {
                // ELSE on a fresh query means the range is empty, so the old rows are cleared
                // before the message; ERROR keeps the rows on screen and only shows the message.
                if (code.equals("ELSE")) {
                    list.clear();
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
                new SweetAlertDialog(CONTEXT, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(message)
                        .show();
            } else {
                // Any other code gets the generic server text instead of the server's message.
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

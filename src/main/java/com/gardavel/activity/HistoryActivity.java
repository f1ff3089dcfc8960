/*
 * Lists recharge records for a date range, a mobile number and a status, and narrows the shown
 * rows by a search text. loadHistory reads the fields, keeps them in d1, d2, mn and status, and
 * sends the first page through request. onStatus then builds a new HistoryAdapter over a copy of
 * Constant.HISTORY with that same query. The search field's watcher passes each change to the
 * adapter's filter, and the filter is applied again after every reload so the rows match the text
 * still in the field. Both date fields hold text in the AppConfig.DD_MM_YYYY pattern, which today
 * writes and pickDate parses.
 */
package com.gardavel.activity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.gardavel.R;
import com.gardavel.adapter.HistoryAdapter;
import com.gardavel.appsession.SessionManager;
import com.gardavel.config.AppConfig;
import com.gardavel.config.CommonsObjects;
import com.gardavel.listener.HistoryListener;
import com.gardavel.listener.RequestListener;
import com.gardavel.model.HistoryBean;
import com.gardavel.requestmanager.HistoryListRequest;
import com.gardavel.utils.Constant;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Recharge history for a date range (today at first), a number and a status. The first page is loaded here; the
 * adapter loads the next pages, filters the rows by the search text and raises complaints, after which onHistory
 * loads the list again.
 */
public class HistoryActivity extends AppCompatActivity implements View.OnClickListener, RequestListener, HistoryListener {

    public static final String TAG = "HistoryActivity";
    public Context CONTEXT;
    public Toolbar toolbar;
    public SessionManager session;
    public ProgressDialog pDialog;
    public TextView dt1, dt2;
    public EditText input_number, search_field;
    public Spinner spinner;
    public RecyclerView recyclerView;
    /** The query the shown rows answer; the adapter pages with the same one. */
    public String d1, d2, mn, status;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard closed when the screen opens, even though the number and search
        // fields can take focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_history);
        CONTEXT = this;
        session = new SessionManager(CONTEXT);
        pDialog = new ProgressDialog(CONTEXT);
        pDialog.setCancelable(false);

        toolbar = findViewById(R.id.toolbar);
        // The title comes from title(), which is public and not final, so a subclass can rename
        // the screen while loadHistory stays final.
        toolbar.setTitle(title());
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
        input_number = findViewById(R.id.input_number);
        spinner = findViewById(R.id.spinner);
        search_field = findViewById(R.id.search_field);
        recyclerView = findViewById(R.id.activity_listview);
        recyclerView.setLayoutManager(new LinearLayoutManager(CONTEXT));

        // Both ends of the range start at today, so the first load in onCreate asks for today's
        // records.
        dt1.setText(today());
        dt2.setText(today());
        findViewById(R.id.date1).setOnClickListener(this);
        findViewById(R.id.date2).setOnClickListener(this);
        findViewById(R.id.btn_view).setOnClickListener(this);
        search_field.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                filter(s.toString());
            }
        });

        // The first page is requested at once with whatever the fields hold at that point.
        loadHistory();
    }

    public String title() {
        return AppConfig.MORE_RECHARGE_HISTORY;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.date1:
                // Each date row opens a picker that writes back into its own text view; nothing
                // reloads until View is pressed.
                pickDate(CONTEXT, dt1);
                break;
            case R.id.date2:
                pickDate(CONTEXT, dt2);
                break;
            case R.id.btn_view:
                loadHistory();
                break;
        }
    }

    /** Asks for the first page of the query on screen; "ALL" is sent as an empty status. */
    public final void loadHistory() {
        try {
            if (CommonsObjects.networkCheck.checkNow(CONTEXT)) {
                // The query is saved only after the network check passes, so a press while offline
                // leaves the previous query and rows unchanged.
                d1 = dt1.getText().toString().trim();
                d2 = dt2.getText().toString().trim();
                mn = input_number.getText().toString().trim();
                status = spinner.getSelectedItem().toString();
                // The shared static flag is set to true before each first-page request.
                AppConfig.SHOW_DIALOG = true;
                pDialog.setMessage(AppConfig.PLEASEWAIT);
                // The dialog stays open until onStatus dismisses it.
                pDialog.show();

                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConfig.API_TOKEN, session.getUSER_API_TOKEN());
                // Every call here restarts paging at OFFSET_NO with a page size of ROWS_NO.
                params.put(AppConfig.OFFSET, AppConfig.OFFSET_NO);
                params.put(AppConfig.ROWS, AppConfig.ROWS_NO);
                params.put(AppConfig.DATE1, d1);
                params.put(AppConfig.DATE2, d2);
                params.put(AppConfig.MN, mn);
                params.put(AppConfig.STATUS, status.equals("ALL") ? "" : status);
                params.put(AppConfig.FORMAT, AppConfig.JSON);
                request(params);
            } else {
                new SweetAlertDialog(CONTEXT, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn))
                        .show();
            }
        } catch (Exception e) {
            // Exceptions are recorded, including one from toString when the spinner has no
            // selected item.
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Sends through HistoryListRequest with this activity as the listener, so the reply comes back
     * to onStatus; a subclass can replace it because it is public and not final.
     */
    public void request(Map<String, String> params) {
        HistoryListRequest.getInstance(CONTEXT).serverRequest(this, AppConfig.HISTORY_URL, params);
    }

    /** Shows the first page that arrived: a copy of it, since the adapter appends the next pages to its list. */
    public void show() {
        recyclerView.setAdapter(new HistoryAdapter(CONTEXT, new ArrayList<HistoryBean>(Constant.HISTORY), this, d1, d2, mn, status));
    }

    public void filter(String text) {
        // Does nothing while the list has no HistoryAdapter, for example before the first reply or
        // after an ELSE reply cleared it.
        if (recyclerView.getAdapter() instanceof HistoryAdapter)
            ((HistoryAdapter) recyclerView.getAdapter()).filter(text);
    }

    @Override
    public void onStatus(String code, String message) {
        try {
            if (pDialog.isShowing())
                pDialog.dismiss();
            // HISTORY means rows arrived: a fresh adapter replaces the old one, and the search
            // text still in the field is applied to it.
            if (code.equals("HISTORY")) {
                show();
                if (search_field.getText().length() > 0)
                    filter(search_field.getText().toString());
            } else if (code.equals("ELSE") || code.equals("ERROR")) {
                // ELSE empties the list before showing the message; ERROR keeps the rows already
                // shown.
                if (code.equals("ELSE"))
                    recyclerView.setAdapter(null);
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

    /** A complaint was registered: the rows are loaded again to show its new state. */
    @Override
    public void onHistory(HistoryBean historyBean) {
        loadHistory();
    }

    public static String today() {
        // SimpleDateFormat built this way uses the device's default locale and time zone.
        return new SimpleDateFormat(AppConfig.DD_MM_YYYY).format(new Date());
    }

    /** Opens a date picker on the field's date (dd-MM-yyyy) and writes the chosen date back into it. */
    public static void pickDate(Context context, final TextView field) {
        try {
            final SimpleDateFormat format = new SimpleDateFormat(AppConfig.DD_MM_YYYY);
            final Calendar calendar = Calendar.getInstance();
            // Parses the field's current text so the picker starts on that date; text that does
            // not match the pattern throws, which is caught below, and no picker opens.
            calendar.setTime(format.parse(field.getText().toString()));
            new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int day) {
                    // DatePickerDialog and Calendar both count months from 0, so the values pass
                    // through unchanged.
                    calendar.set(year, month, day);
                    field.setText(format.format(calendar.getTime()));
                }
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
}

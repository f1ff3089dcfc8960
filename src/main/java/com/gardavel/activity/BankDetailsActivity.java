/*
 * Shows a searchable list of bank entries loaded from the server. onCreate sets up the toolbar,
 * the search bar and a progress dialog, then calls loadBank, which pull-to-refresh also calls
 * again. loadBank sends the session's API token through BankListRequest and names this activity as
 * the listener. The reply arrives in onStatus, which first hides the dialog and stops the refresh
 * spinner, then acts on the status string: "BANK" leads to setAdapter, which reads its rows from
 * Constant.BANK, and any other value shows a warning dialog. Once a list has been built, text
 * typed in the search field is lowercased and passed to the adapter's filter.
 */
package com.gardavel.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.gardavel.R;
import com.gardavel.adapter.BankAdapter;
import com.gardavel.appsession.SessionManager;
import com.gardavel.config.AppConfig;
import com.gardavel.config.CommonsObjects;
import com.gardavel.listener.RecyclerTouchListener;
import com.gardavel.listener.RequestListener;
import com.gardavel.model.BankBean;
import com.gardavel.requestmanager.BankListRequest;
import com.gardavel.utils.Constant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Implements RequestListener so that the request classes can report back through onStatus, and
 * OnClickListener for the two search buttons.
 */
public class BankDetailsActivity extends AppCompatActivity implements View.OnClickListener, RequestListener {
    public static final String TAG = "BankDetailsActivity";
    public Toolbar toolbar;
    public SessionManager session;
    public Context CONTEXT;
    public BankAdapter adapterSocial;
    public RequestListener requestListener;
    public CoordinatorLayout coordinatorLayout;
    public SwipeRefreshLayout swipeRefreshLayout;
    public Snackbar snackbar;
    public ProgressDialog pDialog;
    public EditText SEARCH_FIELD;
    public LinearLayout SEARCH_BAR;
    public static long BACK_PRESS;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard closed when the screen opens, even though the layout contains
        // the search EditText.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_bank);
        CONTEXT = BankDetailsActivity.this;
        // The listener is kept in a field so that loadBank passes the same instance on every
        // request, including refreshes.
        requestListener = this;
        session = new SessionManager(getApplicationContext());
        coordinatorLayout = findViewById(R.id.coordinator);
        swipeRefreshLayout = findViewById(R.id.swirefersh);
        swipeRefreshLayout.setColorSchemeResources(R.color.swipe_orange,
                R.color.swipe_green, R.color.swipe_blue
        );
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(AppConfig.MORE_BANK);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        findViewById(R.id.search_btn).setOnClickListener(this);
        findViewById(R.id.search_x).setOnClickListener(this);
        SEARCH_BAR = findViewById(R.id.search_bar);
        SEARCH_FIELD = findViewById(R.id.search_field);
        // The dialog cannot be cancelled, so it stays up until onStatus calls hideDialog. In the
        // offline branch of loadBank it is never shown at all.
        pDialog = new ProgressDialog(BankDetailsActivity.this);
        pDialog.setCancelable(false);
        // The first load runs before the refresh listener is attached. After that, each swipe runs
        // the same loadBank path.
        loadBank();
        try {
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    loadBank();
                }
            });
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // Only search_btn and search_x are registered with this handler, so a click from any
            // other view does nothing.
            switch (v.getId()) {
                case R.id.search_btn:
                    SEARCH_BAR.setVisibility(View.VISIBLE);
                    break;
                case R.id.search_x:
                    SEARCH_BAR.setVisibility(View.GONE);
                    // A failure to hide the keyboard is swallowed here so that the bar still
                    // closes and the search text is still cleared below.
                    try {
                        InputMethodManager keyboard = (InputMethodManager)
                                getSystemService(Context.INPUT_METHOD_SERVICE);
                        keyboard.hideSoftInputFromWindow(SEARCH_BAR.getWindowToken(), 0);
                    } catch (Exception e) {
                    }
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    // Clearing the text fires afterTextChanged once setAdapter has attached its
                    // watcher, so the adapter is filtered with "" and the list shown before the
                    // search comes back.
                    SEARCH_FIELD.setText("");
                    break;
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    public final void loadBank() {
        try {
            // When there is no network, no request is sent and onStatus is never called. That is
            // why this branch stops the refresh spinner itself.
            if (CommonsObjects.networkCheck.checkNow(getApplicationContext())) {
                pDialog.setMessage(AppConfig.PLEASEWAIT);
                // showDialog does nothing if the dialog is already up, so a refresh that starts
                // during a load does not open it twice.
                showDialog();
                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConfig.API_TOKEN, session.getUSER_API_TOKEN());
                params.put(AppConfig.FORMAT, AppConfig.JSON);
                BankListRequest.getInstance(getApplicationContext()).serverRequest(requestListener, AppConfig.BANK_URL, params);
            } else {
                swipeRefreshLayout.setRefreshing(false);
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

    /**
     * Called by the request class when the bank request ends. The dialog and spinner are cleared
     * before the status is checked, so they close on every outcome.
     */
    @Override
    public void onStatus(String status, String msg) {
        try {
            hideDialog();
            swipeRefreshLayout.setRefreshing(false);
            // "ELSE" and "ERROR" both show the text the server sent in msg. Any other status,
            // apart from "BANK", shows the generic server string instead. A null status throws
            // inside the try and is only logged.
            if (status.equals("BANK")) {
                setAdapter();
            } else if (status.equals("ELSE")) {
                new SweetAlertDialog(BankDetailsActivity.this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(msg).show();
            } else if (status.equals("ERROR")) {
                new SweetAlertDialog(BankDetailsActivity.this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(msg).show();
            } else {
                new SweetAlertDialog(CONTEXT, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.server)).show();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Guarded so that a second call while the dialog is visible leaves it as it is.
     */
    private void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    /**
     * Guarded so that onStatus can call it even when no dialog was shown.
     */
    private void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    /**
     * Each successful load builds a new adapter on a copy of Constant.BANK, so the search narrows
     * only these rows, and connects the search field to that adapter's filter.
     */
    public void setAdapter() {
        try {
            AppConfig.SHOW_DIALOG = true;
            RecyclerView mRecyclerView = findViewById(R.id.activity_listview);
            adapterSocial = new BankAdapter(BankDetailsActivity.this, new ArrayList<BankBean>(Constant.BANK));
            // setHasFixedSize tells RecyclerView that changes to the adapter's contents do not
            // resize the list view itself.
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(CONTEXT));
            mRecyclerView.setItemAnimator(new DefaultItemAnimator());
            mRecyclerView.setAdapter(adapterSocial);
            mRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(CONTEXT, mRecyclerView, new RecyclerTouchListener.ClickListener() {
                @Override
                public void onClick(View view, int position) {
                    Constant.BANK.get(position);
                }

                @Override
                public void onLongClick(View view, int position) {
                }
            }));
            // The field is looked up again here so the watcher is attached to the view in the
            // current layout.
            SEARCH_FIELD = findViewById(R.id.search_field);
            SEARCH_FIELD.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // The query is lowercased with the device locale before filtering. For
                    // example, typing "ABC" hands "abc" to adapterSocial.filter.
                    String text = SEARCH_FIELD.getText().toString().toLowerCase(Locale.getDefault());
                    adapterSocial.filter(text);
                }
            });
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Back, from either the key or the toolbar arrow, just closes this screen.
        finish();
    }
}

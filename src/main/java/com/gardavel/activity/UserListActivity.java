/*
 * Lists the users below the role passed in the intent, loading them a page at a time from an
 * offset. loadUsers sends either a plain list request or, when the search field has text, a search
 * request. onStatus merges the reply into the one users list that the adapter shows. A load from
 * offset 0 replaces the list; a later offset appends to it. The more flag and the scroll listener
 * together fetch the next page when the list reaches its end. A swipe, the search button and
 * onCreate all restart from offset 0.
 */
package com.gardavel.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.gardavel.R;
import com.gardavel.adapter.UserAdapter;
import com.gardavel.appsession.SessionManager;
import com.gardavel.config.AppConfig;
import com.gardavel.config.CommonsObjects;
import com.gardavel.listener.RequestListener;
import com.gardavel.model.UserBean;
import com.gardavel.requestmanager.UserListRequest;
import com.gardavel.utils.Constant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.pedant.SweetAlert.SweetAlertDialog;

/** The downline users of the role in the extra "role" (/users, a page at a time; /searchuser for the search text). */
public class UserListActivity extends AppCompatActivity implements View.OnClickListener, RequestListener {

    public static final String TAG = "UserListActivity";
    public Context CONTEXT;
    public Toolbar toolbar;
    public SessionManager session;
    public ProgressDialog pDialog;
    public SwipeRefreshLayout swipeRefreshLayout;
    public RecyclerView listView;
    public EditText SEARCH_FIELD;
    public UserAdapter adapter;
    /**
     * The adapter holds this same list. It is cleared and refilled in place, then the adapter is
     * notified, and it is never replaced.
     */
    public List<UserBean> users = new ArrayList<>();
    public String role;
    /**
     * The offset of the request in flight; onStatus treats 0 as a reload that replaces the rows.
     */
    public int offset = 0;
    /** True while the last page came back full, so scrolling to the end asks for the next one. */
    public boolean more = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_user);
        CONTEXT = this;
        session = new SessionManager(getApplicationContext());
        pDialog = new ProgressDialog(CONTEXT);
        pDialog.setCancelable(false);
        role = getIntent().getStringExtra(AppConfig.ROLE);
        toolbar = findViewById(R.id.toolbar);
        // equals is called on the constants, so a missing role is safe here and, like any
        // unmatched role, gets the user_list_V title.
        if (AppConfig.ROLE_DEALER.equals(role))
            toolbar.setTitle(getString(R.string.user_list_D));
        else if (AppConfig.ROLE_MDEALER.equals(role))
            toolbar.setTitle(getString(R.string.user_list_MD));
        else if (AppConfig.ROLE_SDEALER.equals(role))
            toolbar.setTitle(getString(R.string.user_list_S));
        else
            toolbar.setTitle(getString(R.string.user_list_V));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        SEARCH_FIELD = findViewById(R.id.search_field);
        findViewById(R.id.search_btn).setOnClickListener(this);
        adapter = new UserAdapter(CONTEXT, users);
        listView = findViewById(R.id.activity_listview);
        listView.setLayoutManager(new LinearLayoutManager(CONTEXT));
        listView.setItemAnimator(new DefaultItemAnimator());
        listView.setAdapter(adapter);
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // canScrollVertically(1) is false at the bottom. The next offset is the number of
                // rows held: with ROWS_NO "20" and 20 rows loaded, the next request asks from
                // offset 20.
                if (more && !recyclerView.canScrollVertically(1))
                    loadUsers(users.size());
            }
        });
        swipeRefreshLayout = findViewById(R.id.swirefersh);
        swipeRefreshLayout.setColorSchemeResources(R.color.swipe_orange, R.color.swipe_green, R.color.swipe_blue);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadUsers(0);
            }
        });
        loadUsers(0);
    }

    @Override
    public void onClick(View v) {
        // A search always starts again from offset 0, so the new results replace the old list.
        if (v.getId() == R.id.search_btn)
            loadUsers(0);
    }

    /** The page from offset; with search text, the matching users instead. */
    public void loadUsers(int offset) {
        try {
            if (CommonsObjects.networkCheck.checkNow(CONTEXT)) {
                // more is cleared before sending, so scroll events during the request cannot start
                // a second load; only a full page sets it again.
                more = false;
                this.offset = offset;
                pDialog.setMessage("Please wait Loading.....");
                showDialog();
                String search = SEARCH_FIELD.getText().toString().trim();
                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConfig.API_TOKEN, session.getUSER_API_TOKEN());
                params.put(AppConfig.ROLE, role);
                params.put(AppConfig.OFFSET, String.valueOf(offset));
                params.put(AppConfig.ROWS, AppConfig.ROWS_NO);
                params.put(AppConfig.FORMAT, AppConfig.JSON);
                // With search text, the text is sent as INPUT to the search address. Offset and
                // rows still go along, so paging also works on search results.
                if (search.length() > 0)
                    params.put(AppConfig.INPUT, search);
                UserListRequest.getInstance(getApplicationContext()).serverRequest(this,
                        search.length() > 0 ? AppConfig.SEARCHUSERLIST_URL : AppConfig.USERLIST_URL, params);
            } else {
                // No request was sent, so the swipe spinner is stopped here instead of in
                // onStatus.
                swipeRefreshLayout.setRefreshing(false);
                alert(getString(R.string.network_conn));
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onStatus(String status, String message) {
        try {
            hideDialog();
            swipeRefreshLayout.setRefreshing(false);
            // Only a reply to an offset 0 request clears the list. Later pages append, and "ERROR"
            // or unknown replies leave the rows as they are.
            if ((status.equals("USERS") || status.equals("ELSE")) && offset == 0)
                users.clear();
            if (status.equals("USERS")) {
                users.addAll(Constant.USERS);
                // A page at least ROWS_NO long may have more after it. With ROWS_NO "20", a page
                // of 20 sets more to true, while a page of 7 ends the paging.
                more = Constant.USERS.size() >= Integer.parseInt(AppConfig.ROWS_NO);
                adapter.notifyDataSetChanged();
            } else if (status.equals("ELSE")) {
                // "ELSE" on a later page keeps the earlier rows and shows no alert; the message
                // appears only when nothing is listed.
                adapter.notifyDataSetChanged();
                if (users.isEmpty())
                    alert(message);
            } else if (status.equals("ERROR")) {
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
     * The guard avoids showing the same dialog twice when loads overlap.
     */
    private void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    /**
     * The guard makes this a no-op if the dialog is already gone.
     */
    private void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }
}

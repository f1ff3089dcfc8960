/*
 * Asks once in onCreate for the recharge commission table and shows it when the answer arrives.
 * onStatus dismisses the progress dialog and, on COMM, builds a CommissionAdapter over
 * Constant.COMMISSION. Without a connection only a warning appears and nothing is requested, so
 * the screen has to be reopened to try again.
 */
package com.gardavel.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.gardavel.R;
import com.gardavel.adapter.CommissionAdapter;
import com.gardavel.appsession.SessionManager;
import com.gardavel.config.AppConfig;
import com.gardavel.config.CommonsObjects;
import com.gardavel.listener.RequestListener;
import com.gardavel.requestmanager.CommissionRequest;
import com.gardavel.utils.Constant;

import java.util.HashMap;
import java.util.Map;

import cn.pedant.SweetAlert.SweetAlertDialog;

/** The recharge commission: one expandable group per operator, its slab rows as children. */
public class ExpandableSocialListViewActivity extends AppCompatActivity implements RequestListener {

    public static final String TAG = "ExpandableSocialListViewActivity";
    public Context CONTEXT;
    public Toolbar toolbar;
    public SessionManager session;
    public ProgressDialog pDialog;
    public ExpandableListView listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expandable_list_view_social);
        CONTEXT = this;
        session = new SessionManager(CONTEXT);
        pDialog = new ProgressDialog(CONTEXT);
        pDialog.setCancelable(false);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(AppConfig.MORE_COMMISSION);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        listView = findViewById(R.id.expandable_lv_social_list_view);

        // The connection check runs once; without a connection no request is made.
        if (CommonsObjects.networkCheck.checkNow(CONTEXT)) {
            pDialog.setMessage(AppConfig.PLEASEWAIT);
            pDialog.show();
            Map<String, String> params = new HashMap<String, String>();
            params.put(AppConfig.API_TOKEN, session.getUSER_API_TOKEN());
            params.put(AppConfig.FORMAT, AppConfig.JSON);
            CommissionRequest.getInstance(CONTEXT).serverRequest(this, AppConfig.COMMISSION_URL, params);
        } else {
            new SweetAlertDialog(CONTEXT, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText(getString(R.string.oops))
                    .setContentText(getString(R.string.network_conn))
                    .show();
        }
    }

    @Override
    public void onStatus(String code, String message) {
        try {
            if (pDialog.isShowing())
                pDialog.dismiss();
            if (code.equals("COMM")) {
                // The adapter is built over Constant.COMMISSION as the request left it, replacing
                // any earlier adapter.
                listView.setAdapter(new CommissionAdapter(Constant.COMMISSION));
            } else {
                new SweetAlertDialog(CONTEXT, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(code.equals("ELSE") || code.equals("ERROR") ? message : getString(R.string.server))
                        .show();
            }
        } catch (Exception e) {
            // Failures go only to Crashlytics, with no message to the user.
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
}

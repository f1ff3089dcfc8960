/*
 * Shows the current remitter's beneficiaries and transfers as two RecyclerViews, one visible at a
 * time, switched by a two-tab TabLayout. Both lists are bound once in onCreate to the Constant
 * lists as they stand then, and this class never rebinds them. The tab listener only toggles
 * visibility.
 */
package com.gardavel.ipaydmr.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.gardavel.R;
import com.gardavel.appsession.SessionManager;
import com.gardavel.ipaydmr.adapter.IPayBeneficiaryAdapter;
import com.gardavel.ipaydmr.adapter.IPayHistoryAdapter;
import com.gardavel.utils.Constant;

/**
 * The IPay remitter found by MoneyIPayActivity: its beneficiaries and its transfers, in two tabs,
 * from what the remitter lookup stored.
 */
public class IPayTabsActivity extends AppCompatActivity {
    public Toolbar toolbar;
    public SessionManager session;
    public TextView sendername;
    public TabLayout tabLayout;
    public RecyclerView beneficiaries, history;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ipay_tabs);
        session = new SessionManager(getApplicationContext());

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
        sendername = findViewById(R.id.sendername);
        // Header reads name followed by the mobile in parentheses, taken from the session.
        sendername.setText(session.getPref_IPAY_NAME() + " ( " + session.getPrefIPayCustomer() + " )");

        beneficiaries = findViewById(R.id.recycler_view);
        beneficiaries.setLayoutManager(new LinearLayoutManager(this));
        // The adapter keeps the list object it is given. If a later lookup replaces
        // Constant.IPAYBENEFICIARY with a new list, these rows still show the old one.
        beneficiaries.setAdapter(new IPayBeneficiaryAdapter(Constant.IPAYBENEFICIARY));
        history = findViewById(R.id.activity_listview);
        history.setLayoutManager(new LinearLayoutManager(this));
        history.setAdapter(new IPayHistoryAdapter(Constant.IPAYHISTORY));

        tabLayout = findViewById(R.id.tabs);
        // The listener is added after the tabs, so the first visibility of the two lists comes
        // from the layout, not from the listener.
        tabLayout.addTab(tabLayout.newTab().setText(R.string.icon_BenList));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.imps_trans));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab 0 lists the beneficiaries, tab 1 the transfers.
                beneficiaries.setVisibility(tab.getPosition() == 0 ? View.VISIBLE : View.GONE);
                history.setVisibility(tab.getPosition() == 1 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }
}

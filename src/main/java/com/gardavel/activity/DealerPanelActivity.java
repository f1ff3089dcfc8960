/*
 * Offers three entries leading to other screens and shapes them from session flags in onCreate.
 * The credit/debit entry is hidden unless adding is allowed, and it is relabelled as credit only
 * when reversing is not allowed. The retailer list is hidden when creating vendors is not allowed.
 * onClick opens the chosen screen with the same slide animation, and opens the retailer list with
 * the role extra set to Vendor.
 */
package com.gardavel.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.gardavel.R;
import com.gardavel.appsession.SessionManager;
import com.gardavel.config.AppConfig;

/** The distributor's panel: add a retailer, credit/debit, and the retailer list, each by the session flags. */
public class DealerPanelActivity extends AppCompatActivity implements View.OnClickListener {

    public static final String TAG = "DealerPanelActivity";
    public Context CONTEXT;
    public Toolbar toolbar;
    public SessionManager session;
    public TextView credit_debit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_dealer);
        CONTEXT = DealerPanelActivity.this;
        session = new SessionManager(getApplicationContext());
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(AppConfig.DEALER);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        credit_debit = findViewById(R.id.credit_debit);
        // Flags are compared with exact strings: any add value other than true hides credit/debit,
        // and when adding is allowed, any reverse value other than false keeps the layout's own
        // label.
        if (session.getAllowAdd().equals("true")) {
            if (session.getAllowReverse().equals("false"))
                credit_debit.setText(getString(R.string.credit));
        } else {
            credit_debit.setVisibility(View.GONE);
        }
        // INVISIBLE keeps the entry's space in the layout, unlike the GONE above; only the exact
        // value false hides it.
        if (session.getPrefAllowCreateVendor().equals("false")) {
            findViewById(R.id.retailer_list).setVisibility(View.INVISIBLE);
        }
        // Listeners are set even on hidden entries; hidden views take no taps, so their cases run
        // only when shown.
        findViewById(R.id.add_user).setOnClickListener(this);
        findViewById(R.id.credit_debit).setOnClickListener(this);
        findViewById(R.id.retailer_list).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.add_user:
                    // CONTEXT is this activity, so the cast holds; the transition is applied right
                    // after startActivity, where overridePendingTransition takes effect.
                    startActivity(new Intent(CONTEXT, CreateUserActivity.class));
                    ((Activity) CONTEXT).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                    break;
                case R.id.credit_debit:
                    startActivity(new Intent(CONTEXT, CreditandDebitActivity.class));
                    ((Activity) CONTEXT).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                    break;
                case R.id.retailer_list:
                    Intent intent = new Intent(CONTEXT, UserListActivity.class);
                    intent.putExtra(AppConfig.ROLE, "Vendor");
                    startActivity(intent);
                    ((Activity) CONTEXT).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            // The tag is logged before the exception, so the report shows which screen failed.
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }
}

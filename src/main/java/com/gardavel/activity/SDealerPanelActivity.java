/*
 * Serves as a menu screen for user creation, credit/debit, and user lists for three roles. Each
 * entry is shown or hidden by permission flags read from the session. onCreate applies the flags
 * once. onClick opens the matching activity with a slide transition; the three list buttons all
 * open UserListActivity and differ only in the role string passed as an extra.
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

public class SDealerPanelActivity extends AppCompatActivity implements View.OnClickListener {

    public static final String TAG = "SDealerPanelActivity";
    public Context CONTEXT;
    public Toolbar toolbar;
    public SessionManager session;

    /**
     * Only credit_debit is assigned here; it is hidden or relabelled in onCreate according to the
     * session flags.
     */
    public TextView credit_debit, ver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard closed, since the screen holds only buttons.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_sdealer);
        CONTEXT = SDealerPanelActivity.this;
        session = new SessionManager(getApplicationContext());

        /*----------Toolbar Settings------------------*/
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(AppConfig.SDEALER);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        /*----------Toolbar Settings------------------*/
        credit_debit = findViewById(R.id.credit_debit);
        // SET TEXT TO CREDIT AND DEBIT
        if (session.getAllowAdd().equals("true")) {

            // With adding allowed but reversing not, the button is relabelled to a credit-only
            // text; if reversing is allowed it keeps its layout text.
            if (session.getAllowReverse().equals("false"))
                credit_debit.setText(getString(R.string.credit));
        } else {
            // Hiding it with GONE also removes its space, so the buttons around it close the gap.
            credit_debit.setVisibility(View.GONE);
        }

        findViewById(R.id.add_user).setOnClickListener(this);
        findViewById(R.id.credit_debit).setOnClickListener(this);

        if (session.getPrefAllowCreateSDealer().equals("false")) {

        }
        // INVISIBLE keeps the button's space in the layout; an invisible view gets no touches, so
        // the listener set below never fires for it.
        if (session.getPrefAllowCreateVendor().equals("false")) {
            findViewById(R.id.retailer_list).setVisibility(View.INVISIBLE);
        }
        if (session.getPrefAllowCreateDealer().equals("false")) {
            findViewById(R.id.distributor_list).setVisibility(View.INVISIBLE);
        }
        if (session.getPrefAllowCreateMDealer().equals("false")) {
            findViewById(R.id.masterdistributor_list).setVisibility(View.INVISIBLE);

        }
        // Listeners are attached whatever the flags say; the visibility set above is what decides
        // whether a button can be used.
        findViewById(R.id.retailer_list).setOnClickListener(this);
        findViewById(R.id.distributor_list).setOnClickListener(this);
        findViewById(R.id.masterdistributor_list).setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        try {
            Intent intent;
            switch (v.getId()) {
                case R.id.add_user:
                    // CONTEXT is this activity, so the cast below always holds and the slide
                    // animation applies to this transition.
                    startActivity(new Intent(CONTEXT, CreateUserActivity.class));
                    ((Activity) (CONTEXT)).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                    break;
                case R.id.credit_debit:
                    startActivity(new Intent(CONTEXT, CreditandDebitActivity.class));
                    ((Activity) (CONTEXT)).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                    break;
                case R.id.retailer_list:
                    intent = new Intent(CONTEXT, UserListActivity.class);
                    // The retailer button passes role "Vendor", the distributor button "Dealer"
                    // and the master distributor button "MDealer"; UserListActivity receives this
                    // string under AppConfig.ROLE.
                    intent.putExtra(AppConfig.ROLE, "Vendor");
                    startActivity(intent);
                    ((Activity) (CONTEXT)).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                    break;
                case R.id.distributor_list:
                    intent = new Intent(CONTEXT, UserListActivity.class);
                    intent.putExtra(AppConfig.ROLE, "Dealer");
                    startActivity(intent);
                    ((Activity) (CONTEXT)).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                    break;
                case R.id.masterdistributor_list:
                    intent = new Intent(CONTEXT, UserListActivity.class);
                    intent.putExtra(AppConfig.ROLE, "MDealer");
                    startActivity(intent);
                    ((Activity) (CONTEXT)).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                    break;
            }
        } catch (Exception e) {
            // A failure while starting an activity is logged to Crashlytics and swallowed, leaving
            // the user on this screen.
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

}

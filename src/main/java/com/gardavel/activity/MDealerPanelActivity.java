/*
 * Shows a panel whose buttons open user creation, credit and debit, and three user-list screens.
 * Permission strings held in the session decide which buttons appear and how one is labelled.
 * onCreate reads those strings once, hides or relabels buttons and registers the activity itself
 * as the click listener. onClick then maps the clicked view id to the screen to start. All three
 * list buttons open the same list activity and tell it which role to list through an intent extra.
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

public class MDealerPanelActivity extends AppCompatActivity implements View.OnClickListener {

    public static final String TAG = "MDealerPanelActivity";
    /**
     * Holds the activity itself, which is why the later casts of CONTEXT to Activity succeed.
     */
    public Context CONTEXT;
    public Toolbar toolbar;
    public SessionManager session;
    public TextView ver;
    public TextView credit_debit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden when the panel opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_mdealer);
        CONTEXT = this;
        /** SessionManager **/
        session = new SessionManager(getApplicationContext());
        /** Toolbar **/
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(AppConfig.MDEALER);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        credit_debit=(TextView)findViewById(R.id.credit_debit);
        // The permissions are compared with the literal strings "true" and "false". With allowAdd
        // "true" and allowReverse "false", the button is relabelled to the credit string. With
        // allowAdd "true" and allowReverse any other value, the layout's own label stays. With
        // allowAdd any other value, the button is removed with GONE and takes no space.
        if(session.getAllowAdd().equals("true")){
            if(session.getAllowReverse().equals("false")){
                credit_debit.setText(getString(R.string.credit));
            }
        }
        else {
            credit_debit.setVisibility(View.GONE);
        }

         findViewById(R.id.add_user).setOnClickListener(this);
         findViewById(R.id.credit_debit).setOnClickListener(this);
        if(session.getPrefAllowCreateSDealer().equals("false")){

        }
        // INVISIBLE keeps each list button's space in the layout, so the remaining buttons do not
        // shift.
        if(session.getPrefAllowCreateVendor().equals("false")){
            findViewById(R.id.retailer_list).setVisibility(View.INVISIBLE);
        }
        if(session.getPrefAllowCreateDealer().equals("false")){
            findViewById(R.id.distributor_list).setVisibility(View.INVISIBLE);
        }
        if(session.getPrefAllowCreateMDealer().equals("false")){
            findViewById(R.id.masterdistributor_list).setVisibility(View.INVISIBLE);
        }
        // The listeners are attached whether or not the button was hidden above.
        findViewById(R.id.retailer_list).setOnClickListener(this);
        findViewById(R.id.distributor_list).setOnClickListener(this);
        findViewById(R.id.masterdistributor_list).setOnClickListener(this);


    }


    @Override
    public void onClick(View v) {
        try {
            // Each case starts its screen and then applies the same right-to-left slide with
            // overridePendingTransition, which must follow the startActivity call to affect that
            // transition.
            switch (v.getId()) {
                case R.id.add_user:
                    startActivity(new Intent(CONTEXT, CreateUserActivity.class));
                    ((Activity) CONTEXT).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                    break;
                case R.id.credit_debit:
                    startActivity(new Intent(CONTEXT, CreditandDebitActivity.class));
                    ((Activity) CONTEXT).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                    break;
                case R.id.distributor_list:
                    // The ROLE extra picks which users the list shows: "Dealer" here, "Vendor" for
                    // the retailer button and "MDealer" for the master button.
                    Intent n = new Intent(CONTEXT, UserListActivity.class);
                    n.putExtra(AppConfig.ROLE, "Dealer");
                    startActivity(n);
                    ((Activity) CONTEXT).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                    break;

                case R.id.retailer_list:
                    Intent ret = new Intent(CONTEXT, UserListActivity.class);
                    ret.putExtra(AppConfig.ROLE, "Vendor");
                    startActivity(ret);
                    ((Activity) CONTEXT).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                    break;

                case R.id.masterdistributor_list:
                    Intent mret = new Intent(CONTEXT, UserListActivity.class);
                    mret.putExtra(AppConfig.ROLE, "MDealer");
                    startActivity(mret);
                    ((Activity) CONTEXT).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                    break;

                default:
                    break;
            }
        }
        catch (Exception e){
            // Any exception from starting a screen is logged to Crashlytics under TAG and
            // swallowed, so the panel stays open.
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }



}

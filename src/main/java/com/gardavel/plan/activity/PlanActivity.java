/*
 * Reads the operator, number and plan kind from the launching intent, looks up the plan-service
 * operator name for that kind in the session's tariff JSON, titles the toolbar and shows either
 * the tabbed plan list or the R-offer list. The fragments call planUrl to build their request and
 * select when a row is tapped, so PLANOP is set before the fragment is committed.
 */
package com.gardavel.plan.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.gardavel.R;
import com.gardavel.appsession.SessionManager;
import com.gardavel.config.AppConfig;
import com.gardavel.plan.fragments.PlanROffersFragment;
import com.gardavel.plan.fragments.PlanTabsFragment;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plans for the number a recharge screen passed: mobile plans by circle (SIMPLE), the number's
 * R-offers (ROFFER) or DTH plans. A tapped plan's amount goes back through
 * AppConfig.SELECTLISTENER_MOBILE or SELECTLISTENER_DTH, and the screen closes.
 */
public class PlanActivity extends AppCompatActivity {

    public static final String TAG = PlanActivity.class.getSimpleName();
    public Toolbar toolbar;
    public CoordinatorLayout coordinatorLayout;
    public SessionManager session;
    /**
     * Copied from the intent extras in onCreate; fragments read TYPE and call planUrl, so these
     * must be set before any fragment view exists.
     */
    public String TYPE, SIMPLE_ROFFER, OPCODE, OPNAME, INPUTNUMBER;
    /** The plan service's name for OPCODE, from the session's tariff list. */
    public String PLANOP = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan);
        session = new SessionManager(this);
        coordinatorLayout = findViewById(R.id.coordinator);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        TYPE = getIntent().getStringExtra(AppConfig.SELECTTYPE);
        SIMPLE_ROFFER = getIntent().getStringExtra(AppConfig.SIMPLE_ROFFER);
        OPCODE = getIntent().getStringExtra(AppConfig.OPCODE);
        OPNAME = getIntent().getStringExtra(AppConfig.OPNAME);
        INPUTNUMBER = getIntent().getStringExtra(AppConfig.INPUT_NUMBER);
        try {
            Fragment fragment;
            // DTH is checked first, so a DTH launch uses the "plan" key whatever SIMPLE_ROFFER
            // holds.
            if (TYPE.equals(AppConfig.TYPE_DTH)) {
                PLANOP = tariff(session.getTariffsDTH_OP(), "plan");
                getSupportActionBar().setTitle(getString(R.string.plan_dth));
                fragment = new PlanTabsFragment();
            } else if (AppConfig.ROFFER.equals(SIMPLE_ROFFER)) {
                PLANOP = tariff(session.getTariffsMOBILE_OP(), "roffer");
                getSupportActionBar().setTitle(getString(R.string.plan_roffer));
                fragment = new PlanROffersFragment();
            } else {
                PLANOP = tariff(session.getTariffsMOBILE_OP(), "simple");
                getSupportActionBar().setTitle(getString(R.string.plan_simple));
                fragment = new PlanTabsFragment();
            }
            getSupportActionBar().setSubtitle(OPNAME + " " + INPUTNUMBER);
            // After a recreation the fragment manager restores the shown fragment itself;
            // committing again would create a second fragment and send a second plan request.
            if (savedInstanceState == null) {
                getSupportFragmentManager().beginTransaction().replace(R.id.container_mplan, fragment).commit();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Scans the whole array and keeps the value of the last entry whose code equals OPCODE,
     * returning "" when none matches; for [{"code":"A","simple":"x"},{"code":"B","simple":"y"}]
     * with OPCODE "B" and key "simple" it gives "y". getString throws if any entry lacks "code" or
     * the match lacks key.
     */
    private String tariff(String tariffs, String key) throws JSONException {
        String value = "";
        JSONArray array = new JSONArray(tariffs);
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.getJSONObject(i);
            if (obj.getString("code").equals(OPCODE)) {
                value = obj.getString(key);
            }
        }
        return value;
    }

    /** The session's MPLAN_URL with its placeholders filled; circle is "" for R-offers and DTH plans. */
    public String planUrl(String circle) throws UnsupportedEncodingException {
        // Each placeholder is replaced wherever it appears, with its value URL-encoded first, so a
        // space becomes "+".
        return session.getTariffsMPLAN_URL()
                .replace(AppConfig.MPLAN_TOKEN_R, URLEncoder.encode(session.getUSER_API_TOKEN(), "UTF-8"))
                .replace(AppConfig.MPLAN_CIRCLE_R, URLEncoder.encode(circle, "UTF-8"))
                .replace(AppConfig.MPLAN_OP_R, URLEncoder.encode(PLANOP, "UTF-8"))
                .replace(AppConfig.MPLAN_NO_R, URLEncoder.encode(INPUTNUMBER, "UTF-8"));
    }

    /** Hands the tapped plan to the screen that opened this one, then closes. */
    public void select(String amount, String name, String desc) {
        if (TYPE.equals(AppConfig.TYPE_DTH)) {
            if (AppConfig.SELECTLISTENER_DTH != null)
                AppConfig.SELECTLISTENER_DTH.onSelect(amount, name, desc);
        } else if (AppConfig.SELECTLISTENER_MOBILE != null) {
            // Mobile listeners receive SIMPLE_ROFFER in the second slot, not the plan name.
            AppConfig.SELECTLISTENER_MOBILE.onSelect(amount, SIMPLE_ROFFER, desc);
        }
        // The screen closes even when no listener is registered, so the tap is then dropped.
        finish();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}

/*
 * Main tabbed home screen. On creation it fills the header with the user's name, login and balance
 * from SessionManager. If AppConfig.LOAD is set it only fetches the operator list; otherwise it
 * requests user settings and builds a role-dependent ViewPager with custom tab views. Request
 * results arrive in onStatus. Code "OP" clears LOAD and relaunches this activity from its own
 * intent, so the new instance takes the tab-building branch. Any other code shows a warning and
 * reveals the floating button, which retries the fetch. Balance changes arrive through onUpdate,
 * which redraws the header.
 */
package com.gardavel.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.gardavel.R;
import com.gardavel.appsession.SessionManager;
import com.gardavel.config.AppConfig;
import com.gardavel.config.CommonsObjects;
import com.gardavel.fragments.HomeFragment;
import com.gardavel.fragments.MoreApiMemberFragment;
import com.gardavel.fragments.MoreDealerFragment;
import com.gardavel.fragments.MoreFragment;
import com.gardavel.fragments.MoreMDealerFragment;
import com.gardavel.fragments.MoreSDealerFragment;
import com.gardavel.fragments.RechargeFragment;
import com.gardavel.listener.BalUpdateListener;
import com.gardavel.listener.RequestListener;
import com.gardavel.model.RechargeBean;
import com.gardavel.requestmanager.AllOperatorRequest;
import com.gardavel.requestmanager.AutoSettingsRequest;
import com.gardavel.usingupi.activity.UsingMobRobUPIActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Registers itself as both the request listener and the balance listener, so network callbacks and
 * balance refreshes land on the same header views.
 */
public class CustomActivity extends AppCompatActivity implements RequestListener, BalUpdateListener {
    public static final String TAG = CustomActivity.class.getSimpleName();
    public RequestListener requestListener;
    public BalUpdateListener balUpdateListener;
    public FloatingActionButton floatingActionButton;
    public Context CONTEXT;
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public SessionManager session;
    public TextView name, no, bal, dmr_bal;
    public LinearLayout bal_dmr_layout;
    /**
     * Static, so the time of the last back press in milliseconds survives relaunches of this
     * activity within the same process.
     */
    public static long BACK_PRESS;
    public Snackbar snackbar;
    public ProgressDialog pDialog;
    public Bundle _savedInstanceState;
    public Toolbar toolbar;
    public CoordinatorLayout coordinatorLayout;
    public TextView logout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keeps the soft keyboard hidden when the screen first appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_view_icon_text_tabs);
        CONTEXT = CustomActivity.this;//context
        // Publishes this activity in static AppConfig fields so code elsewhere can reach its
        // context and its balance listener.
        AppConfig.CONTEXTDATA = CustomActivity.this;//context
        _savedInstanceState = savedInstanceState;
        requestListener = this;
        balUpdateListener = this;
        AppConfig.BALUPDATELISTENER_CUSTOMTAB = this;
        session = new SessionManager(getApplicationContext());
        pDialog = new ProgressDialog(CONTEXT);
        // Not cancelable, so the user cannot dismiss the loading dialog while the operator list is
        // fetched; onStatus hides it.
        pDialog.setCancelable(false);

        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator);
        floatingActionButton = (FloatingActionButton) findViewById(R.id.fab);
        name = (TextView) findViewById(R.id.name);
        name.setText(session.getUSER_FIRST() + " " + session.getUSER_LAST());


        no = (TextView) findViewById(R.id.no);
        no.setText(session.getUSER_NAME());


        bal_dmr_layout = findViewById(R.id.bal_dmr_layout);
        bal = findViewById(R.id.bal);
        dmr_bal = findViewById(R.id.dmr_bal);
        // The flag is compared as the string "true". When set, both labels show, e.g.
        // AppConfig.MAIN + RUPEE_SIGN + main balance and AppConfig.DMR + RUPEE_SIGN + DMR balance;
        // otherwise only the main balance shows.
        if (session.getPrefEnableSeparatedmrbalance().equals("true")) {
            bal.setVisibility(View.VISIBLE);
            dmr_bal.setVisibility(View.VISIBLE);
            bal.setText(AppConfig.MAIN + AppConfig.RUPEE_SIGN +
                    session.getUSER_BALANCE());
            dmr_bal.setText(AppConfig.DMR + AppConfig.RUPEE_SIGN +
                    session.getDMRBAL());

        } else {
            bal.setVisibility(View.VISIBLE);
            bal.setText(AppConfig.MAIN + AppConfig.RUPEE_SIGN +
                    session.getUSER_BALANCE());
            dmr_bal.setVisibility(View.GONE);

        }
        // Set up the toolbar.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Blank title so the toolbar shows only the custom header views.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        try {

            // In the LOAD branch viewPager and tabLayout are never assigned, so they stay null for
            // this instance until the relaunch after a successful load.
            if (AppConfig.LOAD) {
                getOperatorsList();
            } else {

                userSettings();
                viewPager = (ViewPager) findViewById(R.id.viewpager);
                setupViewPager(viewPager);
                tabLayout = (TabLayout) findViewById(R.id.tabs);
                // setupWithViewPager creates one tab per adapter page, so setupTabIcons must run
                // after it for getTabAt to find those tabs.
                tabLayout.setupWithViewPager(viewPager);
                setupTabIcons();


            }
        } catch (Exception e) {
            // Any setup failure is logged to Crashlytics, and creation continues with the button
            // wiring below.
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();

        }

        // The ICICI QR entry is always hidden here, although its click handler is still attached.
        findViewById(R.id.qrcode_icici).setVisibility(View.GONE);
        findViewById(R.id.qrcode_icici).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CONTEXT, AcceptPaymentActivity.class));
                ((Activity) CONTEXT).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);

            }
        });


        // The UPI QR entry is visible only when native UPI is enabled and
        // session.upinativeapi("mrobo") returns true.
        if (session.enableupinative().equals("true")) {

            if (session.upinativeapi("mrobo")) {
                findViewById(R.id.qrcode).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.qrcode).setVisibility(View.GONE);

            }

        } else {
            findViewById(R.id.qrcode).setVisibility(View.GONE);


        }

        findViewById(R.id.qrcode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CONTEXT, UsingMobRobUPIActivity.class));
                ((Activity) CONTEXT).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
            }
        });

        // The floating button retries the operator-list fetch; onStatus shows it after a failed
        // status.
        findViewById(R.id.fab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getOperatorsList();
            }
        });

        // POST_NOTIFICATIONS is a runtime permission only from API 33, so older devices skip the
        // request; 100 is the request code.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 100);
            }
        }

    }



    /**
     * Prefers the session passed by the caller and falls back to this activity's own session when
     * it is null; rechargeBean, status and message are not used.
     */
    @Override
    public void onUpdate(SessionManager session, RechargeBean rechargeBean, String status, String message) {
        if (session != null) {
            if (session.getPrefEnableSeparatedmrbalance().equals("true")) {
                bal.setVisibility(View.VISIBLE);
                dmr_bal.setVisibility(View.VISIBLE);
                bal.setText(AppConfig.MAIN + AppConfig.RUPEE_SIGN +
                        session.getUSER_BALANCE());
                dmr_bal.setText(AppConfig.DMR + AppConfig.RUPEE_SIGN +
                        session.getDMRBAL());

            } else {
                bal.setVisibility(View.VISIBLE);
                bal.setText(AppConfig.MAIN + AppConfig.RUPEE_SIGN +
                        session.getUSER_BALANCE());
                dmr_bal.setVisibility(View.GONE);

            }

            name.setText(session.getUSER_FIRST() + " " + session.getUSER_LAST());


            no.setText(session.getUSER_NAME());


        } else {
            if (this.session.getPrefEnableSeparatedmrbalance().equals("true")) {
                bal.setVisibility(View.VISIBLE);
                dmr_bal.setVisibility(View.VISIBLE);
                bal.setText(AppConfig.MAIN + AppConfig.RUPEE_SIGN +
                        this.session.getUSER_BALANCE());
                dmr_bal.setText(AppConfig.DMR + AppConfig.RUPEE_SIGN +
                        this.session.getDMRBAL());

            } else {
                bal.setVisibility(View.VISIBLE);
                bal.setText(AppConfig.MAIN + AppConfig.RUPEE_SIGN +
                        this.session.getUSER_BALANCE());
                dmr_bal.setVisibility(View.GONE);

            }
            name.setText(this.session.getUSER_FIRST() + " " + this.session.getUSER_LAST());
            no.setText(this.session.getUSER_NAME());
        }
        // Initializes the image loader singleton with its default configuration the first time an
        // update arrives, if nothing else has done so already.
        ImageLoader imageLoader = ImageLoader.getInstance();
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(CustomActivity.this));
        }
    }


    /**
     * Must match setupViewPager's page count: "API Member" has two pages (Home, More), and every
     * other role has three (Home, Recharge, More), so getTabAt indexes 0–1 or 0–2 accordingly.
     */
    private void setupTabIcons() {

        if (session.getUSER_ROLE().equals("API Member")) {

            final TextView tabOne = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
            tabOne.setText(getApplicationContext().getResources().getString(R.string.icon_home));
            tabOne.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_home_white, 0, 0);
            tabLayout.getTabAt(0).setCustomView(tabOne);

            final TextView tabTwo = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
            tabTwo.setText(getApplicationContext().getResources().getString(R.string.icon_more));
            tabTwo.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_more_horiz_white, 0, 0);
            tabLayout.getTabAt(1).setCustomView(tabTwo);
        } else {
            final TextView tabOne = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
            tabOne.setText(getApplicationContext().getResources().getString(R.string.icon_home));
            tabOne.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_home_white, 0, 0);
            tabLayout.getTabAt(0).setCustomView(tabOne);

            final TextView tabTwo = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
            tabTwo.setText(getApplicationContext().getResources().getString(R.string.icon_recharge));
            tabTwo.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_flash_on_white, 0, 0);
            tabLayout.getTabAt(1).setCustomView(tabTwo);

            final TextView tabThree = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
            tabThree.setText(getApplicationContext().getResources().getString(R.string.icon_more));
            tabThree.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_more_horiz_white, 0, 0);
            tabLayout.getTabAt(2).setCustomView(tabThree);
        }

    }

    /**
     * Home is always page 0. For example, "Dealer" gets Home, Recharge, MoreDealer; "SDealer" gets
     * Home, Recharge, MoreSDealer; any unlisted role falls through to Home, Recharge, More.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFrag(new HomeFragment(), "Home");

        if (session.getUSER_ROLE().equals("Dealer")) {
            adapter.addFrag(new RechargeFragment(), "Recharge");
            adapter.addFrag(new MoreDealerFragment(), "More");

        } else if (session.getUSER_ROLE().equals("MDealer")) {
            adapter.addFrag(new RechargeFragment(), "Recharge");
            adapter.addFrag(new MoreMDealerFragment(), "More");
        } else if (session.getUSER_ROLE().equals("SDealer")) {
            adapter.addFrag(new RechargeFragment(), "Recharge");
            adapter.addFrag(new MoreSDealerFragment(), "More");
        } else if (session.getUSER_ROLE().equals("API Member")) {
            adapter.addFrag(new MoreApiMemberFragment(), "More");

        } else {
            adapter.addFrag(new RechargeFragment(), "Recharge");
            adapter.addFrag(new MoreFragment(), "More");

        }


        // Pages must all be added before setAdapter, since the adapter reports its count from the
        // list at that point.
        viewPager.setAdapter(adapter);
    }

    /**
     * Keeps two parallel lists where index i of the fragment list pairs with index i of the title
     * list; addFrag is the only writer, so both stay the same length.
     */
    public class ViewPagerAdapter extends FragmentPagerAdapter {
        public final List<Fragment> mFragmentList = new ArrayList<>();
        public final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // The pager calls this only for pages its fragment manager does not already hold, so
            // the stored instance is the one first shown at that position.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    @Override
    public void onBackPressed() {
        // Exit needs two presses within 2000 ms. With the last press at 10000, a press at 11500
        // gives 12000 > 11500 and exits; a press at 12500 only shows the snackbar. The timestamp
        // is updated on every press.
        if (BACK_PRESS + 2000 > System.currentTimeMillis()) {
            super.onBackPressed();
        } else {
            Snackbar.make(coordinatorLayout, getString(R.string.exit), Snackbar.LENGTH_LONG).show();
        }
        BACK_PRESS = System.currentTimeMillis();
    }

    /**
     * Sends only the format parameter; no progress dialog is shown, and the result goes to this
     * activity's request listener.
     */
    public final void userSettings() {
        try {
            if (CommonsObjects.networkCheck.checkNow(CONTEXT)) {

                Map<String, String> params = new HashMap<>();
                params.put(AppConfig.FORMAT, AppConfig.JSON);

                AutoSettingsRequest.getInstance(CONTEXT).serverRequest(this.requestListener, AppConfig.SETTINGS_URL, params);

            } else {
                new SweetAlertDialog(CONTEXT, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn)).show();

            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();


        }
    }

    /**
     * Shows the blocking dialog before sending the user's API token and format, and relies on
     * onStatus to dismiss it.
     */
    public void getOperatorsList() {
        try {
            if (CommonsObjects.networkCheck.checkNow(getApplicationContext())) {

                pDialog.setMessage("Please wait Loading.....");
                showDialog();

                Map<String, String> params = new HashMap<>();
                params.put(AppConfig.API_TOKEN, session.getUSER_API_TOKEN());
                params.put(AppConfig.FORMAT, AppConfig.JSON);

                AllOperatorRequest.getInstance(getApplicationContext()).serverRequest(this.requestListener, AppConfig.OPERATORS_LIST_URL, params);

            } else {
                new SweetAlertDialog(CONTEXT, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn)).show();

            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();


        }
    }

    @Override
    public void onStatus(String statusCode, String message) {
        try {
            // The dialog is dismissed first, whatever status arrives.
            hideDialog();
            if (statusCode.equals("OP")) {

                // Clearing LOAD before relaunching makes the new instance skip the operator fetch
                // and build the tabs. finish() removes this instance, so only the relaunched one
                // remains.
                AppConfig.LOAD = false;
                floatingActionButton.hide();
                Intent intent = getIntent();
                {
                    startActivity(intent);
                }
                finish();

            } else {
                // Every status other than "OP" is treated as a connection failure: warning dialog,
                // no_internet background, and the floating button shown for a retry.
                new SweetAlertDialog(CONTEXT, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn)).show();
                coordinatorLayout.setBackgroundResource(R.drawable.no_internet);
                floatingActionButton.show();

            }

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();

        }

    }

    /**
     * Showing Dialog
     */
    private void showDialog() {
        // Guarded so repeated calls do not reopen an already showing dialog.
        if (!pDialog.isShowing())
            pDialog.show();
    }

    /**
     * Dismiss Dialog
     */
    private void hideDialog() {
        // Guarded so it can be called when no dialog is showing, as onStatus does on every status.
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

}

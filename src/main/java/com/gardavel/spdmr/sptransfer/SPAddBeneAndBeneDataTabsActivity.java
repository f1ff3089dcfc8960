/*
 * Shows the wallet balance and remaining remit limit read from the session, sends two server
 * requests (the bank IFSC list and the beneficiaries of the session's customer number), and builds
 * a three-tab pager for beneficiaries, transactions and adding a beneficiary. Both requests answer
 * through onStatus, because the activity passes itself as the RequestListener. A "0" status
 * rebuilds the pager and tab views so fresh fragment instances are created, and other statuses
 * show a warning dialog. setupTabIcons must run after setupViewPager, because it styles tabs 0 to
 * 2 that only exist once the adapter is attached.
 */
package com.gardavel.spdmr.sptransfer;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.gardavel.R;
import com.gardavel.appsession.SessionManager;
import com.gardavel.config.AppConfig;
import com.gardavel.config.CommonsObjects;
import com.gardavel.listener.RequestListener;
import com.gardavel.spdmr.dmrfragments.AddBenefFragment;
import com.gardavel.spdmr.dmrfragments.BeneficiariesFragment;
import com.gardavel.spdmr.dmrfragments.TransactionFragment;
import com.gardavel.spdmr.sprequestdmr.BankIFSCListRequest;
import com.gardavel.spdmr.sprequestdmr.SPGetBeneficiariesRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.pedant.SweetAlert.SweetAlertDialog;

public class SPAddBeneAndBeneDataTabsActivity extends AppCompatActivity implements RequestListener {
    public static final String TAG = SPAddBeneAndBeneDataTabsActivity.class.getSimpleName();
    /**
     * Holds the activity itself rather than the application context, because ProgressDialog and
     * SweetAlertDialog need a context that has a window.
     */
    public Context CONTEXT;
    public TextView limit;
    /**
     * Points at this activity; it is handed to both request singletons so every response comes
     * back to onStatus.
     */
    public RequestListener requestListener;
    public Bundle _savedInstanceState;
    public SessionManager session;
    public ProgressDialog pDialog;
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public Snackbar snackbar;
    public ImageView back;
    public Toolbar toolbar;
    public CoordinatorLayout coordinatorLayout;
    public TextView card;

    static {
        // Runs once when the class loads, before any instance exists, and lets AppCompat load
        // vector drawables from resources across the process.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the keyboard stays hidden when the tabs first open.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spaddben_benlist_tabs);
        CONTEXT = SPAddBeneAndBeneDataTabsActivity.this;
        _savedInstanceState = savedInstanceState;
        requestListener = SPAddBeneAndBeneDataTabsActivity.this;

        session = new SessionManager(getApplicationContext());
        pDialog = new ProgressDialog(CONTEXT);
        pDialog.setCancelable(false);
        coordinatorLayout = findViewById(R.id.coordinator);
        toolbar = findViewById(R.id.toolbar);
        card = findViewById(R.id.card);
        // The value goes through Double.valueOf(...).toString(), so a whole amount such as 1500 is
        // shown as 1500.0 after the AppConfig.CARD prefix; the limit below is built the same way.
        card.setText(AppConfig.CARD + Double.valueOf(session.getPrefValidationBalance()).toString());
        limit = findViewById(R.id.limit);
        limit.setText(AppConfig.LIMIT + Double.valueOf(session.getPrefValidationRemitlimitavailable()).toString());
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Any exception in this block, including a missing view, is only logged, so the steps
        // after the failing one (pager or tab setup) are skipped and the screen may show without
        // tabs.
        try {
            // Only getben shows the progress dialog; whichever of the two responses reaches
            // onStatus first dismisses it.
            getbankIFSC();
            getben(session.getPrefCustomer());
            viewPager = findViewById(R.id.viewpager);
            setupViewPager(viewPager);
            tabLayout = findViewById(R.id.tabs);
            tabLayout.setupWithViewPager(viewPager);
            setupTabIcons();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Replaces each tab's default view with an inflated custom_tab TextView whose icon is placed
     * above the text (top position of the compound drawables). getTabAt(0..2) assumes exactly the
     * three pages added in setupViewPager; with fewer pages getTabAt returns null and the call
     * throws.
     */
    private void setupTabIcons() {
        TextView tabOne = (TextView) LayoutInflater.from(this)
                .inflate(R.layout.custom_tab, null);
        tabOne.setText(getApplicationContext().getResources().getString(R.string.icon_BenList));
        tabOne.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_bene, 0, 0);
        tabLayout.getTabAt(0).setCustomView(tabOne);
        TextView tabTwo = (TextView) LayoutInflater.from(this)
                .inflate(R.layout.custom_tab, null);
        tabTwo.setText(getApplicationContext().getResources().getString(R.string.imps_trans));
        tabTwo.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_benlist, 0, 0);
        tabLayout.getTabAt(1).setCustomView(tabTwo);
        TextView tabThree = (TextView) LayoutInflater.from(this)
                .inflate(R.layout.custom_tab, null);
        tabThree.setText(getApplicationContext().getResources().getString(R.string.add_ben));
        tabThree.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_addben, 0, 0);
        tabLayout.getTabAt(2).setCustomView(tabThree);
    }

    /**
     * Creates a new adapter and new fragment instances on every call; it runs from onCreate and
     * again after each "0" response. The order of addFrag calls fixes the positions 0 to 2 that
     * setupTabIcons styles.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFrag(new BeneficiariesFragment(), "Beneficiaries");
        adapter.addFrag(new TransactionFragment(), "Transactions");
        adapter.addFrag(new AddBenefFragment(), "Add");
        viewPager.setAdapter(adapter);
    }

    /**
     * Sends only the API token and response format; with no network it shows a warning and sends
     * nothing, and no progress dialog is involved.
     */
    public void getbankIFSC() {
        try {
            if (CommonsObjects.networkCheck.checkNow(getApplicationContext())) {
                Map<String, String> params = new HashMap<>();
                params.put(AppConfig.API_TOKEN, session.getUSER_API_TOKEN());
                params.put(AppConfig.FORMAT, AppConfig.JSON);
                BankIFSCListRequest.getInstance(getApplicationContext()).serverRequest(requestListener, AppConfig.GETBANK_IFSC_URL, params);
            } else {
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
     * Shows the progress dialog before sending, so onStatus must always run hideDialog or the
     * non-cancelable dialog would block the screen.
     */
    public void getben(String customer_no) {
        try {
            if (CommonsObjects.networkCheck.checkNow(getApplicationContext())) {
                pDialog.setMessage("Please wait Loading.....");
                showDialog();
                Map<String, String> params = new HashMap<>();
                params.put(AppConfig.API_TOKEN, session.getUSER_API_TOKEN());
                // The session value is "d" followed by the current epoch milliseconds, giving each
                // call a different value.
                params.put(AppConfig.SESSION, "d" + System.currentTimeMillis());
                params.put(AppConfig.NUMBER, customer_no);
                params.put(AppConfig.FORMAT, AppConfig.JSON);
                SPGetBeneficiariesRequest.getInstance(getApplicationContext()).serverRequest(requestListener, AppConfig.GETBENEFICIARIES_URL, params);
            } else {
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
     * Dismisses the dialog first so it is closed on every outcome. A null status throws on equals
     * and is only logged.
     */
    @Override
    public void onStatus(String status, String message) {
        try {
            hideDialog();
            // Both requests share this callback, so a "0" from either one rebuilds the tabs; two
            // successful responses rebuild them twice.
            if (status.equals("0")) {
                // Rebuild the tabs so the fragments pick up the freshly loaded data
                setupViewPager(viewPager);
                setupTabIcons();
            } else if (status.equals("ERROR")) {
                new SweetAlertDialog(CONTEXT, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(message).show();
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
     * The isShowing check stops a second show call when getben runs while the dialog is already
     * up.
     */
    private void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    public static long BACK_PRESS;

    /**
     * Keeps fragments and titles in two parallel lists; addFrag appends to both, so index i in
     * each list describes the same page and getCount is the fragment count.
     */
    public class ViewPagerAdapter extends FragmentPagerAdapter {
        public final List<Fragment> mFragmentList = new ArrayList<>();
        public final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the stored instance instead of creating one, so the page at a position is
            // whatever was added at that index.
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

}

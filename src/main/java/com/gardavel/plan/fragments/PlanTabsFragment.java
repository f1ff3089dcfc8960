/*
 * Builds the tab pager from one plan request: for DTH it fetches straight away with an empty
 * circle, otherwise it waits for a real circle pick in the spinner and fetches that circle's
 * plans. onStatus turns each key under records into a tab whose page is a PlanFragment holding
 * that key's array as text. Each reply gets a fresh pager adapter, so picking another circle, or a
 * failed reply, replaces every earlier tab.
 */
package com.gardavel.plan.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.gardavel.R;
import com.gardavel.config.AppConfig;
import com.gardavel.config.CommonsObjects;
import com.gardavel.listener.RequestListener;
import com.gardavel.plan.activity.PlanActivity;
import com.gardavel.plan.requestplan.PlanListRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Plans in one tab per category: mobile plans of the circle picked in select_circle
 * (fragment_plansimple), or the DTH operator's plans, fetched at once (fragment_plandth).
 */
public class PlanTabsFragment extends Fragment implements RequestListener {

    public static final String TAG = PlanTabsFragment.class.getSimpleName();
    public View view;
    public PlanActivity activity;
    public RequestListener requestListener;
    public ProgressDialog pDialog;
    public Spinner select_circle;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public List<String> circleCodes;
    /**
     * Set in onCreateView from the host's TYPE; it picks both the screen layout and the row layout
     * of every page.
     */
    public boolean dth;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (PlanActivity) getActivity();
        requestListener = this;
        pDialog = new ProgressDialog(getActivity());
        pDialog.setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // activity was set in onCreate, which runs before this.
        dth = activity.TYPE.equals(AppConfig.TYPE_DTH);
        view = inflater.inflate(dth ? R.layout.fragment_plandth : R.layout.fragment_plansimple, container, false);
        tabLayout = view.findViewById(R.id.tabs);
        viewPager = view.findViewById(R.id.viewpager);
        try {
            if (dth) {
                // DTH plans have no circle, so the empty string fills the circle placeholder.
                getPlans("");
            } else {
                // The circles come from the session (Remote Config MPLAN_CIRCLE); slot 0 asks for one.
                select_circle = view.findViewById(R.id.select_circle);
                // names and circleCodes grow in step, so one spinner position indexes both; for
                // circles [{"circle":"North","code":"N"}] the lists become [prompt, North] and
                // ["", N].
                List<String> names = new ArrayList<>();
                circleCodes = new ArrayList<>();
                names.add(getString(R.string.select_circle));
                circleCodes.add("");
                // An unparseable circle list throws, is logged below and leaves the spinner
                // without an adapter.
                JSONArray circles = new JSONArray(activity.session.getTariffsMPLAN_CIRCLE());
                for (int i = 0; i < circles.length(); i++) {
                    names.add(circles.getJSONObject(i).getString("circle"));
                    circleCodes.add(circles.getJSONObject(i).getString("code"));
                }
                ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, names);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                select_circle.setAdapter(adapter);
                select_circle.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                        // Position 0 is the prompt, which the spinner also reports on its first
                        // layout, so no request starts until a real circle is chosen.
                        if (position > 0) {
                            getPlans(circleCodes.get(position));
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
        return view;
    }

    private void getPlans(String circle) {
        try {
            if (CommonsObjects.networkCheck.checkNow(getActivity())) {
                pDialog.setMessage(AppConfig.PLEASEWAIT);
                showDialog();
                // The dialog is shown before the request, and onStatus hides it.
                PlanListRequest.getInstance(getActivity()).serverRequest(requestListener, activity.planUrl(circle), new HashMap<String, String>());
            } else {
                new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn))
                        .show();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /** "PLANS" carries {records: {category: [plan, ...]}}: one tab per category. */
    @Override
    public void onStatus(String status, String message) {
        try {
            hideDialog();
            // Built before the status check so a reply other than "PLANS" still installs an empty
            // adapter and clears the old tabs.
            PlanPagerAdapter adapter = new PlanPagerAdapter(getChildFragmentManager());
            if (status.equals("PLANS")) {
                JSONObject records = new JSONObject(message).getJSONObject("records");
                // Tabs follow the order keys() yields; titles and plans get the same index for
                // each category.
                for (Iterator<String> keys = records.keys(); keys.hasNext(); ) {
                    String category = keys.next();
                    adapter.titles.add(category);
                    // Stored as text because PlanFragment takes its plans as a string argument.
                    adapter.plans.add(records.getJSONArray(category).toString());
                }
            } else {
                // "FAILED" shows an error dialog, any other status a warning.
                new SweetAlertDialog(getActivity(), status.equals("FAILED") ? SweetAlertDialog.ERROR_TYPE : SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(message)
                        .show();
            }
            viewPager.setAdapter(adapter);
            // Reads the tab labels from getPageTitle, so it must follow setAdapter.
            tabLayout.setupWithViewPager(viewPager);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    private void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    /** A state adapter, so a new circle's pages replace the old ones instead of being reused. */
    public class PlanPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Parallel lists filled by onStatus before the adapter is attached; position i pairs
         * titles[i] with plans[i].
         */
        public final List<String> titles = new ArrayList<>();
        public final List<String> plans = new ArrayList<>();

        public PlanPagerAdapter(FragmentManager manager) {
            // Only the visible page's fragment is resumed; the child fragment manager keeps the
            // pages nested inside this fragment.
            super(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int position) {
            // A fresh PlanFragment per call; DTH pages use the row layout that has the plan name.
            return PlanFragment.newInstance(plans.get(position), dth ? R.layout.list_dthplan : R.layout.list_plan);
        }

        @Override
        public int getCount() {
            // Zero categories give zero pages, as after a failed reply.
            return plans.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}

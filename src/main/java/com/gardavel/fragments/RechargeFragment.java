/*
 * Hosts the recharge screen as a tabbed pager. When the view is created it adds one child fragment
 * for each service that the session flags switch on, then links the tab strip to the pager so tab
 * titles come from the adapter. onCreate also sets up the shared Universal Image Loader with its
 * default configuration if nothing has done so yet.
 */
package com.gardavel.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.gardavel.R;
import com.gardavel.appsession.SessionManager;

import java.util.ArrayList;
import java.util.List;

public class RechargeFragment extends Fragment {

    public static final String TAG = RechargeFragment.class.getSimpleName();
    public View view;
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public SessionManager session;

    public RechargeFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        super.onCreate(savedInstanceState);
        session = new SessionManager(getActivity());
        ImageLoader imageLoader = ImageLoader.getInstance();
        // The isInited check lets any number of fragments reach this line while the process-wide
        // loader is set up only once.
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
        }

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        view = inflater.inflate(R.layout.activity_custom_view_icon_text_tabs_recharge, container, false);
        try {
            viewPager = view.findViewById(R.id.viewpagerrecharge);
            // The adapter is set before setupWithViewPager, so the tab layout builds its tabs from
            // the adapter's page titles.
            setupViewPager(viewPager);
            tabLayout = view.findViewById(R.id.tabs);
            tabLayout.setupWithViewPager(viewPager);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Tabs appear in a fixed order: Prepaid, Postpaid, DTH, DTH Connection, Data Card, Electricity,
     * Gas. A flag counts only when it equals "true" exactly. With every flag off, the pager has no
     * pages.
     */
    private void setupViewPager(ViewPager viewPager) {
        // Uses the child fragment manager because the pages live inside this fragment.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        if(session.getEnablePrepaid().equals("true")){
            adapter.addFrag(new PrepaidFragment(), "Prepaid");
        }
        if(session.getEnablePostpaid().equals("true")){
            adapter.addFrag(new PostPaidFragment(), "Postpaid");
        }
        if(session.getEnableDth().equals("true")){
            adapter.addFrag(new DthFragment(), "DTH");
        }
        if(session.getEnableDthConnection().equals("true")){
            adapter.addFrag(new DTHCFragment(), "DTH Connection");
        }
        if(session.getEnableDataCard().equals("true")){
            adapter.addFrag(new DataCardFragment(), "Data Card");
        }
        if(session.getEnableElectricity().equals("true")){
            adapter.addFrag(new ElectricityFragment(), "Electricity");
        }
        if(session.getEnableGas().equals("true")){
            adapter.addFrag(new GasFragment(), "Gas");
        }
        viewPager.setAdapter(adapter);
    }

    /**
     * Holds two parallel lists that addFrag keeps in step, so position i gives both the page and
     * its tab title.
     */
    public class ViewPagerAdapter extends FragmentPagerAdapter {
        public final List<Fragment> mFragmentList = new ArrayList<>();
        public final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance stored by addFrag. The pager calls this when it first needs the
            // page at a position.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            // The page count is the number of enabled services, which is 0 when every flag is off.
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

/*
 * Builds a screen with a toolbar and a swipeable pager of two fragment pages, with a tab strip
 * bound to the pager. onCreate creates both fragments up front and hands them to an inner adapter
 * in a fixed order, which sets both page order and tab order. The adapter keeps fragments and
 * titles in two parallel lists that stay aligned by index.
 */
package com.gardavel.activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.gardavel.R;
import com.gardavel.config.AppConfig;
import com.gardavel.fragments.MyPaymentRequestsFragment;
import com.gardavel.fragments.PaymentRequestFragment;

import java.util.ArrayList;
import java.util.List;

/** Two tabs: the form that raises a payment request, and the user's own requests. */
public class PaymentRequestActivity extends AppCompatActivity {

    public static final String TAG = "PaymentRequestActivity";
    public Toolbar toolbar;
    public ViewPager viewPager;
    public TabLayout tabLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard closed when the screen opens, even though the first page holds a
        // form.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_request_and_list_tabs);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(AppConfig.MORE_PAYMENT_REQUEST);
        setSupportActionBar(toolbar);
        // The arrow runs the same onBackPressed as the device back key, so both leave the screen
        // the same way.
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        viewPager = findViewById(R.id.viewpager);
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        // Adding order fixes positions: the form is page 0 and is shown first, and the request
        // list is page 1.
        adapter.addFrag(new PaymentRequestFragment(), getString(R.string.payment_request));
        adapter.addFrag(new MyPaymentRequestsFragment(), "My Requests");
        viewPager.setAdapter(adapter);
        tabLayout = findViewById(R.id.tabs);
        // Called after setAdapter so the tab strip finds both pages, creating one tab per page
        // labelled from getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * addFrag appends to both lists together, so index i in one always matches index i in the
     * other; getCount is taken from the fragment list.
     */
    public class ViewPagerAdapter extends FragmentPagerAdapter {
        public final List<Fragment> mFragmentList = new ArrayList<>();
        public final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // The pager only asks for positions 0 to getCount()-1, so this get never goes past the
            // end.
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

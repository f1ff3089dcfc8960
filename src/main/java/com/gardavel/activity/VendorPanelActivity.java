/*
 * Shows the activity_vendor layout under a toolbar titled with AppConfig.VENDOR. The toolbar is
 * made the support action bar, and its back arrow runs the normal back behaviour.
 */
package com.gardavel.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.gardavel.R;
import com.gardavel.config.AppConfig;

/** Retailer panel, named only by the unused MoreVendorFragment: a titled screen. */
public class VendorPanelActivity extends AppCompatActivity {
    public Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vendor);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(AppConfig.VENDOR);
        setSupportActionBar(toolbar);
        // The icon and the click listener are set on the same toolbar that was made the action bar
        // above.
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow acts like the system back key, so this screen closes unless something
                // else handles back.
                onBackPressed();
            }
        });
    }
}

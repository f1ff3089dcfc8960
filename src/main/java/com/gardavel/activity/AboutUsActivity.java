/*
 * Shows the about screen: a toolbar titled from AppConfig whose back arrow acts like the system
 * Back key, and a text view holding AppConfig.VERSION followed directly by AppConfig.VERSION_NAME.
 */
package com.gardavel.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.gardavel.R;
import com.gardavel.config.AppConfig;

/** About us: the app's name and version. */
public class AboutUsActivity extends AppCompatActivity {
    public Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutus);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(AppConfig.MORE_ABOUT_US);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow reuses Back handling, so leaving through the toolbar behaves the same
                // as pressing the Back key.
                onBackPressed();
            }
        });
        ((TextView) findViewById(R.id.ver)).setText(AppConfig.VERSION + AppConfig.VERSION_NAME);
    }
}

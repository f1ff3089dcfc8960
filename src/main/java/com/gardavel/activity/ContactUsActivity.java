/*
 * Shows support contact details taken from the session settings and lets the user call the support
 * number. onCreate renders an HTML block from values already saved in SessionManager, then calls
 * userSettings to fetch fresh settings through SettingsRequest. When onStatus receives "SET", it
 * rebuilds the same block from the session. The screen is therefore drawn from saved values first
 * and redrawn once the request reports back. Both call buttons dial the stored support contact
 * with ACTION_CALL.
 */
package com.gardavel.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.gardavel.R;
import com.gardavel.appsession.SessionManager;
import com.gardavel.config.AppConfig;
import com.gardavel.config.CommonsObjects;
import com.gardavel.listener.RequestListener;
import com.gardavel.requestmanager.SettingsRequest;

import java.util.HashMap;
import java.util.Map;

import cn.pedant.SweetAlert.SweetAlertDialog;

public class ContactUsActivity extends AppCompatActivity implements View.OnClickListener, RequestListener {
    public static final String TAG = "ContactUsActivity";
    public TextView para;
    public Spanned result;
    public Toolbar toolbar;
    public SessionManager session;
    public Context CONTEXT;
    public RequestListener requestListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_contactus);
        CONTEXT = ContactUsActivity.this;
        requestListener = this;
        session = new SessionManager(getApplicationContext());
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(AppConfig.MORE_CONTACT_US);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Built from five session values. The website name and the support email each appear
        // twice. Values that are not yet saved are concatenated as they are.
        String data = "<b>Customer Care  : " + session.getPrefSettingsSupportcontact() + "</b> <br/> <b>Support Hours  : " + session.getPrefSettingsSupporthrs() + "</b> <br/> " +
                "<b>Support Email : <a href=\"http://www.google.com\"><u>" + session.getPrefSettingsSupportemail() + "</u></a></b> <br/>  <br/>  <br/> <b>Address </b> <br/> " +
                session.getPrefSettingsWebsitename() + " <br/> " + session.getPrefSettingsSupportaddress() + " <br/>  <br/> <b>Welcome To " + session.getPrefSettingsWebsitename() +
                "</b> <br/>  <br/> Moreover, if you still have any questions and/or comments, or if you wish to contact us for any suggestions or ask for some help, simply email us on <b><a href=\"http://www.google.com\"><u>" + session.getPrefSettingsSupportemail() + "</u></a></b>.";
        para = findViewById(R.id.para);
        // Html.fromHtml turns the bold, underline, break and anchor tags into styled text instead
        // of showing them literally.
        Spanned spanned = Html.fromHtml(data);
        para.setText(spanned);
        // Runs after the first render, so the screen shows saved values while the request is in
        // progress.
        userSettings();
        findViewById(R.id.btn_customer).setOnClickListener(this);
        findViewById(R.id.btn_dist).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.btn_customer:
                // Both buttons fall through to the same code and call the same support number.
                case R.id.btn_dist:
                    String phone = session.getPrefSettingsSupportcontact();
                    // Numbers shorter than 10 characters get a warning instead of a call. For
                    // example, "0123456789" passes and becomes "tel:+910123456789". A null value
                    // throws, and the catch below only logs it.
                    if (phone.length() >= 10) {
                        // ACTION_CALL places the call directly and needs the CALL_PHONE
                        // permission. Without it, startActivity throws a SecurityException, which
                        // is caught and logged.
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        intent.setData(Uri.parse("tel:" + "+91" + phone));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        CONTEXT.startActivity(intent);
                    } else {
                        new SweetAlertDialog(CONTEXT, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText(CONTEXT.getResources().getString(R.string.oops))
                                .setContentText("Mobile Number Not Valid!").show();
                    }
                    break;
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    private void userSettings() {
        try {
            if (CommonsObjects.networkCheck.checkNow(CONTEXT)) {
                // Only the format parameter is sent. Unlike the other requests, no API token is
                // attached.
                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConfig.FORMAT, AppConfig.JSON);
                SettingsRequest.getInstance(CONTEXT).serverRequest(requestListener, AppConfig.SETTINGS_URL, params);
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

    @Override
    public void onStatus(String status, String msg) {
        try {
            // Only "SET" is handled. Any other status is ignored with no dialog, and the text
            // drawn in onCreate stays on screen.
            if (status.equals("SET")) {
                String data = "<b>Customer Care  : " + session.getPrefSettingsSupportcontact() + "</b> <br/> <b>Support Hours  : " + session.getPrefSettingsSupporthrs() + "</b> <br/> " +
                        "<b>Support Email : <a href=\"http://www.google.com\"><u>" + session.getPrefSettingsSupportemail() + "</u></a></b> <br/>  <br/>  <br/> <b>Address </b> <br/> " +
                        session.getPrefSettingsWebsitename() + " <br/> " + session.getPrefSettingsSupportaddress() + " <br/>  <br/> <b>Welcome To " + session.getPrefSettingsWebsitename() +
                        "</b> <br/>  <br/> Moreover, if you still have any questions and/or comments, or if you wish to contact us for any suggestions or ask for some help, simply email us on <b><a href=\"http://www.google.com\"><u>" + session.getPrefSettingsSupportemail() + "</u></a></b>.";
                // Re-renders from the session rather than from msg, since the values are read back
                // through SessionManager.
                para = findViewById(R.id.para);
                Spanned spanned = Html.fromHtml(data);
                para.setText(spanned);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Back just closes this screen.
        finish();
    }
}

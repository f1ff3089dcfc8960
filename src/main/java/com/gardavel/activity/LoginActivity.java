/*
 * Login screen: on creation it resets a few AppConfig globals, stores a logged-out token in the
 * session, wires the buttons, and then either fetches Firebase Remote Config (mainfunction, then
 * fetchWelcome) before loading app settings, or loads the settings (userSettings) straight away.
 * At the same time it asynchronously stores the Firebase instance ID and registration token in the
 * session, and on Android 13+ asks for notification permission. Tapping login validates the
 * fields, builds the request parameters and sends them through LoginRequest with this activity as
 * its RequestListener. onStatus then hides the progress dialog and routes to the OTP, profile or
 * main screen, or shows an alert.
 */
package com.gardavel.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.gardavel.R;
import com.gardavel.appsession.SessionManager;
import com.gardavel.config.AppConfig;
import com.gardavel.config.Common;
import com.gardavel.config.CommonsObjects;
import com.gardavel.listener.RequestListener;
import com.gardavel.model.OTPBean;
import com.gardavel.requestmanager.AutoSettingsRequest;
import com.gardavel.requestmanager.LoginRequest;
import com.gardavel.utils.Constant;

import java.util.HashMap;
import java.util.Map;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Acts as its own click handler and as the listener handed to both LoginRequest and
 * AutoSettingsRequest, so results of those calls come back to onStatus on this instance.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener, RequestListener,
        ActivityCompat.OnRequestPermissionsResultCallback {

    public static final String TAG = "LoginActivity";
    /**
     * Time in milliseconds of the last back press. It is static, so it outlives a single instance
     * of this activity within the process; onBackPressed reads it and then overwrites it.
     */
    public static long BACK_PRESS;
    public Context CONTEXT;
    public TextInputLayout inputLayoutName, inputLayoutPassword;
    public EditText inputName, inputPassword;
    public Button btn_login;
    public ImageView mLogo;
    public Intent intent;
    public OTPBean otpBean;
    /**
     * Mirrors the remember checkbox and is passed to LoginRequest when userLogin runs; false until
     * the box is ticked.
     */
    public boolean check = false;
    /**
     * Set to this in onCreate and passed to every server request made here.
     */
    public RequestListener requestListener;
    public Snackbar snackbar;
    public String address = "address";
    public CoordinatorLayout coordinatorLayout;
    public Toolbar toolbar;
    public SessionManager session;
    public Common common;
    public ProgressDialog pDialog;
    public FirebaseRemoteConfig mFirebaseRemoteConfig;
    public BroadcastReceiver mRegistrationBroadcastReceiver;
    public static final int PERMISSION_REQUEST_CODE = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard hidden on entry; requestFocus switches this to always visible once a
        // validation error puts focus on a field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_login);
        // Holds the activity itself rather than the application context, because later code casts
        // it to Activity and builds dialogs with it.
        CONTEXT = LoginActivity.this;
        requestListener = this;
        // Resets these shared AppConfig values every time the login screen is created, so state
        // left over from an earlier session does not carry into the next one.
        AppConfig.SMS_ORIGIN = null;
        AppConfig.DMRBAL_LOAD = true;
        session = new SessionManager(getApplicationContext());
        common = new Common(getApplicationContext());
        // Writes the logged-out value and USER_TOKEN into the session before any login, so the
        // session starts from that token state on this screen.
        session.setApiToken(AppConfig.USER_LOGOUT, AppConfig.USER_TOKEN, AppConfig.USER_TOKEN);
        // One new OTPBean is assigned to both the field and the static Constant.OTP, so code
        // reading Constant.OTP sees this same instance.
        otpBean = Constant.OTP = new OTPBean();
        pDialog = new ProgressDialog(CONTEXT);
        // Not cancelable, so the user cannot dismiss it; it only goes away through hideDialog in
        // onStatus.
        pDialog.setCancelable(false);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator2);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.Welcometo));
        setSupportActionBar(toolbar);
        inputLayoutName = (TextInputLayout) findViewById(R.id.input_layout_name);
        inputLayoutPassword = (TextInputLayout) findViewById(R.id.input_layout_password);
        inputName = (EditText) findViewById(R.id.input_username);
        inputPassword = (EditText) findViewById(R.id.input_password);
        btn_login = (Button) findViewById(R.id.btn_login);
        mLogo = (ImageView) findViewById(R.id.logo);
        // Every button click goes to onClick, which dispatches on the view id.
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.btn_forgot).setOnClickListener(this);
        findViewById(R.id.btn_reg).setOnClickListener(this);
        findViewById(R.id.btn_call_req).setOnClickListener(this);
        // On Remember Me Click
        CheckBox remember = (CheckBox) findViewById(R.id.remember);
        // Copies the checkbox state into check, which userLogin passes to LoginRequest.
        remember.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    check = true;
                } else {
                    check = false;
                }
            }
        });

        try {
            // When getTariffsMplan() is false, the login, forgot and register buttons are made
            // unclickable and the login button shows the fetching text; fetchWelcome re-enables
            // them only after a successful fetch, and it also triggers userSettings. Otherwise
            // settings are requested immediately.
            if (!session.getTariffsMplan()) {
                btn_login.setText(getResources().getString(R.string.fetching));
                btn_login.setClickable(false);
                findViewById(R.id.btn_forgot).setClickable(false);
                findViewById(R.id.btn_reg).setClickable(false);
                mainfunction();
            } else {
                userSettings();
            }

            // Runs asynchronously. onClick builds the device ID from session.getID(), so a tap on
            // login before this completes uses whatever ID the session already held.
            FirebaseInstanceId.getInstance().getInstanceId()
                    .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                        @Override
                        public void onComplete(@NonNull Task<InstanceIdResult> task) {
                            if (!task.isSuccessful()) {
                                task.getException().getMessage();
                                if (AppConfig.LOG)
                                    Log.w("TOKEN Failed", task.getException());
                            } else {
                                // Get new Instance ID token
                                String token = task.getResult().getToken();
                                String ids = task.getResult().getId();
                                if (AppConfig.LOG)
                                    Log.e("TOKEN", token);
                                if (AppConfig.LOG)
                                    Log.e("id", ids);
                                // The stored token is read back by userLogin as the REG parameter.
                                session.setID(ids);
                                session.setRegID(token);
                            }

                        }
                    });

            // notification runtime permission
            // android 13 and above
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // Checked on every onCreate, so if the permission is still not granted the request
                // is shown again each time the screen is created.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.POST_NOTIFICATIONS}, 100);
                }
            }

        } catch (Exception e) {
            // Any failure during setup is logged and reported to Crashlytics; the activity stays
            // open with whatever views were wired before the exception.
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }

    /**
     * Plays the slide_righttime animation on the logo; failures are only reported to Crashlytics.
     */
    public final void animationAutoLogo() {
        try {
            Animation slide = AnimationUtils.loadAnimation(this, R.anim.slide_righttime);
            mLogo.startAnimation(slide);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        try {
            // Dispatches on view id; the catch below reports any exception instead of letting a
            // click crash the screen.
            switch (v.getId()) {

                case R.id.btn_login:
                    // Short-circuit evaluation means the password is only checked once the name
                    // passes, so at most one field error is shown per tap.
                    if (validateName() && validatePassword()) {
                        // The device ID is the trimmed username with the session ID appended, e.g.
                        // "user1" plus "abc" gives "user1abc"; userLogin then sends it as the IP
                        // parameter.
                        session.setDeviceID(inputName.getText().toString().trim() + session.getID());
                        userLogin();

                    }
                    break;
                case R.id.btn_forgot:
                    startActivity(new Intent(LoginActivity.this, ForgotActivity.class));
                    ((Activity) CONTEXT).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                    break;
                case R.id.btn_reg:
                    startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
                    ((Activity) CONTEXT).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                    break;
                case R.id.btn_call_req:
                    // Only acts when the stored support number is longer than 5 characters.
                    // ACTION_VIEW with a tel: URI opens the dialer without placing the call.
                    if (session.getPrefSettingsSupportcall().length() > 5) {
                        Intent dial = new Intent(Intent.ACTION_VIEW);
                        dial.setData(Uri.parse("tel:" + session.getPrefSettingsSupportcall()));
                        dial.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        CONTEXT.startActivity(dial);
                    }
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Returns true only for a non-empty trimmed name that passes the rule picked by the session's
     * isusername setting; if an exception is thrown, it reports it and returns false.
     */
    private boolean validateName() {
        try {
            if (inputName.getText().toString().trim().length() < 1) {
                inputLayoutName.setError(getString(R.string.err_msg_name));
                requestFocus(inputName);
                return false;
            } else if (session.getPrefSettingsIsusername() != null && session.getPrefSettingsIsusername().equals("true")) {
                if (inputName.getText().toString().trim().length() > 9) {
                    inputLayoutName.setErrorEnabled(false);
                    return true;
                } else {
                    inputLayoutName.setError(getString(R.string.err_v_msg_name));
                    requestFocus(inputName);
                    return false;
                }
            } else if (session.getPrefSettingsIsusername() != null && session.getPrefSettingsIsusername().equals("false")) {
                if (inputName.getText().toString().trim().length() < 1) {
                    inputLayoutName.setError(getString(R.string.err_v_msg_name));
                    requestFocus(inputName);
                    return false;
                } else {
                    inputLayoutName.setErrorEnabled(false);
                    return true;
                }
            } else {
                inputLayoutName.setErrorEnabled(false);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return false;
    }

    /**
     * Only checks that the trimmed password is non-empty; userLogin also sends it trimmed, so
     * leading or trailing spaces never reach the server.
     */
    public final boolean validatePassword() {
        try {
            if (inputPassword.getText().toString().trim().length() < 1) {
                inputLayoutPassword.setError(getString(R.string.err_msg_password));
                requestFocus(inputPassword);
                return false;
            } else {
                inputLayoutPassword.setErrorEnabled(false);
                return true;
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
        return false;
    }

    private void requestFocus(View view) {
        // Shows the keyboard only when the field actually took focus; nothing in this class
        // switches the mode back to hidden afterwards.
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // Exits only if the previous press was under 2000 ms ago. For example, with presses at
        // 10000 and 11500 ms, 12000 > 11500 so the second press exits; a second press at 12500
        // instead shows the snackbar again.
        if (BACK_PRESS + 2000 > System.currentTimeMillis()) {
            super.onBackPressed();
        } else {
            Snackbar.make(coordinatorLayout, getString(R.string.exit), Snackbar.LENGTH_LONG).show();
        }
        // Updated on every press, whether or not the activity exits, so each snackbar press starts
        // a new 2-second window.
        BACK_PRESS = System.currentTimeMillis();
    }

    /**
     * Sends the login request only when the network check passes. The progress dialog shown here
     * stays up until onStatus hides it; when offline an error alert is shown and no dialog
     * appears.
     */
    private void userLogin() {
        try {
            if (CommonsObjects.networkCheck.checkNow(getApplicationContext())) {
                pDialog.setMessage(AppConfig.PLEASEWAIT);
                showDialog();
                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConfig.UID, inputName.getText().toString().trim());
                params.put(AppConfig.PWD, inputPassword.getText().toString().trim());
                // Carries the device ID that onClick stored just before this call.
                params.put(AppConfig.IP, session.getDeviceID());
                params.put(AppConfig.LOC, session.getDeviceLOC());
                params.put(AppConfig.REG, session.getRegID());
                params.put(AppConfig.FORMAT, AppConfig.JSON);

                // Username, password and the remember flag are passed separately from params; the
                // result arrives at onStatus through requestListener.
                LoginRequest.getInstance(getApplicationContext()).serverRequest(requestListener,
                        inputName.getText().toString().trim(), inputPassword.getText().toString().trim(),
                        check, AppConfig.USER_LOGIN_URL, params);

            } else

            {
                new SweetAlertDialog(CONTEXT, SweetAlertDialog.ERROR_TYPE)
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

    /**
     * Requests the settings URL with only the format parameter; the result is handled by
     * AutoSettingsRequest with this activity as listener. When offline only a warning alert is
     * shown.
     */
    private void userSettings() {
        try {
            if (CommonsObjects.networkCheck.checkNow(CONTEXT)) {
                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConfig.FORMAT, AppConfig.JSON);

                AutoSettingsRequest.getInstance(CONTEXT).serverRequest(requestListener,
                        AppConfig.SETTINGS_URL, params);

            } else

            {
                new SweetAlertDialog(CONTEXT, SweetAlertDialog.WARNING_TYPE)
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

    /**
     * Hides the dialog first so every outcome clears it. A null status throws on equals and falls
     * into the catch, which only reports the exception.
     */
    @Override
    public void onStatus(String status, String message) {
        try {
            hideDialog();
            if (status.equals("SUCCESS")) {
                // contact verification
                if (session.getPrefSettingsCheckgst().equals("true")) {
                    if (session.getPrefSettingsForcegst().equals("true")) {
                        if (session.getPrefAadhaarandPanValidation().equals("true")) {
                            // Under strict validation both Aadhaar and PAN must be non-empty; e.g.
                            // Aadhaar set and PAN empty sends the user to ProfileActivity with
                            // PANCARD_NO true.
                            if ((!session.getPrefAadhaarNumber().equals("") || session.getPrefAadhaarNumber().length() >= 1) && session.getPrefPanCard().length() >= 1
                                    && !session.getPrefPanCard().equals("")) {
                                startActivity(new Intent(LoginActivity.this, CustomActivity.class));
                                finish();
                            } else {
                                Intent intent = new Intent(CONTEXT, ProfileActivity.class);
                                intent.putExtra(AppConfig.PANCARD_NO, true);
                                ((Activity) CONTEXT).startActivity(intent);
                                finish();
                                ((Activity) CONTEXT).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);

                            }
                        } else {
                            // Without strict validation the profile screen is forced only when
                            // both Aadhaar and PAN are empty; either one present goes to
                            // CustomActivity.
                            if (session.getPrefAadhaarNumber().equals("") && session.getPrefAadhaarNumber().length() < 1 &&
                                    session.getPrefPanCard().length() < 1 && session.getPrefPanCard().equals("")) {
                                Intent intent = new Intent(CONTEXT, ProfileActivity.class);
                                intent.putExtra(AppConfig.PANCARD_NO, true);
                                ((Activity) CONTEXT).startActivity(intent);
                                finish();
                                ((Activity) CONTEXT).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                            } else {
                                startActivity(new Intent(LoginActivity.this, CustomActivity.class));
                                finish();
                            }
                        }
                    } else {
                        startActivity(new Intent(LoginActivity.this, CustomActivity.class));
                        finish();
                    }
                } else {
                    startActivity(new Intent(LoginActivity.this, CustomActivity.class));
                    finish();
                }
            } else if (status.equals("LOGINOTP")) {
                startActivity(new Intent(LoginActivity.this, OTPActivity.class));
                finish();
                overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
            } else if (status.equals("FAILED")) {
                new SweetAlertDialog(CONTEXT, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(message)
                        .show();
            } else if (status.equals("ERROR")) {
                new SweetAlertDialog(CONTEXT, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(message)
                        .show();
            } else {
                new SweetAlertDialog(CONTEXT, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.server))
                        .show();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    private void showDialog() {
        // The guard avoids showing the same dialog twice if userLogin runs again while it is
        // already visible.
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hideDialog() {
        // The guard lets onStatus call this even when no dialog was shown, such as after a
        // settings response.
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    //Remote config
    public final void mainfunction() {

        // Limits real remote fetches to one per 3600 seconds. The defaults are the session's
        // stored tariff values, so a key missing remotely keeps its stored value. When offline
        // only a toast appears, and the buttons stay disabled with the fetching text.
        try {
            mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                    .setMinimumFetchIntervalInSeconds(3600)
                    .build();
            mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
            HashMap<String, Object> firebaseDefaultMap = new HashMap<>();

            firebaseDefaultMap.put(AppConfig.MPLAN_URL, session.getTariffsMPLAN_URL());
            firebaseDefaultMap.put(AppConfig.MPLAN_CIRCLE, session.getTariffsMPLAN_CIRCLE());
            firebaseDefaultMap.put(AppConfig.MPLAN_OP, session.getTariffsMOBILE_OP());
            firebaseDefaultMap.put(AppConfig.MPLAN_DTH_OP, session.getTariffsDTH_OP());

            mFirebaseRemoteConfig.setDefaultsAsync(firebaseDefaultMap);

            if (CommonsObjects.networkCheck.checkNow(CONTEXT)) {
                fetchWelcome();
            } else {
                Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.network_conn), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    public final void fetchWelcome() {
        try {
            // The listener is registered against this activity, so the callback is tied to its
            // lifecycle. The Boolean result is not read: any successful task copies the current
            // values, whether they come from a new fetch or a cached one.
            mFirebaseRemoteConfig.fetchAndActivate()
                    .addOnCompleteListener(this, new OnCompleteListener<Boolean>() {
                        @Override
                        public void onComplete(@NonNull Task<Boolean> task) {
                            if (task.isSuccessful()) {
                                // Copies all four remote values into the session, then checks
                                // getTariffsMplan() again to decide whether the screen can be
                                // used.
                                session.setTariffsMPLAN_URL(mFirebaseRemoteConfig.getString(AppConfig.MPLAN_URL));
                                session.setTariffsMPLAN_CIRCLE(mFirebaseRemoteConfig.getString(AppConfig.MPLAN_CIRCLE));
                                session.setTariffsMOBILE_OP(mFirebaseRemoteConfig.getString(AppConfig.MPLAN_OP));
                                session.setTariffsDTH_OP(mFirebaseRemoteConfig.getString(AppConfig.MPLAN_DTH_OP));
                                // On success the buttons are re-enabled and settings are loaded.
                                // Otherwise they stay disabled with the retry text. A failed task
                                // changes nothing, so the fetching text remains.
                                if (session.getTariffsMplan()) {
                                    btn_login.setText(getResources().getString(R.string.btn_login));
                                    btn_login.setClickable(true);
                                    findViewById(R.id.btn_forgot).setClickable(true);
                                    findViewById(R.id.btn_reg).setClickable(true);
                                    userSettings();
                                } else {
                                    btn_login.setText(getResources().getString(R.string.something_try));
                                    btn_login.setClickable(false);
                                    findViewById(R.id.btn_forgot).setClickable(false);
                                    findViewById(R.id.btn_reg).setClickable(false);
                                }
                            }

                        }
                    });

        } catch (Exception e) {
            // Only covers errors thrown while starting the fetch; errors inside the callback are
            // not caught here.
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }


}

/*
 * Android screen where a user enters a customer mobile number, checks it, and asks the remitter
 * details endpoint whether that sender exists. onCreate wires the views, shows the balance and
 * starts the coin animations; MyTextWatcher shows the validate button only at exactly 10
 * characters. A tap on validate runs validateNumber, stores the number in the session and calls
 * QueryRegistration, which shows a blocking progress dialog and sends the request with this
 * activity as the RequestListener. onStatus closes the dialog and routes on the result code.
 * onUpdate, reachable through the static AppConfig.BALUPDATELISTENER_IPAY reference, refreshes the
 * balance label whenever another component reports a change.
 */
package com.gardavel.ipaydmr.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.gardavel.R;
import com.gardavel.appsession.SessionManager;
import com.gardavel.config.AppConfig;
import com.gardavel.config.Common;
import com.gardavel.config.CommonsObjects;
import com.gardavel.ipaydmr.ipayrequestmanager.IPayRemitterDetailsRequest;
import com.gardavel.ipaydmr.model.IPayBeneficiaryDetail;
import com.gardavel.ipaydmr.model.IPayGetHistory;
import com.gardavel.ipaydmr.utils.IPayConstant;
import com.gardavel.listener.BalUpdateListener;
import com.gardavel.listener.RequestListener;
import com.gardavel.model.RechargeBean;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Acts as the click handler for the validate button, the listener for the remitter lookup result
 * (onStatus) and the listener for balance refreshes (onUpdate).
 */
public class MoneyIPayActivity extends AppCompatActivity implements View.OnClickListener, RequestListener, BalUpdateListener {
    public static final String TAG = "MoneyIPayActivity";
    public Context CONTEXT;
    public CoordinatorLayout coordinatorLayout;
    public Toolbar toolbar;
    public ImageView coin0;
    public ImageView coin1;
    public ImageView coin2;
    public ImageView coin3;
    public ImageView coin4;
    public ImageView coin5;
    public ImageView coin6;
    public ImageView coin7;
    public ImageView coin8;
    public ImageView coin9;
    public ImageView coin10;
    public ImageView coin11;
    public ImageView coin12;
    public List<IPayBeneficiaryDetail> beneficiarydetail;
    public List<IPayGetHistory> gethistory;
    public TextView ipaymsg;
    public TextInputLayout inputLayoutCustomer;
    public EditText inputCustomer;
    public ProgressDialog pDialog;
    public SessionManager session;
    public RequestListener requestListener;
    public Intent intent;
    public BalUpdateListener balUpdateListener_ipay;
    public TextView validate;
    public TextView dmr;
    public Common common;
    public TextView marqueetext;

    static {
        // Runs once when the class loads, before any onCreate, so vector drawables referenced from
        // resources can be inflated through AppCompat on older platform versions.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keyboard starts hidden; requestFocus switches it to always visible only when
        // validation fails and the field takes focus.
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_ipay_money);
        CONTEXT = MoneyIPayActivity.this;
        requestListener = this;
        balUpdateListener_ipay = this;
        // Publishes this instance in a static slot so code outside the activity can call onUpdate;
        // the most recently created instance is the one that receives updates.
        AppConfig.BALUPDATELISTENER_IPAY = this;
        session = new SessionManager(CONTEXT);
        common = new Common(CONTEXT);
        AppConfig.POSITION = 0;

        // Replaces the session built three lines above; from here on the session is backed by the
        // application context, and all later reads use this instance.
        session = new SessionManager(getApplicationContext());
        pDialog = new ProgressDialog(this);
        // Not cancelable, so back cannot dismiss it while a request is running; only hideDialog in
        // onStatus closes it.
        pDialog.setCancelable(false);

        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(IPayConstant.IPAYDMR.getName());
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        //coin animation
        coin0 = (ImageView) findViewById(R.id.coin0);
        coin1 = (ImageView) findViewById(R.id.coin1);
        coin2 = (ImageView) findViewById(R.id.coin2);
        coin3 = (ImageView) findViewById(R.id.coin3);
        coin4 = (ImageView) findViewById(R.id.coin4);
        coin5 = (ImageView) findViewById(R.id.coin5);
        coin6 = (ImageView) findViewById(R.id.coin6);
        coin7 = (ImageView) findViewById(R.id.coin7);
        coin8 = (ImageView) findViewById(R.id.coin8);
        coin9 = (ImageView) findViewById(R.id.coin9);
        coin10 = (ImageView) findViewById(R.id.coin10);
        coin11 = (ImageView) findViewById(R.id.coin11);
        coin12 = (ImageView) findViewById(R.id.coin12);

        ipaymsg = (TextView) findViewById(R.id.ipaymsg);
        inputLayoutCustomer = (TextInputLayout) findViewById(R.id.input_layout_customernumber);
        inputCustomer = (EditText) findViewById(R.id.customer_no);
        validate = (TextView) findViewById(R.id.validate);
        dmr = (TextView) findViewById(R.id.dmr);
        marqueetext = (TextView) findViewById(R.id.marqueetext);
        // The notice is stored as HTML; setSelected(true) is what lets a marquee TextView start
        // scrolling, since it only scrolls while selected or focused.
        marqueetext.setText(Html.fromHtml(session.getUSER_APP_NOTICE()));
        marqueetext.setSelected(true);

        // Shows the separate DMR balance when that preference is the string "true", otherwise the
        // main balance. The stored string must parse as a double, and the label shows the parsed
        // value, so a balance of "1500" is displayed as DMR, the rupee sign and "1500.0".
        if (session.getPrefEnableSeparatedmrbalance().equals("true")) {
            dmr.setText(AppConfig.DMR + AppConfig.RUPEE_SIGN + Double.valueOf(session.getDMRBAL()).toString());
        } else {
            dmr.setText(AppConfig.DMR + AppConfig.RUPEE_SIGN + Double.valueOf(session.getUSER_BALANCE()).toString());
        }

        ipaymsg.setText(IPayConstant.IPAYDMR.getDisplaymessage());
        // Only the validate button is registered, so onClick never sees any other view id.
        findViewById(R.id.validate).setOnClickListener(this);

        coinanimation();
        // The watcher keeps the field's view so onTextChanged can switch on its id.
        inputCustomer.addTextChangedListener(new MyTextWatcher(inputCustomer));
    }

    @Override
    public void onClick(View v) {
        try {
            int id = v.getId();
            // Two nested catches mean a failure in validation or in sending is logged to
            // Crashlytics and the screen stays as it was.
            if (id == R.id.validate) {
                try {
                    if (validateNumber()) {
                        // The trimmed number is saved in the session before the network check, so
                        // it is stored even when QueryRegistration then shows the no-network
                        // warning.
                        session.setIPayCustomerNumber(inputCustomer.getText().toString().trim());
                        QueryRegistration(inputCustomer.getText().toString().trim());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().log(TAG);
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Rules, applied to the trimmed text: empty gives the "required" error; 1 to 9 characters
     * gives the second error (for example "98765", length 5); 10 or more passes. Content is not
     * checked for digits here and there is no upper limit. Any exception is logged and counts as a
     * failure.
     */
    public final boolean validateNumber() {
        try {
            if (inputCustomer.getText().toString().trim().length() < 1) {
                inputLayoutCustomer.setError(getString(R.string.err_msg_cust_number));
                requestFocus(inputCustomer);
                return false;
            } else if (inputCustomer.getText().toString().trim().length() <= 9) {
                inputLayoutCustomer.setError(getString(R.string.err_msg_cust_numberp));
                requestFocus(inputCustomer);
                return false;
            } else {
                // Turning the error off clears any message left by an earlier failed attempt.
                inputLayoutCustomer.setErrorEnabled(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
        return true;
    }

    /**
     * Forces the soft keyboard visible only if the view actually took focus, so the user can
     * correct the number at once.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Sends the lookup only when the network check passes. In that case the progress dialog is
     * shown first and stays up until onStatus hides it. Without a network it shows a warning and
     * opens no dialog, so nothing is left to hide.
     */
    public final void QueryRegistration(String number) {
        try {
            if (CommonsObjects.networkCheck.checkNow(CONTEXT)) {
                pDialog.setMessage(AppConfig.PLEASEWAIT);
                showDialog();

                // The request carries three fields: the user's API token, the customer mobile
                // under the key "mobile", and the response format set to JSON.
                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConfig.API_TOKEN, session.getUSER_API_TOKEN());
                params.put("mobile", number);
                params.put(AppConfig.FORMAT, AppConfig.JSON);

                IPayRemitterDetailsRequest.getInstance(CONTEXT).serverRequest(requestListener, AppConfig.IPAY_REMITTER_DETAILS_URL, params);
            } else {
                new SweetAlertDialog(CONTEXT, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn))
                        .show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }


    /**
     * hideDialog runs first so the progress dialog closes whatever the outcome. A null result
     * makes equals throw; that is caught and logged, and no screen is opened.
     */
    @Override
    public void onStatus(String result, String msg) {
        try {
            hideDialog();
            // "TXN" means the sender exists. The field is cleared and the button hidden so the
            // screen is empty on return. The session flag then decides the target: "0" opens the
            // verification screen, and any other value opens the tabbed screen.
            if (result.equals("TXN")) {
                inputCustomer.setText("");
                validate.setVisibility(View.INVISIBLE);

                if (session.getPref_IPAY_IS_VERIFIED().equals(("0"))) {
                    // CONTEXT is this activity, so the cast is valid; the transition slides the
                    // new screen in.
                    startActivity(new Intent(CONTEXT, IPayCreateSenderIsVerifiedActivity.class));
                    ((Activity) CONTEXT).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                } else {
                    startActivity(new Intent(CONTEXT, IPayTabsActivity.class));
                    ((Activity) CONTEXT).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                }

            } else if (result.equals("RNF")) {
                inputCustomer.setText("");
                validate.setVisibility(View.INVISIBLE);

                startActivity(new Intent(CONTEXT, IPayCreateSenderActivity.class));
                ((Activity) CONTEXT).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
            } else {
                // Any other result code shows the server message in a warning dialog and leaves
                // the entered number in place.
                new SweetAlertDialog(CONTEXT, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(msg)
                        .show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }

    /**
     * Checking isShowing avoids showing the dialog twice or dismissing one that is already closed.
     */
    private void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    /**
     * When both arguments are non-null, balances come from the passed SessionManager; otherwise
     * the activity's own session is used. The same "true" preference picks the DMR balance or the
     * main balance, as in onCreate.
     */
    @Override
    public void onUpdate(SessionManager sessionManager, RechargeBean rechargeBean, String status, String msg) {
        try {
            if (sessionManager != null && rechargeBean != null) {
                if (sessionManager.getPrefEnableSeparatedmrbalance().equals("true")) {
                    dmr.setText(AppConfig.DMR + AppConfig.RUPEE_SIGN + Double.valueOf(sessionManager.getDMRBAL()).toString());
                } else {
                    dmr.setText(AppConfig.DMR + AppConfig.RUPEE_SIGN + Double.valueOf(sessionManager.getUSER_BALANCE()).toString());
                }
            } else {
                if (session.getPrefEnableSeparatedmrbalance().equals("true")) {
                    dmr.setText(AppConfig.DMR + AppConfig.RUPEE_SIGN + Double.valueOf(session.getDMRBAL()).toString());
                } else {
                    dmr.setText(AppConfig.DMR + AppConfig.RUPEE_SIGN + Double.valueOf(session.getUSER_BALANCE()).toString());
                }
            }

            // ImageLoader is a process-wide singleton, so the default configuration is applied
            // only the first time any caller reaches this point.
            final ImageLoader imagLoader = ImageLoader.getInstance();
            if (!imagLoader.isInited()) {
                imagLoader.init(ImageLoaderConfiguration.createDefault(CONTEXT));
            }

        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Inner class so it can reach inputCustomer, validate and CONTEXT of the enclosing activity.
     */
    public class MyTextWatcher implements TextWatcher {

        public View view;

        public MyTextWatcher(View view) {
            this.view = view;
        }

        public void afterTextChanged(Editable editable) {
        }

        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {
            // Only the customer number field is handled; a watcher attached to any other view does
            // nothing.
            switch (view.getId()) {
                case R.id.customer_no:
                    try {
                        // The button appears only at a length of exactly 10. Typing the tenth
                        // character shows it and closes the keyboard; typing an eleventh, or
                        // deleting back to nine, hides it again. The lower-casing does not change
                        // the length.
                        if (inputCustomer.getText().toString().toLowerCase(Locale.getDefault()).length() == 10) {
                            validate.setVisibility(View.VISIBLE);

                            // This local variable shadows the watcher's view field and refers to
                            // the input field, whose window token is needed to hide the keyboard.
                            final View view = inputCustomer;
                            if (view != null) {
                                InputMethodManager inputMethodManager = (InputMethodManager) CONTEXT.getSystemService(Activity.INPUT_METHOD_SERVICE);
                                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                            }
                        } else {
                            validate.setVisibility(View.INVISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().log(TAG);
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                    break;

            }
        }
    }

    /**
     * Each of the 13 coins follows the same steps: clear the foreground image so the background
     * can be seen, set its animation-list background, then start it. If any background is not an
     * AnimationDrawable, the cast throws, the error is logged, and the coins after it are left
     * unstarted.
     */
    public final void coinanimation() {
        try {
            coin0.setImageDrawable(null);
            coin0.setBackgroundResource(R.drawable.coin0);
            AnimationDrawable frame0 = (AnimationDrawable) coin0.getBackground();
            frame0.start();

            coin1.setImageDrawable(null);
            coin1.setBackgroundResource(R.drawable.coin1);
            AnimationDrawable frame1 = (AnimationDrawable) coin1.getBackground();
            frame1.start();

            coin2.setImageDrawable(null);
            coin2.setBackgroundResource(R.drawable.coin2);
            AnimationDrawable frame2 = (AnimationDrawable) coin2.getBackground();
            frame2.start();

            coin3.setImageDrawable(null);
            coin3.setBackgroundResource(R.drawable.coin3);
            AnimationDrawable frame3 = (AnimationDrawable) coin3.getBackground();
            frame3.start();

            coin4.setImageDrawable(null);
            coin4.setBackgroundResource(R.drawable.coin4);
            AnimationDrawable frame4 = (AnimationDrawable) coin4.getBackground();
            frame4.start();

            coin5.setImageDrawable(null);
            coin5.setBackgroundResource(R.drawable.coin5);
            AnimationDrawable frame5 = (AnimationDrawable) coin5.getBackground();
            frame5.start();

            coin6.setImageDrawable(null);
            coin6.setBackgroundResource(R.drawable.coin6);
            AnimationDrawable frame6 = (AnimationDrawable) coin6.getBackground();
            frame6.start();

            coin7.setImageDrawable(null);
            coin7.setBackgroundResource(R.drawable.coin7);
            AnimationDrawable frame7 = (AnimationDrawable) coin7.getBackground();
            frame7.start();

            coin8.setImageDrawable(null);
            coin8.setBackgroundResource(R.drawable.coin8);
            AnimationDrawable frame8 = (AnimationDrawable) coin8.getBackground();
            frame8.start();

            coin9.setImageDrawable(null);
            coin9.setBackgroundResource(R.drawable.coin9);
            AnimationDrawable frame9 = (AnimationDrawable) coin9.getBackground();
            frame9.start();

            coin10.setImageDrawable(null);
            coin10.setBackgroundResource(R.drawable.coin10);
            AnimationDrawable frame10 = (AnimationDrawable) coin10.getBackground();
            frame10.start();

            coin11.setImageDrawable(null);
            coin11.setBackgroundResource(R.drawable.coin11);
            AnimationDrawable frame11 = (AnimationDrawable) coin11.getBackground();
            frame11.start();

            coin12.setImageDrawable(null);
            coin12.setBackgroundResource(R.drawable.coin12);
            AnimationDrawable frame12 = (AnimationDrawable) coin12.getBackground();
            frame12.start();


        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
}

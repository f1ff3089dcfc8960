/*
 * Shows the home dashboard: a marquee notice, the wallet balance and the details of the last
 * recharge, all read from SessionManager, plus buttons that open reports, history, KYC, load-money
 * and money-transfer screens. Tapping refresh (or an external balance update) calls userLogin,
 * which blocks touches and posts the stored credentials through LoginRequest with this fragment as
 * listener. The reply arrives in onStatus, which unblocks the window and, on SUCCESS, re-reads
 * every header value from the session. The loading indicator and the FLAG_NOT_TOUCHABLE window
 * flag are shared state: each path that sets them must end in onStatus or in userLogin's offline
 * branch, or the screen stays frozen.
 */
package com.gardavel.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.gardavel.R;
import com.gardavel.activity.HistoryActivity;
import com.gardavel.activity.KycActivity;
import com.gardavel.activity.LoginActivity;
import com.gardavel.activity.OTPActivity;
import com.gardavel.activity.ReportActivity;
import com.gardavel.appsession.SessionManager;
import com.gardavel.config.AppConfig;
import com.gardavel.config.Common;
import com.gardavel.config.CommonsObjects;
import com.gardavel.listener.BalUpdateListener;
import com.gardavel.listener.RequestListener;
import com.gardavel.model.RechargeBean;
import com.gardavel.ipaydmr.activity.MoneyIPayActivity;
import com.gardavel.rbldmr.activity.RBLTabsActivity;
import com.gardavel.requestmanager.CallMeRequest;
import com.gardavel.spdmr.sptransfer.SPTransferActivity;
import com.gardavel.requestmanager.LoginRequest;
import com.gardavel.activity.LoadMoneyPActivity;
import com.gardavel.usingupi.activity.UsingMobRobIntentUPIActivity;
import com.gardavel.activity.LoadMoneyActivity;
import com.gardavel.usingupi.activity.UsingUPICashFreeActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * The fragment is its own click handler, its own RequestListener for network replies and its own
 * BalUpdateListener, so one instance sends requests and receives their results.
 */
@SuppressLint("SetTextI18n")
public class HomeFragment extends Fragment implements View.OnClickListener, RequestListener, BalUpdateListener {
    public static final String TAG = HomeFragment.class.getSimpleName();
    public static final int PERMISSION_REQUEST_CODE = 1;
    /**
     * Root of the inflated layout, kept so that onClick, where the parameter named view shadows
     * it, and the network callbacks can look up the loading indicator after onCreateView has run.
     */
    public View view;
    public SessionManager session;
    public Common common;
    public CoordinatorLayout coordinatorLayout;
    public Toolbar toolbar;
    public TextView textView1;
    public TextView provider;
    public TextView mn;
    public TextView amt;
    public TextView time;
    public TextView rechargestatus;
    public TextView balance_text;
    public Snackbar snackbar;
    /**
     * Always this fragment, passed to LoginRequest and CallMeRequest so that replies come back to
     * onStatus.
     */
    public RequestListener requestListener;
    /**
     * custom_balUpdateListener is a copy of the static AppConfig.BALUPDATELISTENER_CUSTOMTAB taken
     * once in onCreate; if that static is set after this fragment is created, this field stays
     * null and onStatus skips the notification.
     */
    public BalUpdateListener balUpdateListener, custom_balUpdateListener;



    public HomeFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // getActivity() must be non-null here, which holds once the fragment is attached; the
        // keyboard is kept hidden whenever the home screen gets focus.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        super.onCreate(savedInstanceState);

        session = new SessionManager(getActivity());
        common = new Common(getActivity());
        requestListener = this;
        balUpdateListener = this;
        // Registers this instance in a static slot so other screens can push balance changes into
        // onUpdate; a newer HomeFragment replaces an older one there.
        AppConfig.BALUPDATELISTENER = this;
        custom_balUpdateListener = AppConfig.BALUPDATELISTENER_CUSTOMTAB;

        // The image loader is a process-wide singleton, so it is only initialised when no earlier
        // screen has done it.
        ImageLoader imageLoader = ImageLoader.getInstance();
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));

        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_home, container,
                false);

        coordinatorLayout = (CoordinatorLayout) view.findViewById(R.id.coordinatorhome);
        // The indicator starts hidden; the refresh path, onUpdate and callMe show it again.
        view.findViewById(R.id.aviLoadingIndicatorView).setVisibility(View.GONE);

        textView1 = (TextView) view.findViewById(R.id.marqueetext);
        // The notice is stored as HTML and rendered as styled text; single-line mode plus
        // setSelected(true) is what makes the TextView run its marquee.
        textView1.setText(Html.fromHtml(session.getUSER_APP_NOTICE()));
        textView1.setSingleLine(true);
        textView1.setSelected(true);

        balance_text = (TextView) view.findViewById(R.id.balance_text);
        // The stored balance must parse as a double, since onCreateView has no catch; a stored
        // "150" is shown as the rupee sign followed by "150.0".
        balance_text.setText(AppConfig.RUPEE_SIGN + (Double.valueOf(session.getUSER_BALANCE()).toString()));

        provider = (TextView) view.findViewById(R.id.recharge_provider);
        provider.setText(session.getUSER_Provider());

        mn = (TextView) view.findViewById(R.id.recharge_mn);
        mn.setText(session.getUSER_MobileNumber());

        amt = (TextView) view.findViewById(R.id.recharge_amount);
        amt.setText(session.getUSER_Amt());

        time = ((TextView) view.findViewById(R.id.recharge_time));
        try {
            // The literal text "null" means no recharge time is stored and gives an empty label;
            // otherwise a value such as "…T14:05:09" in yyyy-MM-dd'T'HH:mm:ss form is rewritten as
            // day name, day, month name, year and time.
            if (!session.getUSER_Time().equals("null")) {
                Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(session.getUSER_Time());
                DateFormat format = new SimpleDateFormat("EE dd MMMM yyyy HH:mm:ss");
                time.setText(format.format(date));
            } else {
                time.setText("");
            }
        } catch (Exception e) {
            // If the stored time does not match the ISO-like pattern, the raw text is shown
            // unchanged and the parse error is only logged.
            time.setText(session.getUSER_Time());
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }


        rechargestatus = (TextView) view.findViewById(R.id.recharge_status);
        // Only the exact status "FAILED" is shown in red; any other value, including an empty one,
        // is shown in green.
        if (session.getUSER_Status().equals("FAILED")) {
            rechargestatus.setTextColor(Color.RED);
            rechargestatus.setText(session.getUSER_Status());
        } else {
            rechargestatus.setTextColor(Color.parseColor("#259b24"));
            rechargestatus.setText(session.getUSER_Status());
        }

        view.findViewById(R.id.refersh).setOnClickListener(this);
        view.findViewById(R.id.report).setOnClickListener(this);
        view.findViewById(R.id.history_details).setOnClickListener(this);


        view.findViewById(R.id.icici).setOnClickListener(this);
        // Each payment tile gets a listener whether or not it is shown; a tile is visible only
        // when its string flag is exactly "true" and upinativeapi accepts its key ("icici",
        // "hdfcpg", "mrobo2").
        if (session.enableupinative().equals("true") && session.upinativeapi("icici")) {
            view.findViewById(R.id.icici).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.icici).setVisibility(View.GONE);
        }

        view.findViewById(R.id.hdfc).setOnClickListener(this);
        if (session.getPrefenablepg().equals("true") && session.upinativeapi("hdfcpg")) {
            view.findViewById(R.id.hdfc).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.hdfc).setVisibility(View.GONE);
        }

        view.findViewById(R.id.mrobo).setOnClickListener(this);
        if (session.enableupinative().equals("true") && session.upinativeapi("mrobo2")) {
            view.findViewById(R.id.mrobo).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.mrobo).setVisibility(View.GONE);
        }

        view.findViewById(R.id.cashfree).setOnClickListener(this);
        // cashfree is always hidden here, so its click case in onClick cannot be reached from this
        // layout.
        view.findViewById(R.id.cashfree).setVisibility(View.GONE);

        view.findViewById(R.id.kyc).setOnClickListener(this);
        view.findViewById(R.id.dmr1).setOnClickListener(this);
        // dmr1 follows the instant-pay flag, while dmr2 and dmr3 below are both gated by the same
        // IMPS flag, so those two always appear or hide together.
        view.findViewById(R.id.dmr1).setVisibility(session.getEnableInstantPayDmr().equals("true") ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.dmr2).setOnClickListener(this);
        view.findViewById(R.id.dmr2).setVisibility(session.getEnableMoneyTransferImps().equals("true") ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.dmr3).setOnClickListener(this);
        view.findViewById(R.id.dmr3).setVisibility(session.getEnableMoneyTransferImps().equals("true") ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.profile).setOnClickListener(this);
        view.findViewById(R.id.whatsapp).setOnClickListener(this);

        return view;
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View view) {


        try {

            // Every branch opens a screen or link; any exception thrown while doing so, for
            // example when no app can handle an ACTION_VIEW link, is caught below and only logged.
            switch (view.getId()) {
                case R.id.refersh:
                    // this.view is needed because the parameter named view is the tapped button,
                    // not the fragment root.
                    this.view.findViewById(R.id.aviLoadingIndicatorView).setVisibility(View.VISIBLE);
                    // Touches are blocked before the login request starts so that a second refresh
                    // cannot be sent while one is in flight; onStatus or the offline branch of
                    // userLogin clears the flag.
                    getActivity().getWindow().setFlags(
                            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    userLogin();
                    break;

                case R.id.report:
                    startActivity(new Intent(getActivity(), ReportActivity.class));
                    getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                    break;
                case R.id.history_details:
                    startActivity(new Intent(getActivity(), HistoryActivity.class));
                    getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);

                    break;

                case R.id.profile:

                    Intent i = new Intent(Intent.ACTION_VIEW);
                    // Opens whatever app handles the AppConfig.WA_ME link through an implicit
                    // ACTION_VIEW intent.
                    i.setData(Uri.parse(AppConfig.WA_ME));
                    startActivity(i);

                    break;

                case R.id.whatsapp:
                    // The placeholder "TEXT" inside AppConfig.WHSAPP is replaced with the stored
                    // contact number to build the link.
                    Uri path = Uri.parse(AppConfig.WHSAPP.replace("TEXT", session.getPrefSettingsWhatsappNo()));
                    Intent intent = new Intent(Intent.ACTION_VIEW, path);
                    startActivity(intent);
                    break;

                case R.id.icici:
                    startActivity(new Intent(getActivity(), LoadMoneyActivity.class));
                    getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                    break;

                case R.id.hdfc:
                    startActivity(new Intent(getActivity(), LoadMoneyPActivity.class));
                    getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                    break;

                case R.id.mrobo:
                    startActivity(new Intent(getActivity(), UsingMobRobIntentUPIActivity.class));
                    getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                    break;

                case R.id.cashfree:
                    startActivity(new Intent(getActivity(), UsingUPICashFreeActivity.class));
                    getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);

                    break;

                case R.id.dmr1:
                    startActivity(new Intent(getActivity(), MoneyIPayActivity.class));
                    getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                    break;

                case R.id.dmr2:
                    startActivity(new Intent(getActivity(), RBLTabsActivity.class));
                    getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                    break;

                case R.id.dmr3:
                    startActivity(new Intent(getActivity(), SPTransferActivity.class));
                    getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                    break;

                case R.id.kyc:
                    // SELECTTYPE is sent as the string "false", not a boolean, so KycActivity has
                    // to read it as a string extra.
                    Intent intentKyc = new Intent(getActivity(), KycActivity.class);
                    intentKyc.putExtra(AppConfig.SELECTTYPE, "false");
                    getActivity().startActivity(intentKyc);
                    getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                    break;

            }


        } catch (Exception e) {
            // Failures are reported to Crashlytics under this fragment's tag so they appear in
            // crash reports without closing the screen.
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }

    }

    /**
     * Called through the static BALUPDATELISTENER slot; it reads the session passed in rather than
     * the field, and ignores status and token.
     */
    @Override
    public void onUpdate(SessionManager session, RechargeBean recharge_pojo, String status, String api_tokrn) {

        try {
            // A non-null recharge bean triggers a full refresh through userLogin; a null bean only
            // redraws the balance from the given session, so a null session in that case goes to
            // the catch and is logged.
            if (session != null && recharge_pojo != null) {
                view.findViewById(R.id.aviLoadingIndicatorView).setVisibility(View.VISIBLE);
                getActivity().getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                userLogin();
             // This shows the balance already stored in the session; the value returned by the
             // login reply is drawn later by onStatus.
             balance_text.setText(AppConfig.RUPEE_SIGN + (Double.valueOf(session.getUSER_BALANCE()).toString()));
            } else {
               balance_text.setText(AppConfig.RUPEE_SIGN + (Double.valueOf(session.getUSER_BALANCE()).toString()));
            }


            // onUpdate can run before this fragment's onCreate has initialised the image loader,
            // so the same one-time guard is repeated.
            ImageLoader imageLoader = ImageLoader.getInstance();
            if (!imageLoader.isInited()) {
                imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
            }

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }

    /**
     * The reply is delivered to onStatus; callers that set FLAG_NOT_TOUCHABLE before calling this
     * rely on that callback, or on the offline branch, to clear it.
     */
    public final void userLogin() {
        try {

            if (CommonsObjects.networkCheck.checkNow(getActivity())) {


                Map<String, String> params = new HashMap<>();

                // Login parameters come from the session: user name, password, device id sent as
                // IP, registration id, and JSON as the reply format.
                params.put(AppConfig.UID, session.getUSER_NAME());
                params.put(AppConfig.PWD, session.getUSER_PASS());
                params.put(AppConfig.IP, session.getDeviceID());
                params.put(AppConfig.REG, session.getRegID());
                params.put(AppConfig.FORMAT, AppConfig.JSON);

                // The user name and password are also passed separately, and the boolean true is
                // passed to LoginRequest together with the login URL.
                LoginRequest.getInstance(getActivity())
                        .serverRequest(requestListener,
                                session.getUSER_NAME(),
                                session.getUSER_PASS(),
                                true,
                                AppConfig.USER_LOGIN_URL,
                                params);

            } else {

                // Without a network no request is sent, so the indicator and touch block set by
                // the caller are undone here before the warning dialog opens.
                view.findViewById(R.id.aviLoadingIndicatorView).setVisibility(View.GONE);
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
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

    /**
     * Sends the session's API token to the call-me endpoint; unlike userLogin it shows the
     * indicator but does not block touches, and onStatus hides the indicator again.
     */
    public final void callMe() {

        try {

            if (CommonsObjects.networkCheck.checkNow(getActivity())) {

                // The indicator is only shown when a request is really going out; offline, only
                // the dialog appears.
                view.findViewById(R.id.aviLoadingIndicatorView).setVisibility(View.VISIBLE);
                Map<String, String> params = new HashMap<>();

                params.put(AppConfig.API_TOKEN, session.getUSER_API_TOKEN());
                params.put(AppConfig.FORMAT, AppConfig.JSON);

                CallMeRequest.getInstance(getActivity()).serverRequest(requestListener, AppConfig.CALLME_URL, params);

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



    /**
     * Single callback for login and call-me replies; status picks the branch, and result carries
     * text to show for CALL and ERROR.
     */
    @Override
    public void onStatus(String status, String result) {
        try {
            // Hiding the indicator and clearing the touch block before any branch means every
            // status, including unknown ones, leaves the screen usable; later branches repeat this
            // harmlessly.
            view.findViewById(R.id.aviLoadingIndicatorView).setVisibility(View.GONE);
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            // On SUCCESS every header field is redrawn from the session, in the same way and with
            // the same date and colour rules as onCreateView.
            if (status.equals("SUCCESS")) {
                balance_text.setText(AppConfig.RUPEE_SIGN + (Double.valueOf(session.getUSER_BALANCE()).toString()));
                textView1.setText(Html.fromHtml(session.getUSER_APP_NOTICE()));

                textView1.setSingleLine(true);
                textView1.setSelected(true);
                provider.setText(session.getUSER_Provider());
                mn.setText(session.getUSER_MobileNumber());
                amt.setText(session.getUSER_Amt());
                try {
                    if (!session.getUSER_Time().equals("null")) {
                        Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(session.getUSER_Time());
                        DateFormat format = new SimpleDateFormat("EE dd MMMM yyyy HH:mm:ss");
                        time.setText(format.format(date));
                    } else {
                        time.setText("");
                    }
                } catch (Exception e) {
                    time.setText(session.getUSER_Time());
                    FirebaseCrashlytics.getInstance().log(TAG);
                    FirebaseCrashlytics.getInstance().recordException(e);
                    e.printStackTrace();
                }

                if (session.getUSER_Status().equals("FAILED")) {
                    rechargestatus.setTextColor(Color.RED);
                    rechargestatus.setText(session.getUSER_Status());
                } else {
                    rechargestatus.setTextColor(Color.parseColor("#259b24"));
                    rechargestatus.setText(session.getUSER_Status());
                }
                // Passing a null bean matters if the listener behaves like this class's onUpdate,
                // where a null bean only redraws the balance instead of starting another login.
                if (custom_balUpdateListener != null)
                    custom_balUpdateListener.onUpdate(session, null, "1", "2");

            } else if (status.equals("LOGINOTP")) {

                // A login that needs an OTP replaces the host activity with OTPActivity; finish()
                // removes the current screen so back does not return to it.
                view.findViewById(R.id.aviLoadingIndicatorView).setVisibility(View.GONE);
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                startActivity(new Intent(getActivity(), OTPActivity.class));
                getActivity().finish();
                getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);

            } else if (status.equals("CALL")) {

                // The text returned by the server is shown as-is in a success dialog.
                new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE)
                        .setTitleText(getString(R.string.success))
                        .setContentText(result)
                        .show();
            } else if (status.equals("FAILED")) {

                // FAILED sends the user back to LoginActivity and closes the current activity.
                view.findViewById(R.id.aviLoadingIndicatorView).setVisibility(View.GONE);
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                startActivity(new Intent(getActivity(), LoginActivity.class));
                getActivity().finish();
                getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);

            } else if (status.equals("ERROR")) {

                view.findViewById(R.id.aviLoadingIndicatorView).setVisibility(View.GONE);
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                // ERROR shows the server's own message; any other status falls through to the
                // generic server-error text.
                new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(result)
                        .show();
            } else {

                view.findViewById(R.id.aviLoadingIndicatorView).setVisibility(View.GONE);
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.server))
                        .show();
            }


        } catch (Exception e) {
            // Even when handling the reply throws, the indicator is hidden and touches are
            // re-enabled so the screen does not stay frozen.
            view.findViewById(R.id.aviLoadingIndicatorView).setVisibility(View.GONE);
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }
}

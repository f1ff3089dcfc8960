/*
 * Shows a balance summary for a date range the user picks. The data comes from the server as a
 * main report and, when the session enables a separate DMR balance, a second DMR report. onCreate
 * fills both date fields with today and requests the main report at once. The date fields' text,
 * not the tracked day/month/year ints, is what gets sent. Results arrive through onStatus: an RPM
 * status fills the main panel and may chain the DMR request, and an RPD status fills the DMR
 * panel; both read shared report objects on Constant rather than values passed to onStatus.
 */
package com.gardavel.activity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.gardavel.R;
import com.gardavel.appsession.SessionManager;
import com.gardavel.config.AppConfig;
import com.gardavel.config.CommonsObjects;
import com.gardavel.listener.RequestListener;
import com.gardavel.requestmanager.ReportDmrRequest;
import com.gardavel.requestmanager.ReportMainRequest;
import com.gardavel.utils.Constant;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Serves as its own click listener for the two date buttons and the view button, and as the
 * RequestListener handed to both request classes, so every server reply ends up in onStatus.
 */
public class ReportActivity extends AppCompatActivity implements View.OnClickListener, RequestListener {

    public static final String TAG = "ReportActivity";
    public Context CONTEXT;
    public Toolbar toolbar;
    /**
     * Refers to this activity and is set in onCreate; the request classes get it so they can call
     * back onStatus.
     */
    public RequestListener requestListener;
    //Session Manager Class
    public SessionManager session;
    /**
     * Stays up while a request is in flight; it is made non-cancelable, so only hideDialog in
     * onStatus closes it.
     */
    public ProgressDialog pDialog;

    public TextView dt1, dt2, user;
    public TextView main_openingbal, main_closingbalance, main_addbalance, main_baltransfer, main_totalrecharge, main_addoldrefund, main_commission, main_surcharge;
    public LinearLayout linearLayout_main, linearLayout_dmr;

    public TextView dmr_openingbal, dmr_closingbalance, dmr_addbalance, dmr_baltransfer, dmr_totalrecharge, dmr_addoldrefund, dmr_commission, dmr_surcharge;

    public DatePickerDialog toDatePickerDialog;
    public DatePickerDialog fromDatePickerDialog;
    public Calendar calendar;
    /**
     * Day, zero-based month and year of the from-date; they only decide which day the picker opens
     * on, and onCreate replaces these defaults with today.
     */
    public int DD1 = 1;
    public int MM1 = 1;
    public int YYYY1 = 2017;

    /**
     * Same tracking for the to-date picker, kept apart so each picker reopens on its own last
     * choice.
     */
    public int DD2 = 1;
    public int MM2 = 1;
    public int YYYY2 = 2017;

    public TextView credit_debit, ver;

    static {
        // Runs once when the class loads, before any instance exists, so AppCompat can inflate
        // vector drawables from resources for every screen that follows.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard closed; the screen has no text input, only date buttons.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_report);
        CONTEXT = ReportActivity.this;
        requestListener = this;
        session = new SessionManager(getApplicationContext());
        pDialog = new ProgressDialog(CONTEXT);
        pDialog.setCancelable(false);

        /*----------Toolbar Settings------------------*/
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(AppConfig.TODAY_REPORT);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        /*----------Toolbar Settings------------------*/

        calendar = Calendar.getInstance();
        DD1 = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is zero-based, which is the month form DatePickerDialog takes, so these
        // values pass straight to the picker.
        MM1 = calendar.get(Calendar.MONTH);
        YYYY1 = calendar.get(Calendar.YEAR);

        DD2 = calendar.get(Calendar.DAY_OF_MONTH);
        MM2 = calendar.get(Calendar.MONTH);
        YYYY2 = calendar.get(Calendar.YEAR);

        dt1 = findViewById(R.id.dt1);
        dt2 = findViewById(R.id.dt2);
        user = findViewById(R.id.user);

        linearLayout_main = findViewById(R.id.account_main);
        main_openingbal = findViewById(R.id.main_openingbal);
        main_closingbalance = findViewById(R.id.main_closingbalance);
        main_addbalance = findViewById(R.id.main_addbalance);
        main_baltransfer = findViewById(R.id.main_baltransfer);
        main_totalrecharge = findViewById(R.id.main_totalrecharge);
        main_addoldrefund = findViewById(R.id.main_addoldrefund);
        main_commission = findViewById(R.id.main_commission);
        main_surcharge = findViewById(R.id.main_surcharge);

        linearLayout_dmr = findViewById(R.id.account_dmr);
        dmr_openingbal = findViewById(R.id.dmr_openingbal);
        dmr_closingbalance = findViewById(R.id.dmr_closingbalance);
        dmr_addbalance = findViewById(R.id.dmr_addbalance);
        dmr_baltransfer = findViewById(R.id.dmr_baltransfer);
        dmr_totalrecharge = findViewById(R.id.dmr_totalrecharge);
        dmr_addoldrefund = findViewById(R.id.dmr_addoldrefund);
        dmr_commission = findViewById(R.id.dmr_commission);
        dmr_surcharge = findViewById(R.id.dmr_surcharge);

        SimpleDateFormat dateFormatter;
        // The same pattern is used in the picker callbacks, so the initial text and any picked
        // date share one format; this text is what the server receives.
        dateFormatter = new SimpleDateFormat(AppConfig.DD_MM_YYYY);

        dt1.setText(dateFormatter.format(new Date(System.currentTimeMillis())));
        dt2.setText(dateFormatter.format(new Date(System.currentTimeMillis())));

        findViewById(R.id.date1).setOnClickListener(this);
        findViewById(R.id.date2).setOnClickListener(this);
        findViewById(R.id.btn_view).setOnClickListener(this);

        // Loads today's report as soon as the screen opens, with both bounds set to today; picking
        // dates later changes only the text until the view button is pressed.
        loadMainreport(dt1.getText().toString().trim(), dt2.getText().toString().trim());

    }


    @Override
    public void onClick(View v) {
        try {
            // Each case matches one of the three views given this listener in onCreate; any other
            // view falls through with no action.
            switch (v.getId()) {
                case R.id.date1:
                    setDateOne();
                    break;

                case R.id.date2:
                    setDateTwo();
                    break;

                case R.id.btn_view:
                    // Reads the current text of both date fields, so a range picked in the dialogs
                    // takes effect only here and never on pick alone.
                    loadMainreport(dt1.getText().toString().trim(), dt2.getText().toString().trim());
                    break;

            }
        } catch (Exception e) {
            // Any failure in a handler is logged to Crashlytics with the tag and then swallowed,
            // so a click never crashes the screen.
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    private void setDateOne() {
        try {
            fromDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                    // The picker's month is zero-based, so one is added before building a
                    // month/day/year string for the Date constructor; picking the third month
                    // gives monthOfYear 2, and the string starts with 3.
                    Date date = new Date(monthOfYear + 1 + "/" + dayOfMonth + "/" + year);
                    SimpleDateFormat dateFormatter = new SimpleDateFormat(AppConfig.DD_MM_YYYY);
                    dt1.setText(dateFormatter.format(date));
                    // Stores the raw zero-based month, not the adjusted one, because it is fed
                    // back to the picker the next time it opens.
                    YYYY1 = year;
                    MM1 = monthOfYear;
                    DD1 = dayOfMonth;
                }

            }, YYYY1, MM1, DD1);
            // Opens on the last chosen from-date; the callback fires only if the user confirms, so
            // cancelling leaves dt1 and the ints unchanged.
            fromDatePickerDialog.show();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    private void setDateTwo() {
        try {
            toDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

                public void onDateSet(DatePicker view, int year,
                                      int monthOfYear, int dayOfMonth) {

                    // Same one-based month conversion as the from-date picker, applied to the
                    // to-date.
                    Date date = new Date(monthOfYear + 1 + "/" + dayOfMonth + "/" + year);
                    SimpleDateFormat dateFormatter = new SimpleDateFormat(AppConfig.DD_MM_YYYY);
                    dt2.setText(dateFormatter.format(date));
                    YYYY2 = year;
                    MM2 = monthOfYear;
                    DD2 = dayOfMonth;
                }
            }, YYYY2, MM2, DD2);
            toDatePickerDialog.show();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    public final void loadMainreport(String date1, String date2) {
        try {
            // With no connection the request is skipped and a warning shows; the progress dialog
            // is not opened in that branch, so nothing is left spinning.
            if (CommonsObjects.networkCheck.checkNow(getApplicationContext())) {
                pDialog.setMessage(AppConfig.PLEASEWAIT);

                // Shown before the request goes out and dismissed in onStatus, which also handles
                // the result.
                showDialog();
                // Sends the session's API token, the two date strings exactly as typed into the
                // fields, and a request for a JSON response.
                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConfig.API_TOKEN, session.getUSER_API_TOKEN());
                params.put(AppConfig.DATE1, date1);
                params.put(AppConfig.DATE2, date2);
                params.put(AppConfig.FORMAT, AppConfig.JSON);
                // The reply comes back asynchronously through requestListener, that is onStatus on
                // this activity, with status RPM on success.
                ReportMainRequest.getInstance(CONTEXT).serverRequest(requestListener, AppConfig.TODAYSREPORT_URL, params);
            } else {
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
     * Mirrors loadMainreport but posts to the DMR report URL through ReportDmrRequest; it is
     * called only from onStatus after a main report arrives.
     */
    public final void loadDmrreport(String date1, String date2) {
        try {
            if (CommonsObjects.networkCheck.checkNow(getApplicationContext())) {
                pDialog.setMessage(AppConfig.PLEASEWAIT);

                showDialog();
                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConfig.API_TOKEN, session.getUSER_API_TOKEN());
                params.put(AppConfig.DATE1, date1);
                params.put(AppConfig.DATE2, date2);
                params.put(AppConfig.FORMAT, AppConfig.JSON);
                ReportDmrRequest.getInstance(CONTEXT).serverRequest(requestListener, AppConfig.TODAYSREPORT_DMR_URL, params);
            } else {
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

    @Override
    public void onStatus(String status, String message) {
        try {
            // The dialog is closed first for every status; if the DMR request is chained below, it
            // reopens through showDialog.
            hideDialog();
            if (status.equals("RPM")) {
                setMainTextView();
                // The flag is compared as the string "true", so any other stored value hides the
                // DMR panel and skips its request.
                if (session.getPrefEnableSeparatedmrbalance().equals("true")) {
                    // Reuses the same date range as the main report, so both panels always cover
                    // one period.
                    loadDmrreport(dt1.getText().toString().trim(), dt2.getText().toString().trim());
                    // The panel becomes visible as soon as the request starts, showing the
                    // previous DMR values until the RPD status replaces them.
                    linearLayout_dmr.setVisibility(View.VISIBLE);
                } else {
                    linearLayout_dmr.setVisibility(View.GONE);
                }
            } else if (status.equals("RPD")) {
                setDMRTextView();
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
        // The guard keeps a second request from calling show on a dialog that is already up, such
        // as when the view button is pressed again.
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }


    public final void setMainTextView() {
        try {
            linearLayout_main.setVisibility(View.VISIBLE);
            // Values come from the shared Constant.REPORT object, so what is shown is whatever it
            // holds when the RPM status arrives.
            user.setText(Constant.REPORT.getUser());
            main_openingbal.setText(Constant.REPORT.getOpeningbal());
            main_closingbalance.setText(Constant.REPORT.getClosingbalance());
            main_addbalance.setText(Constant.REPORT.getAddbalance());
            main_baltransfer.setText(Constant.REPORT.getBaltransfer());
            main_totalrecharge.setText(Constant.REPORT.getTotalrecharge());
            main_addoldrefund.setText(Constant.REPORT.getAddoldrefund());
            main_commission.setText(Constant.REPORT.getCommission());
            main_surcharge.setText(Constant.REPORT.getSurcharge());

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    public final void setDMRTextView() {
        try {

            linearLayout_dmr.setVisibility(View.VISIBLE);
            // Reads Constant.REPORTDMR, the DMR counterpart of the main report object, in the same
            // field order as the main panel.
            dmr_openingbal.setText(Constant.REPORTDMR.getOpeningbal());
            dmr_closingbalance.setText(Constant.REPORTDMR.getClosingbalance());
            dmr_addbalance.setText(Constant.REPORTDMR.getAddbalance());
            dmr_baltransfer.setText(Constant.REPORTDMR.getBaltransfer());
            dmr_totalrecharge.setText(Constant.REPORTDMR.getTotalrecharge());
            dmr_addoldrefund.setText(Constant.REPORTDMR.getAddoldrefund());
            dmr_commission.setText(Constant.REPORTDMR.getCommission());
            dmr_surcharge.setText(Constant.REPORTDMR.getSurcharge());

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

}

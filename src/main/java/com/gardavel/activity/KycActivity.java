/*
 * Drives a KYC screen that shows the signed-in user's profile and identity details from the
 * session, lets the user verify single documents, attach up to eight document images and submit
 * everything in one update request. refresh binds the views and sets each field's editability and
 * each upload slot's look from the session's login response, settings and KYC status. onClick
 * routes buttons to the validators, the image picker, Verify or userupdate. Requests are sent with
 * this activity as their listener, and onStatus handles the replies: it hides the shared progress
 * dialog and, by status code, re-runs userLogin or refresh, opens an OTP dialog or shows a result.
 * Picked images stay in the bitmap fields until userupdate encodes them.
 */
package com.gardavel.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.imagepicker.ImagePicker;
import com.gardavel.R;
import com.gardavel.appsession.SessionManager;
import com.gardavel.config.AppConfig;
import com.gardavel.config.Common;
import com.gardavel.config.CommonsObjects;
import com.gardavel.crop.ImageViewExtensionKt;
import com.gardavel.listener.BalUpdateListener;
import com.gardavel.listener.RequestListener;
import com.gardavel.requestmanager.KycUpdateRequest;
import com.gardavel.requestmanager.LoginRequest;
import com.gardavel.requestmanager.LogoutRequest;
import com.gardavel.requestmanager.VerifyRequest;
import com.gardavel.utilities.ValidationUtils;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Implements RequestListener and passes itself as requestListener to every request class it calls.
 * Login, KYC update, verification and logout replies all land in the one onStatus method, which
 * tells them apart only by their status code strings.
 */
public class KycActivity extends AppCompatActivity implements View.OnClickListener, RequestListener {

    /**
     * Label written to the Crashlytics log before each recorded exception, so crash reports from
     * this screen share the same tag.
     */
    public static final String TAG = "KycActivity";
    /**
     * One progress dialog shared by the whole screen. userupdate and Verify show it before
     * sending, and onStatus hides it as its first step whatever the code. userLogin and Logout
     * never show it, so their replies find it already hidden.
     */
    public ProgressDialog pDialog;
    public CoordinatorLayout coordinatorLayout;
    /**
     * Holds this activity itself. onStatus casts it back to Activity to call finish and
     * overridePendingTransition, which works only because onCreate sets it to KycActivity.this and
     * not to the application context.
     */
    public Context CONTEXT;
    public Toolbar toolbar;
    public SessionManager session;
    public Common common;
    /**
     * These wrappers carry the error text for the matching EditText. Validators set and clear
     * errors on the layouts, never on the EditText, and setErrorEnabled(false) also removes the
     * space the error line took.
     */
    public TextInputLayout inputLayoutFirstname, inputLayoutMobile,
            inputLayoutLastname, inputLayoutOutletname, inputLayoutEmail, inputLayoutAddress,inputLayoutDistrict,inputLayoutCity,inputLayoutState,inputLayoutPincode,
            inputLayoutAadhaar, inputLayoutPan, inputLayoutdob,inputLayoutgst,inputLayoutbank,inputLayoutifsc,inputLayoutMiddlename,inputLayoutvoter;
    /**
     * Eight preview slots in the order adhaarfront, aadhaarback, photo, pan, shop, gst,
     * bankpassbook, passport, matched by position with camera1..camera8 icons and text1..text8
     * labels. Slot n uses request code 100 + n and fills the bitmap field of the same document.
     * thumb shows the coloured fingerprint for the KYC status.
     */
    public ImageView adhaarfront,aadhaarback,pan,photo,shop,gst,bankpassbook,passport,camera1,camera2,camera3,camera4,camera5,camera6,camera7,camera8,thumb;
    public TextView reason,kycstatus,text1,text2,text3,text4,text5,text6,text7,text8;
    public Calendar calendar;
    /**
     * These hold only images picked during this visit. They stay null until onActivityResult fills
     * them, and images re-shown from the server in refresh never set them. userupdate sends a null
     * bitmap as an empty string, so a slot the user did not touch goes up empty.
     */
    public Bitmap bitmap_aadhaar_front = null,bitmap_aadhaar_back = null,bitmap_pancardcopy = null,bitmap_photo = null,bitmap_shop = null,bitmap_gst = null,bitmap_bankpassbook=null,bitmap_passport=null;
    public RequestListener requestListener;
    public DatePickerDialog DatePickerDialog;
    /**
     * Last date shown by the date-of-birth picker. refresh replaces the 1/1/2024 start values with
     * today, and setDateOne writes each picked date back. MM1 follows Calendar's zero-based
     * months, so March is 2.
     */
    public int DD1 = 1, MM1 = 1,YYYY1 = 2024;
    public static final int PERMISSION_REQUEST_CODE = 1;
    /**
     * Screen mode taken from the AppConfig.SELECTTYPE extra. Only the value "JAI" changes
     * behaviour: it shows the logout button and turns on navigation after an update. onCreate
     * reads the extra after the first refresh call, so that first pass still sees "false" and
     * hides logout; later refresh calls see the extra.
     */
    public String TYPE = "false";
    public static long BACK_PRESS;
    /**
     * Form fields read by onClick when the user submits. refresh sets how editable each one is,
     * per KYC status and per verification state.
     */
    public EditText inputFirstname, inputLastname, inputMiddlename,inputOutletname, inputEmail, inputMobile, inputAadhaar, inputPan, inputdob,inputAddress,inputPincode,inputDistrict,inputCity,inputState,inputgst,inputbank,inputifsc,inputvoter;
    /**
     * Copied once in onCreate from the static AppConfig.BALUPDATELISTENER and may be null, which
     * is why onStatus checks it before calling onUpdate.
     */
    public BalUpdateListener balUpdateListener;
    public Snackbar snackbar;
    /**
     * Request codes for the eight image slots, passed by onClick and dispatched on in onActivityResult.
     */
    public static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE_ONE = 101;
    public static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE_TWO = 102;
    public static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE_THREE = 103;
    public static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE_FOUR = 104;
    public static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE_FIVE = 105;
    public static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE_SIX = 106;
    public static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE_SEVEN = 107;
    public static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE_EIGHT = 108;
    /**
     * Uri of the most recently picked image. Every successful pick overwrites it, whatever the
     * slot.
     */
    public Uri mCameraUri;
    public Intent intent;

    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts with the soft keyboard hidden. requestFocus later switches the mode to always
        // visible when a validator moves focus to a field with an error.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_kyc);

        // Captured once as the activity. All dialogs, Toasts and request singletons on this screen
        // use it.
        CONTEXT = KycActivity.this;
        requestListener = this;
        balUpdateListener = AppConfig.BALUPDATELISTENER;
        session = new SessionManager(getApplicationContext());
        common = new Common(getApplicationContext());
        // Created once and reused. setCancelable(false) keeps the back key from dismissing it
        // while a request is in flight, so only hideDialog closes it.
        pDialog = new ProgressDialog(KycActivity.this);
        pDialog.setCancelable(false);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorprofile);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(CONTEXT.getResources().getString(R.string.title_nav_kyc));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        // The toolbar back arrow goes through onBackPressed, so the arrow and the system back key
        // behave the same.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KycActivity.this.onBackPressed();
            }
        });

        // refresh first paints the screen from the cached session. userLogin then asks the server
        // for a fresh login response, and when onStatus later gets SUCCESS it runs refresh again
        // on the session. refresh must run before anything reads the view fields, because it is
        // the method that assigns them.
        refresh();
        userLogin();

        // Read after refresh, so TYPE affects only later refreshes and the UPDATE handler. If the
        // extra under this key is not a String, the cast throws ClassCastException, the catch logs
        // it and TYPE keeps its default.
        try {
            Bundle b = getIntent().getExtras();
            if (b != null) {
                TYPE = (String) b.get(AppConfig.SELECTTYPE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Rebuilds the whole screen from session state and may run many times: from onCreate and on
     * every SUCCESS reply. It finds views, fills fields, sets each verification row from its
     * server flags, shows the upload slots the settings enable, then applies the KYC-status branch
     * that decides what stays editable. Everything sits in one try, so the first exception, such
     * as a null part of the login response, skips every step after it.
     */
    public final void refresh() {
        try {
            // The logout button appears only in "JAI" mode, but its click listener is attached in
            // either mode.
            if (TYPE.equals("JAI")) {
                findViewById(R.id.logout).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.logout).setVisibility(View.GONE);
            }
            findViewById(R.id.logout).setOnClickListener(this);
            thumb = (ImageView) findViewById(R.id.thumb);
            kycstatus = (TextView) findViewById(R.id.kyc_status);
            reason = (TextView) findViewById(R.id.kyc_reason);
            inputLayoutFirstname = (TextInputLayout) findViewById(R.id.input_layout_firstname);
            inputFirstname = (EditText) findViewById(R.id.input_firstname);
            inputFirstname.setText(session.getUSER_FIRST());
            inputLayoutMiddlename = (TextInputLayout) findViewById(R.id.input_layout_middlename);
            inputMiddlename = (EditText) findViewById(R.id.input_middlename);
            inputMiddlename.setText(session.LOGIN_RESPONSE().getMiddlename());
            inputLayoutLastname = (TextInputLayout) findViewById(R.id.input_layout_lastname);
            inputLastname = (EditText) findViewById(R.id.input_lastname);
            inputLastname.setText(session.getUSER_LAST());
            inputLayoutOutletname = (TextInputLayout) findViewById(R.id.input_layout_outletname);
            inputOutletname = (EditText) findViewById(R.id.input_outletname);
            inputOutletname.setText(session.getUSER_OUTLETNAME());
            inputLayoutdob = (TextInputLayout) findViewById(R.id.input_layout_dob);
            inputdob = (EditText) findViewById(R.id.input_dob);
            // Date of birth is display-only here. The user can change it only through the calendar
            // button, whose onClick case opens setDateOne.
            inputdob.setText(session.getUSER_DBO());
            inputdob.setFocusable(false);
            inputdob.setEnabled(false);
            // The picker's starting date goes back to today on every refresh, so a date picked
            // before a SUCCESS reply re-runs refresh is no longer the picker's start.
            calendar = Calendar.getInstance();
            DD1 = calendar.get(Calendar.DAY_OF_MONTH);
            MM1 = calendar.get(Calendar.MONTH);
            YYYY1 = calendar.get(Calendar.YEAR);
            inputLayoutPincode = (TextInputLayout) findViewById(R.id.input_layout_pincode);
            inputPincode = (EditText) findViewById(R.id.input_pincode);
            // Address, pincode, district, city and state come from the login response object. The
            // names, outlet name and birth date come from their own session getters.
            inputPincode.setText(session.LOGIN_RESPONSE().getPincode());
            inputLayoutAddress = (TextInputLayout) findViewById(R.id.input_layout_address);
            inputAddress = (EditText) findViewById(R.id.input_address);
            inputAddress.setText(session.LOGIN_RESPONSE().getAddress());
            inputLayoutDistrict = (TextInputLayout) findViewById(R.id.input_layout_district);
            inputDistrict = (EditText) findViewById(R.id.input_district);
            inputDistrict.setText(session.LOGIN_RESPONSE().getDistrict());
            inputLayoutCity = (TextInputLayout) findViewById(R.id.input_layout_city);
            inputCity = (EditText) findViewById(R.id.input_city);
            inputCity.setText(session.LOGIN_RESPONSE().getCity());
            inputLayoutState = (TextInputLayout) findViewById(R.id.input_layout_state);
            inputState = (EditText) findViewById(R.id.input_state);
            inputState.setText(session.LOGIN_RESPONSE().getState());


            // Each verification row follows the same pattern from the server's KYC block. Enabled
            // shows or hides the row, Title becomes the hint and Value the prefilled text.
            if (session.LOGIN_RESPONSE().getKyc().Mobileverify.Enabled) {
                findViewById(R.id.mobileverify).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.mobileverify).setVisibility(View.GONE);
            }

            inputLayoutMobile = (TextInputLayout) findViewById(R.id.input_layout_mobile);
            inputMobile = (EditText) findViewById(R.id.input_mobile);
            inputLayoutMobile.setHint(session.LOGIN_RESPONSE().getKyc().Mobileverify.Title);
            inputMobile.setText(session.LOGIN_RESPONSE().getKyc().Mobileverify.Value);
            // The mobile field is always locked, unlike the other verifiable fields, which are
            // locked only once verified. The stored number can be sent for verification but never
            // typed here.
            inputMobile.setSelection(inputMobile.length());
            inputMobile.setFocusable(false);
            inputMobile.setEnabled(false);
            inputMobile.setCursorVisible(false);
            inputMobile.setKeyListener(null);
            inputMobile.setBackgroundColor(Color.TRANSPARENT);


            // There are three verification states. Verify set and not yet verified shows the
            // verify button. Verify set and verified shows the verified badge and locks the field.
            // Neither flag set hides both. The fourth combination, Verify off but Isverified on,
            // matches no branch, so both views keep the visibility they already had. The same rule
            // repeats below for email, Aadhaar, PAN, GST, bank and voter ID.
            if (session.LOGIN_RESPONSE().getKyc().Mobileverify.Verify && !session.LOGIN_RESPONSE().getKyc().Mobileverify.Isverified) {
                findViewById(R.id.verify_mob).setVisibility(View.VISIBLE);
                findViewById(R.id.mob_verify).setVisibility(View.GONE);
            } else if (session.LOGIN_RESPONSE().getKyc().Mobileverify.Verify && session.LOGIN_RESPONSE().getKyc().Mobileverify.Isverified) {
                findViewById(R.id.verify_mob).setVisibility(View.GONE);
                findViewById(R.id.mob_verify).setVisibility(View.VISIBLE);
                inputMobile.setSelection(inputMobile.length());
                inputMobile.setFocusable(false);
                inputMobile.setEnabled(false);
                inputMobile.setCursorVisible(false);
                inputMobile.setKeyListener(null);
                inputMobile.setBackgroundColor(Color.TRANSPARENT);
            } else if (!session.LOGIN_RESPONSE().getKyc().Mobileverify.Verify && !session.LOGIN_RESPONSE().getKyc().Mobileverify.Isverified) {
                findViewById(R.id.verify_mob).setVisibility(View.GONE);
                findViewById(R.id.mob_verify).setVisibility(View.GONE);
            }

            if (session.LOGIN_RESPONSE().getKyc().Emailidverify.Enabled) {
                findViewById(R.id.emailverify).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.emailverify).setVisibility(View.GONE);
            }
            inputLayoutEmail = (TextInputLayout) findViewById(R.id.input_layout_email);
            inputEmail = (EditText) findViewById(R.id.input_email);
            // Hint and text come from the server on each refresh, so anything typed here and not
            // yet sent is replaced when refresh runs again.
            inputLayoutEmail.setHint(session.LOGIN_RESPONSE().getKyc().Emailidverify.Title);
            inputEmail.setText(session.LOGIN_RESPONSE().getKyc().Emailidverify.Value);

            if (session.LOGIN_RESPONSE().getKyc().Emailidverify.Verify && !session.LOGIN_RESPONSE().getKyc().Emailidverify.Isverified) {
                findViewById(R.id.verify_email).setVisibility(View.VISIBLE);
                findViewById(R.id.email_verify).setVisibility(View.GONE);
            } else if (session.LOGIN_RESPONSE().getKyc().Emailidverify.Verify && session.LOGIN_RESPONSE().getKyc().Emailidverify.Isverified) {
                findViewById(R.id.verify_email).setVisibility(View.GONE);
                findViewById(R.id.email_verify).setVisibility(View.VISIBLE);
                inputEmail.setSelection(inputEmail.length());
                inputEmail.setFocusable(false);
                inputEmail.setEnabled(false);
                inputEmail.setCursorVisible(false);
                inputEmail.setKeyListener(null);
                inputEmail.setBackgroundColor(Color.TRANSPARENT);
            } else if (!session.LOGIN_RESPONSE().getKyc().Emailidverify.Verify && !session.LOGIN_RESPONSE().getKyc().Emailidverify.Isverified) {
                findViewById(R.id.verify_email).setVisibility(View.GONE);
                findViewById(R.id.email_verify).setVisibility(View.GONE);
            }

            if (session.LOGIN_RESPONSE().getKyc().Aadhaarverify.Enabled) {
                findViewById(R.id.aadhaarverify).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.aadhaarverify).setVisibility(View.GONE);
            }
            inputLayoutAadhaar = (TextInputLayout) findViewById(R.id.input_layout_aadhaar);
            inputAadhaar = (EditText) findViewById(R.id.input_aadhaarnumber);
            // The Aadhaar text is set here before MyTextWatcher is attached further down, so this
            // first fill does not run validateAadhaar. The later setText calls in the status
            // branches do.
            inputLayoutAadhaar.setHint(session.LOGIN_RESPONSE().getKyc().Aadhaarverify.Title);
            inputAadhaar.setText(session.LOGIN_RESPONSE().getKyc().Aadhaarverify.Value);

            if (session.LOGIN_RESPONSE().getKyc().Aadhaarverify.Verify && !session.LOGIN_RESPONSE().getKyc().Aadhaarverify.Isverified) {
                findViewById(R.id.verify_aadhaar).setVisibility(View.VISIBLE);
                findViewById(R.id.aadhaar_verify).setVisibility(View.GONE);
            } else if (session.LOGIN_RESPONSE().getKyc().Aadhaarverify.Verify && session.LOGIN_RESPONSE().getKyc().Aadhaarverify.Isverified) {
                findViewById(R.id.verify_aadhaar).setVisibility(View.GONE);
                findViewById(R.id.aadhaar_verify).setVisibility(View.VISIBLE);
                inputAadhaar.setSelection(inputAadhaar.length());
                inputAadhaar.setFocusable(false);
                inputAadhaar.setEnabled(false);
                inputAadhaar.setCursorVisible(false);
                inputAadhaar.setKeyListener(null);
                inputAadhaar.setBackgroundColor(Color.TRANSPARENT);
            } else if (!session.LOGIN_RESPONSE().getKyc().Aadhaarverify.Verify && !session.LOGIN_RESPONSE().getKyc().Aadhaarverify.Isverified) {
                findViewById(R.id.verify_aadhaar).setVisibility(View.GONE);
                findViewById(R.id.aadhaar_verify).setVisibility(View.GONE);
            }

            if (session.LOGIN_RESPONSE().getKyc().Pancardverify.Enabled) {
                findViewById(R.id.panverify).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.panverify).setVisibility(View.GONE);
            }
            inputLayoutPan = (TextInputLayout) findViewById(R.id.input_layout_pan);
            inputPan = (EditText) findViewById(R.id.input_pan);
            inputLayoutPan.setHint(session.LOGIN_RESPONSE().getKyc().Pancardverify.Title);
            // Same order as Aadhaar: this fill comes before the watcher, and the status branches'
            // later fills run validatePanCard through it.
            inputPan.setText(session.LOGIN_RESPONSE().getKyc().Pancardverify.Value);

            if (session.LOGIN_RESPONSE().getKyc().Pancardverify.Verify && !session.LOGIN_RESPONSE().getKyc().Pancardverify.Isverified) {
                findViewById(R.id.verify_pan).setVisibility(View.VISIBLE);
                findViewById(R.id.pan_verify).setVisibility(View.GONE);
            } else if (session.LOGIN_RESPONSE().getKyc().Pancardverify.Verify && session.LOGIN_RESPONSE().getKyc().Pancardverify.Isverified) {
                findViewById(R.id.verify_pan).setVisibility(View.GONE);
                findViewById(R.id.pan_verify).setVisibility(View.VISIBLE);
                inputPan.setSelection(inputPan.length());
                inputPan.setFocusable(false);
                inputPan.setEnabled(false);
                inputPan.setCursorVisible(false);
                inputPan.setKeyListener(null);
                inputPan.setBackgroundColor(Color.TRANSPARENT);
            } else if (!session.LOGIN_RESPONSE().getKyc().Pancardverify.Verify && !session.LOGIN_RESPONSE().getKyc().Pancardverify.Isverified) {
                findViewById(R.id.verify_pan).setVisibility(View.GONE);
                findViewById(R.id.pan_verify).setVisibility(View.GONE);
            }

            if (session.LOGIN_RESPONSE().getKyc().Gstinverify.Enabled) {
                findViewById(R.id.gstverify).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.gstverify).setVisibility(View.GONE);
            }

            inputLayoutgst = (TextInputLayout) findViewById(R.id.input_layout_gst);
            inputgst = (EditText) findViewById(R.id.input_gst);
            inputLayoutgst.setHint(session.LOGIN_RESPONSE().getKyc().Gstinverify.Title);
            inputgst.setText(session.LOGIN_RESPONSE().getKyc().Gstinverify.Value);

            if (session.LOGIN_RESPONSE().getKyc().Gstinverify.Verify && !session.LOGIN_RESPONSE().getKyc().Gstinverify.Isverified) {
                findViewById(R.id.verify_gst).setVisibility(View.VISIBLE);
                findViewById(R.id.gst_verify).setVisibility(View.GONE);
            } else if (session.LOGIN_RESPONSE().getKyc().Gstinverify.Verify && session.LOGIN_RESPONSE().getKyc().Gstinverify.Isverified) {
                findViewById(R.id.verify_gst).setVisibility(View.GONE);
                findViewById(R.id.gst_verify).setVisibility(View.VISIBLE);
                inputgst.setSelection(inputgst.length());
                inputgst.setFocusable(false);
                inputgst.setEnabled(false);
                inputgst.setCursorVisible(false);
                inputgst.setKeyListener(null);
                inputgst.setBackgroundColor(Color.TRANSPARENT);
            } else if (!session.LOGIN_RESPONSE().getKyc().Gstinverify.Verify && !session.LOGIN_RESPONSE().getKyc().Gstinverify.Isverified) {
                findViewById(R.id.verify_gst).setVisibility(View.GONE);
                findViewById(R.id.gst_verify).setVisibility(View.GONE);
            }


            // The bank row differs from the others. Enabled also shows the separate IFSC row, and
            // the account number comes from Number, not Value.
            if (session.LOGIN_RESPONSE().getKyc().Bankacverify.Enabled) {
                findViewById(R.id.bankverify).setVisibility(View.VISIBLE);
                findViewById(R.id.bank_ifsc).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.bankverify).setVisibility(View.GONE);
                findViewById(R.id.bank_ifsc).setVisibility(View.GONE);
            }

            inputLayoutbank = (TextInputLayout) findViewById(R.id.input_layout_bank);
            inputbank = (EditText) findViewById(R.id.input_bank);
            inputLayoutbank.setHint(session.LOGIN_RESPONSE().getKyc().Bankacverify.Title);
            inputbank.setText(session.LOGIN_RESPONSE().getKyc().Bankacverify.Number);



            inputLayoutifsc = (TextInputLayout) findViewById(R.id.input_layout_ifsc);
            inputifsc = (EditText) findViewById(R.id.input_ifsc);
            // IFSC gets no hint from the server and has no verification flags of its own. It is
            // locked together with the account number in the verified branch below.
            inputifsc.setText(session.LOGIN_RESPONSE().getKyc().Bankacverify.Ifsc);

            if (session.LOGIN_RESPONSE().getKyc().Bankacverify.Verify && !session.LOGIN_RESPONSE().getKyc().Bankacverify.Isverified) {
                findViewById(R.id.verify_bank).setVisibility(View.VISIBLE);
                findViewById(R.id.bank_verify).setVisibility(View.GONE);
            } else if (session.LOGIN_RESPONSE().getKyc().Bankacverify.Verify && session.LOGIN_RESPONSE().getKyc().Bankacverify.Isverified) {
                findViewById(R.id.verify_bank).setVisibility(View.GONE);
                findViewById(R.id.bank_verify).setVisibility(View.VISIBLE);
                // Verified bank details lock both the account number and the IFSC, so the user
                // cannot edit one of a verified pair without the other.
                inputbank.setSelection(inputbank.length());
                inputbank.setFocusable(false);
                inputbank.setEnabled(false);
                inputbank.setCursorVisible(false);
                inputbank.setKeyListener(null);
                inputbank.setBackgroundColor(Color.TRANSPARENT);
                inputifsc.setSelection(inputifsc.length());
                inputifsc.setFocusable(false);
                inputifsc.setEnabled(false);
                inputifsc.setCursorVisible(false);
                inputifsc.setKeyListener(null);
                inputifsc.setBackgroundColor(Color.TRANSPARENT);
            } else if (!session.LOGIN_RESPONSE().getKyc().Bankacverify.Verify && !session.LOGIN_RESPONSE().getKyc().Bankacverify.Isverified) {
                findViewById(R.id.verify_bank).setVisibility(View.GONE);
                findViewById(R.id.bank_verify).setVisibility(View.GONE);
            }

            if (session.LOGIN_RESPONSE().getKyc().Voteridverify.Enabled) {
                findViewById(R.id.voterverify).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.voterverify).setVisibility(View.GONE);
            }

            inputLayoutvoter = (TextInputLayout) findViewById(R.id.input_layout_voter);
            inputvoter = (EditText) findViewById(R.id.input_voter);
            inputLayoutvoter.setHint(session.LOGIN_RESPONSE().getKyc().Voteridverify.Title);
            inputvoter.setText(session.LOGIN_RESPONSE().getKyc().Voteridverify.Value);

            if (session.LOGIN_RESPONSE().getKyc().Voteridverify.Verify && !session.LOGIN_RESPONSE().getKyc().Voteridverify.Isverified) {
                findViewById(R.id.verify_voter).setVisibility(View.VISIBLE);
                findViewById(R.id.voter_verify).setVisibility(View.GONE);
            } else if (session.LOGIN_RESPONSE().getKyc().Voteridverify.Verify && session.LOGIN_RESPONSE().getKyc().Voteridverify.Isverified) {
                findViewById(R.id.verify_voter).setVisibility(View.GONE);
                findViewById(R.id.voter_verify).setVisibility(View.VISIBLE);
                inputvoter.setSelection(inputvoter.length());
                inputvoter.setFocusable(false);
                inputvoter.setEnabled(false);
                inputvoter.setCursorVisible(false);
                inputvoter.setKeyListener(null);
                inputvoter.setBackgroundColor(Color.TRANSPARENT);
            } else if (!session.LOGIN_RESPONSE().getKyc().Voteridverify.Verify && !session.LOGIN_RESPONSE().getKyc().Voteridverify.Isverified) {
                findViewById(R.id.verify_voter).setVisibility(View.GONE);
                findViewById(R.id.voter_verify).setVisibility(View.GONE);
            }


            // Every verify button routes to onClick, which first validates the field and then
            // calls Verify with the type code for that document.
            findViewById(R.id.verify_mob).setOnClickListener(this);
            findViewById(R.id.verify_email).setOnClickListener(this);
            findViewById(R.id.verify_aadhaar).setOnClickListener(this);
            findViewById(R.id.verify_pan).setOnClickListener(this);
            findViewById(R.id.verify_gst).setOnClickListener(this);
            findViewById(R.id.verify_bank).setOnClickListener(this);
            findViewById(R.id.verify_voter).setOnClickListener(this);
            adhaarfront = (ImageView) findViewById(R.id.aadhaar_front_img);
            aadhaarback = (ImageView) findViewById(R.id.aadhaar_back_img);
            photo = (ImageView) findViewById(R.id.profile_img);
            pan = (ImageView) findViewById(R.id.pan_img);
            shop = (ImageView) findViewById(R.id.shop_img);
            gst = (ImageView) findViewById(R.id.gst_img);
            bankpassbook = (ImageView) findViewById(R.id.bankpassbook_img);
            passport = (ImageView) findViewById(R.id.passport_img);
            camera1 = (ImageView) findViewById(R.id.camera1);
            camera2 = (ImageView) findViewById(R.id.camera2);
            camera3 = (ImageView) findViewById(R.id.camera3);
            camera4 = (ImageView) findViewById(R.id.camera4);
            camera5 = (ImageView) findViewById(R.id.camera5);
            camera6 = (ImageView) findViewById(R.id.camera6);
            camera7 = (ImageView) findViewById(R.id.camera7);
            camera8 = (ImageView) findViewById(R.id.camera8);
            text1 = (TextView) findViewById(R.id.text1);
            text2= (TextView) findViewById(R.id.text2);
            text3= (TextView) findViewById(R.id.text3);
            text4= (TextView) findViewById(R.id.text4);
            text5= (TextView) findViewById(R.id.text5);
            text6= (TextView) findViewById(R.id.text6);
            text7= (TextView) findViewById(R.id.text7);
            text8= (TextView) findViewById(R.id.text8);
            // Taps land on the *_click containers, not on the ImageViews, and onClick maps each
            // container to a request code. The ImageViews themselves get listeners only when a
            // stored file is a PDF.
            findViewById(R.id.aadhaar_front_click).setOnClickListener(this);
            findViewById(R.id.aadhaar_back_click).setOnClickListener(this);
            findViewById(R.id.profile_click).setOnClickListener(this);
            findViewById(R.id.pan_click).setOnClickListener(this);
            findViewById(R.id.shop_click).setOnClickListener(this);
            findViewById(R.id.gst_click).setOnClickListener(this);
            findViewById(R.id.bankpassbook_click).setOnClickListener(this);
            findViewById(R.id.passport_click).setOnClickListener(this);
            text1 = (TextView) findViewById(R.id.text1);
            // Settings decide which of the eight upload slots appear. Only the first two take
            // their label from settings; the rest keep their layout text unless a stored PDF swaps
            // in view_pdf. The second slot, whose views and bitmap are named for the Aadhaar back,
            // is switched and labelled by the business-proof setting, and its image goes up under
            // PARAM_AADHAAR_BACK.
            if (session.SETTINGS_RESPONSE().isEnablekycaadhaarcopy()) {
                findViewById(R.id.aadhaar_front_click).setVisibility(View.VISIBLE);
                text1.setText(session.SETTINGS_RESPONSE().getKycaadhaarcopyname());
            } else {
                findViewById(R.id.aadhaar_front_click).setVisibility(View.GONE);
            }
            text2 = (TextView) findViewById(R.id.text2);
            if (session.SETTINGS_RESPONSE().isEnablekyckycbusinessproof()) {
                findViewById(R.id.aadhaar_back_click).setVisibility(View.VISIBLE);
                text2.setText(session.SETTINGS_RESPONSE().getKycbusinessproofname());
            } else {
                findViewById(R.id.aadhaar_back_click).setVisibility(View.GONE);
            }
            if (session.SETTINGS_RESPONSE().isEnablekycselfie()) {
                findViewById(R.id.profile_click).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.profile_click).setVisibility(View.GONE);
            }
            if (session.SETTINGS_RESPONSE().isEnablekycpancardcopy()) {
                findViewById(R.id.pan_click).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.pan_click).setVisibility(View.GONE);
            }
            if (session.SETTINGS_RESPONSE().isEnablekycphotoatshop()) {
                findViewById(R.id.shop_click).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.shop_click).setVisibility(View.GONE);
            }
            if (session.SETTINGS_RESPONSE().isEnablekycgstcertificate()) {
                findViewById(R.id.gst_click).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.gst_click).setVisibility(View.GONE);
            }
            if (session.SETTINGS_RESPONSE().isEnablebankpassbook()) {
                findViewById(R.id.bankpassbook_click).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.bankpassbook_click).setVisibility(View.GONE);
            }
            if (session.SETTINGS_RESPONSE().isEnablekycpassportphoto()) {
                findViewById(R.id.passport_click).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.passport_click).setVisibility(View.GONE);
            }


            // Live checks are attached only to Aadhaar and PAN. Every other field is checked only
            // when the user presses upload or a verify button.
            findViewById(R.id.btn_upload).setOnClickListener(this);
            findViewById(R.id.calender).setOnClickListener(this);
            inputAadhaar.addTextChangedListener(new MyTextWatcher(inputAadhaar));
            inputPan.addTextChangedListener(new MyTextWatcher(inputPan));

            // The KYC status picks one of four layouts. REQUIRED leaves everything editable and
            // shows upload. SCREENING and APPROVED lock the name, outlet, date, address, email,
            // Aadhaar, PAN and GST fields, show stored documents and hide upload; bank and voter
            // ID keep their verification-driven state. REJECTED refills the fields but keeps them
            // editable and shows upload. Any other status leaves the fields as filled above, with
            // no status text.
            if (session.getKycStatus().equals("REQUIRED")) {
                thumb.setImageResource(R.drawable.ic_fingerprint_black);
                kycstatus.setText(CONTEXT.getResources().getString(R.string.your_kyc) + " " + session.getKycStatus());
                reason.setText(session.getKycRemark());
                findViewById(R.id.btn_upload).setVisibility(View.VISIBLE);
            } else if (session.getKycStatus().equals("SCREENING")) {
                thumb.setImageDrawable(getResources().getDrawable(R.drawable.ic_fingerprint_orange));
                kycstatus.setText(CONTEXT.getResources().getString(R.string.your_kyc) + " " + session.getKycStatus());
                kycstatus.setTextColor(Color.parseColor("#FF9900"));
                reason.setText(session.getKycRemark());

                inputFirstname.setText(session.getUSER_FIRST());
                inputFirstname.setSelection(inputFirstname.length());
                inputFirstname.setFocusable(false);
                inputFirstname.setEnabled(false);
                inputFirstname.setCursorVisible(false);
                inputFirstname.setKeyListener(null);
                inputFirstname.setBackgroundColor(Color.TRANSPARENT);

                inputMiddlename.setText(session.LOGIN_RESPONSE().getMiddlename());
                inputMiddlename.setSelection(inputMiddlename.length());
                inputMiddlename.setFocusable(false);
                inputMiddlename.setEnabled(false);
                inputMiddlename.setCursorVisible(false);
                inputMiddlename.setKeyListener(null);
                inputMiddlename.setBackgroundColor(Color.TRANSPARENT);

                inputLastname.setText(session.getUSER_LAST());
                inputLastname.setSelection(inputLastname.length());
                inputLastname.setFocusable(false);
                inputLastname.setEnabled(false);
                inputLastname.setCursorVisible(false);
                inputLastname.setKeyListener(null);
                inputLastname.setBackgroundColor(Color.TRANSPARENT);

                inputOutletname.setText(session.getUSER_OUTLETNAME());
                inputOutletname.setSelection(inputOutletname.length());
                inputOutletname.setFocusable(false);
                inputOutletname.setEnabled(false);
                inputOutletname.setCursorVisible(false);
                inputOutletname.setKeyListener(null);
                inputOutletname.setBackgroundColor(Color.TRANSPARENT);

                inputdob.setText(session.getUSER_DBO());
                inputdob.setSelection(inputdob.length());
                inputdob.setFocusable(false);
                inputdob.setEnabled(false);
                inputdob.setCursorVisible(false);
                inputdob.setKeyListener(null);
                inputdob.setBackgroundColor(Color.TRANSPARENT);

                inputPincode.setText(session.LOGIN_RESPONSE().getPincode());
                inputPincode.setSelection(inputPincode.length());
                inputPincode.setFocusable(false);
                inputPincode.setEnabled(false);
                inputPincode.setCursorVisible(false);
                inputPincode.setKeyListener(null);
                inputPincode.setBackgroundColor(Color.TRANSPARENT);

                inputAddress.setText(session.LOGIN_RESPONSE().getAddress());
                inputAddress.setSelection(inputAddress.length());
                inputAddress.setFocusable(false);
                inputAddress.setEnabled(false);
                inputAddress.setCursorVisible(false);
                inputAddress.setKeyListener(null);
                inputAddress.setBackgroundColor(Color.TRANSPARENT);

                inputDistrict.setText(session.LOGIN_RESPONSE().getDistrict());
                inputDistrict.setSelection(inputDistrict.length());
                inputDistrict.setFocusable(false);
                inputDistrict.setEnabled(false);
                inputDistrict.setCursorVisible(false);
                inputDistrict.setKeyListener(null);
                inputDistrict.setBackgroundColor(Color.TRANSPARENT);

                inputCity.setText(session.LOGIN_RESPONSE().getCity());
                inputCity.setSelection(inputCity.length());
                inputCity.setFocusable(false);
                inputCity.setEnabled(false);
                inputCity.setCursorVisible(false);
                inputCity.setKeyListener(null);
                inputCity.setBackgroundColor(Color.TRANSPARENT);

                inputState.setText(session.LOGIN_RESPONSE().getState());
                inputState.setSelection(inputState.length());
                inputState.setFocusable(false);
                inputState.setEnabled(false);
                inputState.setCursorVisible(false);
                inputState.setKeyListener(null);
                inputState.setBackgroundColor(Color.TRANSPARENT);

                inputEmail.setText(session.LOGIN_RESPONSE().getKyc().Emailidverify.Value);
                inputEmail.setSelection(inputEmail.length());
                inputEmail.setFocusable(false);
                inputEmail.setEnabled(false);
                inputEmail.setCursorVisible(false);
                inputEmail.setKeyListener(null);
                inputEmail.setBackgroundColor(Color.TRANSPARENT);

                // Setting the Aadhaar text again here fires MyTextWatcher, so validateAadhaar runs
                // and may show an error or request focus just before the field is locked.
                inputAadhaar.setText(session.LOGIN_RESPONSE().getKyc().Aadhaarverify.Value);
                inputAadhaar.setSelection(inputAadhaar.length());
                inputAadhaar.setFocusable(false);
                inputAadhaar.setEnabled(false);
                inputAadhaar.setCursorVisible(false);
                inputAadhaar.setKeyListener(null);
                inputAadhaar.setBackgroundColor(Color.TRANSPARENT);

                inputPan.setText(session.LOGIN_RESPONSE().getKyc().Pancardverify.Value);
                inputPan.setFocusable(false);
                inputPan.setEnabled(false);
                inputPan.setCursorVisible(false);
                inputPan.setKeyListener(null);
                inputPan.setBackgroundColor(Color.TRANSPARENT);

                inputgst.setText(session.LOGIN_RESPONSE().getKyc().Gstinverify.Value);
                inputgst.setFocusable(false);
                inputgst.setEnabled(false);
                inputgst.setCursorVisible(false);
                inputgst.setKeyListener(null);
                inputgst.setBackgroundColor(Color.TRANSPARENT);

                
                // Stored documents: a non-empty server path is appended to AppConfig.IMG_URL and
                // the extension is taken after the last dot. "pdf" gets the PDF icon, and a tap on
                // the image opens the URL in whatever app handles ACTION_VIEW. Anything else is
                // loaded by Picasso and the slot made unclickable. The check is case-sensitive:
                // "a/b.pdf" gives "pdf", but "a/b.PDF" gives "PDF" and is loaded as an image. With
                // no dot, lastIndexOf returns -1 and ext is the whole URL.
                if (session.getKycAadhaarfilepathfront().length() > 0) {
                    String filename = AppConfig.IMG_URL + session.getKycAadhaarfilepathfront();
                    String ext = filename.substring(filename.lastIndexOf(".") + 1);
                    if (ext.equals("pdf")) {
                        camera1.setImageResource(R.drawable.ic_pdf);
                        text1.setText(getResources().getString(R.string.view_pdf));
                        adhaarfront.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(filename));
                                startActivity(intent);
                            }
                        });
                    } else {
                        // Making the container unclickable stops a new pick from replacing the
                        // stored image while the form is locked. The matching *_hide view is set
                        // GONE, as onActivityResult also does after a pick.
                        findViewById(R.id.aadhaar_front_click).setClickable(false);
                        findViewById(R.id.aadhaar_front_hide).setVisibility(View.GONE);
                        Picasso.get().load(filename).into(adhaarfront);
                    }
                }

                if (session.getKycAadhaarfilepathback().length() > 0) {
                    String filename = AppConfig.IMG_URL + session.getKycAadhaarfilepathback();
                    String ext = filename.substring(filename.lastIndexOf(".") + 1);
                    if (ext.equals("pdf")) {
                        camera2.setImageResource(R.drawable.ic_pdf);
                        text2.setText(getResources().getString(R.string.view_pdf));
                        aadhaarback.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(filename));
                                startActivity(intent);
                            }
                        });
                    } else {
                        findViewById(R.id.aadhaar_back_click).setClickable(false);
                        findViewById(R.id.aadhaar_back_hide).setVisibility(View.GONE);
                        Picasso.get().load(filename).into(aadhaarback);
                    }
                }
                
                
                
                
                if (session.getKycProfilepicturepath().length() > 0) {
                    String filename = AppConfig.IMG_URL + session.getKycProfilepicturepath();
                    String ext = filename.substring(filename.lastIndexOf(".") + 1);
                    if (ext.equals("pdf")) {
                        camera3.setImageResource(R.drawable.ic_pdf);
                        text3.setText(getResources().getString(R.string.view_pdf));
                        photo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(filename));
                                startActivity(intent);
                            }
                        });
                    } else {
                        findViewById(R.id.profile_click).setClickable(false);
                        findViewById(R.id.profile_hide).setVisibility(View.GONE);
                        Picasso.get().load(filename).into(photo);
                    }
                }


                if (session.getKycPancardfilepath().length() > 0) {
                    String filename = AppConfig.IMG_URL + session.getKycPancardfilepath();
                    String ext = filename.substring(filename.lastIndexOf(".") + 1);
                    if (ext.equals("pdf")) {
                        camera4.setImageResource(R.drawable.ic_pdf);
                        text4.setText(getResources().getString(R.string.view_pdf));
                        pan.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(filename));
                                startActivity(intent);
                            }
                        });
                    } else {
                        findViewById(R.id.pan_click).setClickable(false);
                        findViewById(R.id.pan_hide).setVisibility(View.GONE);
                        Picasso.get().load(filename).into(pan);
                    }
                }


                if (session.getKycShoppicturepath().length() > 0) {
                    String filename = AppConfig.IMG_URL + session.getKycShoppicturepath();
                    String ext = filename.substring(filename.lastIndexOf(".") + 1);
                    if (ext.equals("pdf")) {
                        camera5.setImageResource(R.drawable.ic_pdf);
                        text5.setText(getResources().getString(R.string.view_pdf));
                        shop.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(filename));
                                startActivity(intent);
                            }
                        });
                    } else {
                        findViewById(R.id.shop_click).setClickable(false);
                        findViewById(R.id.shop_hide).setVisibility(View.GONE);
                        Picasso.get().load(filename).into(shop);
                    }
                }

                // The GST, bank passbook and passport paths come from the login response's KYC
                // object, while the first five slots read their paths from session getters.
                if (session.LOGIN_RESPONSE().getKyc().getGstfilepath().length() > 0) {
                    String filename = AppConfig.IMG_URL + session.LOGIN_RESPONSE().getKyc().getGstfilepath();
                    String ext = filename.substring(filename.lastIndexOf(".") + 1);
                    if (ext.equals("pdf")) {
                        camera6.setImageResource(R.drawable.ic_pdf);
                        text6.setText(getResources().getString(R.string.view_pdf));
                        gst.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(filename));
                                startActivity(intent);
                            }
                        });
                    } else {
                        findViewById(R.id.gst_click).setClickable(false);
                        findViewById(R.id.gst_hide).setVisibility(View.GONE);
                        Picasso.get().load(filename).into(gst);
                    }
                }


                if (session.LOGIN_RESPONSE().getKyc().getBankpassbookfilepath().length() > 0) {
                    String filename = AppConfig.IMG_URL + session.LOGIN_RESPONSE().getKyc().getBankpassbookfilepath();
                    String ext = filename.substring(filename.lastIndexOf(".") + 1);
                    if (ext.equals("pdf")) {
                        camera7.setImageResource(R.drawable.ic_pdf);
                        text7.setText(getResources().getString(R.string.view_pdf));
                        bankpassbook.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(filename));
                                startActivity(intent);
                            }
                        });
                    } else {
                        findViewById(R.id.bankpassbook_click).setClickable(false);
                        findViewById(R.id.bankpassbook_hide).setVisibility(View.GONE);
                        Picasso.get().load(filename).into(bankpassbook);
                    }
                }

                if (session.LOGIN_RESPONSE().getKyc().getPassportphotofilepath().length() > 0) {
                    String filename = AppConfig.IMG_URL + session.LOGIN_RESPONSE().getKyc().getPassportphotofilepath();
                    String ext = filename.substring(filename.lastIndexOf(".") + 1);
                    if (ext.equals("pdf")) {
                        camera8.setImageResource(R.drawable.ic_pdf);
                        text8.setText(getResources().getString(R.string.view_pdf));
                        passport.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(filename));
                                startActivity(intent);
                            }
                        });
                    } else {
                        findViewById(R.id.passport_click).setClickable(false);
                        findViewById(R.id.passport_hide).setVisibility(View.GONE);
                        Picasso.get().load(filename).into(passport);
                    }
                }

                // INVISIBLE rather than GONE keeps the upload button's space in the layout, so the
                // form does not shift between statuses.
                findViewById(R.id.btn_upload).setVisibility(View.INVISIBLE);
            } else if (session.getKycStatus().equals("REJECTED")) {
                thumb.setImageDrawable(getResources().getDrawable(R.drawable.ic_fingerprint_red));
                kycstatus.setText(CONTEXT.getResources().getString(R.string.your_kyc) + " " + session.getKycStatus());
                kycstatus.setTextColor(Color.parseColor(AppConfig.FAILED));
                reason.setText(session.getKycRemark());

                inputFirstname.setText(session.getUSER_FIRST());
                inputFirstname.setSelection(inputFirstname.length());
                inputFirstname.setCursorVisible(false);
                inputMiddlename.setText(session.LOGIN_RESPONSE().getMiddlename());
                inputMiddlename.setSelection(inputMiddlename.length());
                inputMiddlename.setCursorVisible(false);
                inputLastname.setText(session.getUSER_LAST());
                inputLastname.setSelection(inputLastname.length());
                inputLastname.setCursorVisible(false);
                inputOutletname.setText(session.getUSER_OUTLETNAME());
                inputOutletname.setSelection(inputOutletname.length());
                inputOutletname.setCursorVisible(false);
                inputdob.setText(session.getUSER_DBO());
                inputdob.setSelection(inputdob.length());
                inputdob.setCursorVisible(false);
                inputPincode.setText(session.LOGIN_RESPONSE().getPincode());
                inputPincode.setSelection(inputPincode.length());
                inputPincode.setCursorVisible(false);
                inputAddress.setText(session.LOGIN_RESPONSE().getAddress());
                inputAddress.setSelection(inputAddress.length());
                inputAddress.setCursorVisible(false);
                inputCity.setText(session.LOGIN_RESPONSE().getCity());
                inputCity.setSelection(inputCity.length());
                inputCity.setCursorVisible(false);
                inputState.setText(session.LOGIN_RESPONSE().getState());
                inputState.setSelection(inputState.length());
                inputState.setCursorVisible(false);

                inputEmail.setText(session.LOGIN_RESPONSE().getKyc().Emailidverify.Value);
                inputEmail.setSelection(inputEmail.length());
                inputEmail.setCursorVisible(false);
                inputAadhaar.setText(session.LOGIN_RESPONSE().getKyc().Aadhaarverify.Value);
                inputAadhaar.setSelection(inputAadhaar.length());
                inputAadhaar.setCursorVisible(false);
                inputDistrict.setText(session.LOGIN_RESPONSE().getDistrict());
                inputDistrict.setSelection(inputDistrict.length());
                inputDistrict.setCursorVisible(false);
                inputPan.setText(session.LOGIN_RESPONSE().getKyc().Pancardverify.Value);
                inputPan.setSelection(inputPan.length());
                inputPan.setCursorVisible(false);

                inputgst.setText(session.LOGIN_RESPONSE().getKyc().Gstinverify.Value);
                inputgst.setSelection(inputgst.length());
                inputgst.setCursorVisible(false);


                // Stored documents are shown as in SCREENING, but the slots are not made
                // unclickable, so the user can pick a replacement. A replacement fills its bitmap
                // field; a slot left alone sends an empty image string on upload.
                if (session.getKycAadhaarfilepathfront().length() > 0) {
                    String filename = AppConfig.IMG_URL + session.getKycAadhaarfilepathfront();
                    String ext = filename.substring(filename.lastIndexOf(".") + 1);
                    if (ext.equals("pdf")) {
                        camera1.setImageResource(R.drawable.ic_pdf);
                        text1.setText(getResources().getString(R.string.view_pdf));
                        adhaarfront.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(filename));
                                startActivity(intent);
                            }
                        });
                    } else {
                        findViewById(R.id.aadhaar_front_hide).setVisibility(View.GONE);
                        Picasso.get().load(filename).into(adhaarfront);
                    }
                }

                if (session.getKycAadhaarfilepathback().length() > 0) {
                    String filename = AppConfig.IMG_URL + session.getKycAadhaarfilepathback();
                    String ext = filename.substring(filename.lastIndexOf(".") + 1);
                    if (ext.equals("pdf")) {
                        camera2.setImageResource(R.drawable.ic_pdf);
                        text2.setText(getResources().getString(R.string.view_pdf));
                        aadhaarback.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(filename));
                                startActivity(intent);
                            }
                        });
                    } else {
                        findViewById(R.id.aadhaar_back_hide).setVisibility(View.GONE);
                        Picasso.get().load(filename).into(aadhaarback);
                    }
                }

                if (session.getKycProfilepicturepath().length() > 0) {
                    String filename = AppConfig.IMG_URL + session.getKycProfilepicturepath();
                    String ext = filename.substring(filename.lastIndexOf(".") + 1);
                    if (ext.equals("pdf")) {
                        camera3.setImageResource(R.drawable.ic_pdf);
                        text3.setText(getResources().getString(R.string.view_pdf));
                        photo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(filename));
                                startActivity(intent);
                            }
                        });
                    } else {
                        findViewById(R.id.profile_hide).setVisibility(View.GONE);
                        Picasso.get().load(filename).into(photo);
                    }
                }


                if (session.getKycPancardfilepath().length() > 0) {
                    String filename = AppConfig.IMG_URL + session.getKycPancardfilepath();
                    String ext = filename.substring(filename.lastIndexOf(".") + 1);
                    if (ext.equals("pdf")) {
                        camera4.setImageResource(R.drawable.ic_pdf);
                        text4.setText(getResources().getString(R.string.view_pdf));
                        pan.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(filename));
                                startActivity(intent);
                            }
                        });
                    } else {
                        findViewById(R.id.pan_hide).setVisibility(View.GONE);
                        Picasso.get().load(filename).into(pan);
                    }
                }


                if (session.getKycShoppicturepath().length() > 0) {
                    String filename = AppConfig.IMG_URL + session.getKycShoppicturepath();
                    String ext = filename.substring(filename.lastIndexOf(".") + 1);
                    if (ext.equals("pdf")) {
                        camera5.setImageResource(R.drawable.ic_pdf);
                        text5.setText(getResources().getString(R.string.view_pdf));
                        shop.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(filename));
                                startActivity(intent);
                            }
                        });
                    } else {
                        findViewById(R.id.shop_hide).setVisibility(View.GONE);
                        Picasso.get().load(filename).into(shop);
                    }
                }

                if (session.LOGIN_RESPONSE().getKyc().getGstfilepath().length() > 0) {
                    String filename = AppConfig.IMG_URL + session.LOGIN_RESPONSE().getKyc().getGstfilepath();
                    String ext = filename.substring(filename.lastIndexOf(".") + 1);
                    if (ext.equals("pdf")) {
                        camera6.setImageResource(R.drawable.ic_pdf);
                        text6.setText(getResources().getString(R.string.view_pdf));
                        gst.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(filename));
                                startActivity(intent);
                            }
                        });
                    } else {
                        findViewById(R.id.gst_hide).setVisibility(View.GONE);
                        Picasso.get().load(filename).into(gst);
                    }
                }

                if (session.LOGIN_RESPONSE().getKyc().getBankpassbookfilepath().length() > 0) {
                    String filename = AppConfig.IMG_URL + session.LOGIN_RESPONSE().getKyc().getBankpassbookfilepath();
                    String ext = filename.substring(filename.lastIndexOf(".") + 1);
                    if (ext.equals("pdf")) {
                        camera7.setImageResource(R.drawable.ic_pdf);
                        text7.setText(getResources().getString(R.string.view_pdf));
                        bankpassbook.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(filename));
                                startActivity(intent);
                            }
                        });
                    } else {
                        findViewById(R.id.bankpassbook_hide).setVisibility(View.GONE);
                        Picasso.get().load(filename).into(bankpassbook);
                    }
                }

                if (session.LOGIN_RESPONSE().getKyc().getPassportphotofilepath().length() > 0) {
                    String filename = AppConfig.IMG_URL + session.LOGIN_RESPONSE().getKyc().getPassportphotofilepath();
                    String ext = filename.substring(filename.lastIndexOf(".") + 1);
                    if (ext.equals("pdf")) {
                        camera8.setImageResource(R.drawable.ic_pdf);
                        text8.setText(getResources().getString(R.string.view_pdf));
                        passport.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(filename));
                                startActivity(intent);
                            }
                        });
                    } else {
                        findViewById(R.id.passport_hide).setVisibility(View.GONE);
                        Picasso.get().load(filename).into(passport);
                    }
                }


                // Upload stays visible so a corrected form can go through onClick's validation
                // chain and userupdate again.
                findViewById(R.id.btn_upload).setVisibility(View.VISIBLE);
            } else if (session.getKycStatus().equals("APPROVED")) {
                thumb.setImageDrawable(getResources().getDrawable(R.drawable.ic_fingerprint_green));
                kycstatus.setText(CONTEXT.getResources().getString(R.string.your_kyc) + " " + session.getKycStatus());
                kycstatus.setTextColor(Color.parseColor(AppConfig.SUCCESS));
                reason.setText(session.getKycRemark());

                inputFirstname.setText(session.getUSER_FIRST());
                inputFirstname.setFocusable(false);
                inputFirstname.setEnabled(false);
                inputFirstname.setCursorVisible(false);
                inputFirstname.setKeyListener(null);
                inputFirstname.setBackgroundColor(Color.TRANSPARENT);

                inputMiddlename.setText(session.LOGIN_RESPONSE().getMiddlename());
                inputMiddlename.setSelection(inputMiddlename.length());
                inputMiddlename.setFocusable(false);
                inputMiddlename.setEnabled(false);
                inputMiddlename.setCursorVisible(false);
                inputMiddlename.setKeyListener(null);
                inputMiddlename.setBackgroundColor(Color.TRANSPARENT);

                inputLastname.setText(session.getUSER_LAST());
                inputLastname.setSelection(inputLastname.length());
                inputLastname.setFocusable(false);
                inputLastname.setEnabled(false);
                inputLastname.setCursorVisible(false);
                inputLastname.setKeyListener(null);
                inputLastname.setBackgroundColor(Color.TRANSPARENT);

                inputOutletname.setText(session.getUSER_OUTLETNAME());
                inputOutletname.setFocusable(false);
                inputOutletname.setEnabled(false);
                inputOutletname.setCursorVisible(false);
                inputOutletname.setKeyListener(null);
                inputOutletname.setBackgroundColor(Color.TRANSPARENT);

                inputdob.setText(session.getUSER_DBO());
                inputdob.setFocusable(false);
                inputdob.setEnabled(false);
                inputdob.setCursorVisible(false);
                inputdob.setKeyListener(null);
                inputdob.setBackgroundColor(Color.TRANSPARENT);

                inputPincode.setText(session.LOGIN_RESPONSE().getPincode());
                inputPincode.setFocusable(false);
                inputPincode.setEnabled(false);
                inputPincode.setCursorVisible(false);
                inputPincode.setKeyListener(null);
                inputPincode.setBackgroundColor(Color.TRANSPARENT);

                inputAddress.setText(session.LOGIN_RESPONSE().getAddress());
                inputAddress.setFocusable(false);
                inputAddress.setEnabled(false);
                inputAddress.setCursorVisible(false);
                inputAddress.setKeyListener(null);
                inputAddress.setBackgroundColor(Color.TRANSPARENT);

                inputDistrict.setText(session.LOGIN_RESPONSE().getDistrict());
                inputDistrict.setSelection(inputDistrict.length());
                inputDistrict.setFocusable(false);
                inputDistrict.setEnabled(false);
                inputDistrict.setCursorVisible(false);
                inputDistrict.setKeyListener(null);
                inputDistrict.setBackgroundColor(Color.TRANSPARENT);

                inputCity.setText(session.LOGIN_RESPONSE().getCity());
                inputCity.setFocusable(false);
                inputCity.setEnabled(false);
                inputCity.setCursorVisible(false);
                inputCity.setKeyListener(null);
                inputCity.setBackgroundColor(Color.TRANSPARENT);

                inputState.setText(session.LOGIN_RESPONSE().getState());
                inputState.setFocusable(false);
                inputState.setEnabled(false);
                inputState.setCursorVisible(false);
                inputState.setKeyListener(null);
                inputState.setBackgroundColor(Color.TRANSPARENT);

                inputEmail.setText(session.LOGIN_RESPONSE().getKyc().Emailidverify.Value);
                inputEmail.setFocusable(false);
                inputEmail.setEnabled(false);
                inputEmail.setCursorVisible(false);
                inputEmail.setKeyListener(null);
                inputEmail.setBackgroundColor(Color.TRANSPARENT);

                inputAadhaar.setText(session.LOGIN_RESPONSE().getKyc().Aadhaarverify.Value);
                inputAadhaar.setFocusable(false);
                inputAadhaar.setEnabled(false);
                inputAadhaar.setCursorVisible(false);
                inputAadhaar.setKeyListener(null);
                inputAadhaar.setBackgroundColor(Color.TRANSPARENT);

                inputPan.setText(session.LOGIN_RESPONSE().getKyc().Pancardverify.Value);
                inputPan.setFocusable(false);
                inputPan.setEnabled(false);
                inputPan.setCursorVisible(false);
                inputPan.setKeyListener(null);
                inputPan.setBackgroundColor(Color.TRANSPARENT);

                inputgst.setText(session.LOGIN_RESPONSE().getKyc().Gstinverify.Value);
                inputgst.setFocusable(false);
                inputgst.setEnabled(false);
                inputgst.setCursorVisible(false);
                inputgst.setKeyListener(null);
                inputgst.setBackgroundColor(Color.TRANSPARENT);


                if (session.getKycAadhaarfilepathfront().length() > 0) {
                    String filename = AppConfig.IMG_URL + session.getKycAadhaarfilepathfront();
                    String ext = filename.substring(filename.lastIndexOf(".") + 1);
                    if (ext.equals("pdf")) {
                        camera1.setImageResource(R.drawable.ic_pdf);
                        text1.setText(getResources().getString(R.string.view_pdf));
                        adhaarfront.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(filename));
                                startActivity(intent);
                            }
                        });
                    } else {
                        findViewById(R.id.aadhaar_front_click).setClickable(false);
                        findViewById(R.id.aadhaar_front_hide).setVisibility(View.GONE);
                        Picasso.get().load(filename).into(adhaarfront);
                    }
                }

                if (session.getKycAadhaarfilepathback().length() > 0) {
                    String filename = AppConfig.IMG_URL + session.getKycAadhaarfilepathback();
                    String ext = filename.substring(filename.lastIndexOf(".") + 1);
                    if (ext.equals("pdf")) {
                        camera2.setImageResource(R.drawable.ic_pdf);
                        text2.setText(getResources().getString(R.string.view_pdf));
                        aadhaarback.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(filename));
                                startActivity(intent);
                            }
                        });
                    } else {
                        findViewById(R.id.aadhaar_back_click).setClickable(false);
                        findViewById(R.id.aadhaar_back_hide).setVisibility(View.GONE);
                        Picasso.get().load(filename).into(aadhaarback);
                    }
                }

                if (session.getKycProfilepicturepath().length() > 0) {
                    String filename = AppConfig.IMG_URL + session.getKycProfilepicturepath();
                    String ext = filename.substring(filename.lastIndexOf(".") + 1);
                    if (ext.equals("pdf")) {
                        camera3.setImageResource(R.drawable.ic_pdf);
                        text3.setText(getResources().getString(R.string.view_pdf));
                        photo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(filename));
                                startActivity(intent);
                            }
                        });
                    } else {
                        findViewById(R.id.profile_click).setClickable(false);
                        findViewById(R.id.profile_hide).setVisibility(View.GONE);
                        Picasso.get().load(filename).into(photo);
                    }
                }


                if (session.getKycPancardfilepath().length() > 0) {
                    String filename =AppConfig.IMG_URL + session.getKycPancardfilepath();
                    String ext = filename.substring(filename.lastIndexOf(".") + 1);
                    if (ext.equals("pdf")) {
                        camera4.setImageResource(R.drawable.ic_pdf);
                        text4.setText(getResources().getString(R.string.view_pdf));
                        pan.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(filename));
                                startActivity(intent);
                            }
                        });
                    } else {
                        findViewById(R.id.pan_click).setClickable(false);
                        findViewById(R.id.pan_hide).setVisibility(View.GONE);
                        Picasso.get().load(filename).into(pan);
                    }
                }


                if (session.getKycShoppicturepath().length() > 0) {
                    String filename = AppConfig.IMG_URL + session.getKycShoppicturepath();
                    String ext = filename.substring(filename.lastIndexOf(".") + 1);
                    if (ext.equals("pdf")) {
                        camera5.setImageResource(R.drawable.ic_pdf);
                        text5.setText(getResources().getString(R.string.view_pdf));
                        shop.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(filename));
                                startActivity(intent);
                            }
                        });
                    } else {
                        findViewById(R.id.shop_click).setClickable(false);
                        findViewById(R.id.shop_hide).setVisibility(View.GONE);
                        Picasso.get().load(filename).into(shop);
                    }
                }

                if (session.LOGIN_RESPONSE().getKyc().getGstfilepath().length() > 0) {
                    String filename = AppConfig.IMG_URL + session.LOGIN_RESPONSE().getKyc().getGstfilepath();
                    String ext = filename.substring(filename.lastIndexOf(".") + 1);
                    if (ext.equals("pdf")) {
                        camera6.setImageResource(R.drawable.ic_pdf);
                        text6.setText(getResources().getString(R.string.view_pdf));
                        gst.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(filename));
                                startActivity(intent);
                            }
                        });
                    } else {
                        findViewById(R.id.gst_click).setClickable(false);
                        findViewById(R.id.gst_hide).setVisibility(View.GONE);
                        Picasso.get().load(filename).into(gst);
                    }
                }


                if (session.LOGIN_RESPONSE().getKyc().getBankpassbookfilepath().length() > 0) {
                    String filename = AppConfig.IMG_URL + session.LOGIN_RESPONSE().getKyc().getBankpassbookfilepath();
                    String ext = filename.substring(filename.lastIndexOf(".") + 1);
                    if (ext.equals("pdf")) {
                        camera7.setImageResource(R.drawable.ic_pdf);
                        text7.setText(getResources().getString(R.string.view_pdf));
                        bankpassbook.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(filename));
                                startActivity(intent);
                            }
                        });
                    } else {
                        findViewById(R.id.bankpassbook_click).setClickable(false);
                        findViewById(R.id.bankpassbook_hide).setVisibility(View.GONE);
                        Picasso.get().load(filename).into(bankpassbook);
                    }
                }

                if (session.LOGIN_RESPONSE().getKyc().getPassportphotofilepath().length() > 0) {
                    String filename = AppConfig.IMG_URL + session.LOGIN_RESPONSE().getKyc().getPassportphotofilepath();
                    String ext = filename.substring(filename.lastIndexOf(".") + 1);
                    if (ext.equals("pdf")) {
                        camera8.setImageResource(R.drawable.ic_pdf);
                        text8.setText(getResources().getString(R.string.view_pdf));
                        passport.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(filename));
                                startActivity(intent);
                            }
                        });
                    } else {
                        findViewById(R.id.passport_click).setClickable(false);
                        findViewById(R.id.passport_hide).setVisibility(View.GONE);
                        Picasso.get().load(filename).into(passport);
                    }
                }

                findViewById(R.id.btn_upload).setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            // Any failure while binding lands here, and the steps of refresh after it have not
            // run. It is logged, and the screen keeps whatever was set up to that point.
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * SuppressLint covers switching on R.id values, which lint flags because resource ids are not
     * final in library modules.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        try {
            // One handler for every view refresh registered with this listener. A view id not
            // listed falls through the switch and does nothing.
            switch (v.getId()) {
                case R.id.calender:
                    // The date picker opens only while the login response's status is REQUIRED or
                    // REJECTED. This reads LOGIN_RESPONSE().getKycstatus(), a different getter
                    // from the session.getKycStatus() that refresh branches on.
                    if (session.LOGIN_RESPONSE().getKycstatus().equals("REQUIRED") || session.LOGIN_RESPONSE().getKycstatus().equals("REJECTED")) {
                        setDateOne();
                    }
                    break;
                case R.id.logout:
                    Logout(true);
                    break;
                // Each document slot passes its own request code, so onActivityResult knows which
                // ImageView and bitmap field the picked image belongs to.
                case R.id.aadhaar_front_click:
                    pickCameraImage(CAMERA_CAPTURE_IMAGE_REQUEST_CODE_ONE);
                    break;
                case R.id.aadhaar_back_click:
                    pickCameraImage(CAMERA_CAPTURE_IMAGE_REQUEST_CODE_TWO);
                    break;
                case R.id.profile_click:
                    pickCameraImage(CAMERA_CAPTURE_IMAGE_REQUEST_CODE_THREE);
                    break;
                case R.id.pan_click:
                    pickCameraImage(CAMERA_CAPTURE_IMAGE_REQUEST_CODE_FOUR);
                    break;
                case R.id.shop_click:
                    pickCameraImage(CAMERA_CAPTURE_IMAGE_REQUEST_CODE_FIVE);
                    break;
                case R.id.gst_click:
                    pickCameraImage(CAMERA_CAPTURE_IMAGE_REQUEST_CODE_SIX);
                    break;
                case R.id.bankpassbook_click:
                    pickCameraImage(CAMERA_CAPTURE_IMAGE_REQUEST_CODE_SEVEN);
                    break;
                case R.id.passport_click:
                    pickCameraImage(CAMERA_CAPTURE_IMAGE_REQUEST_CODE_EIGHT);
                    break;
                // Type codes: 0, 2 and 4 start an OTP flow for mobile, email and Aadhaar; 6, 7, 8
                // and 9 check PAN, GST, bank and voter ID in one call. Codes 1, 3 and 5 are sent
                // later from OTP_MobDialog to confirm an OTP.
                case R.id.verify_mob:
                    if (validateNumber()) {
                        Verify("0", inputMobile.getText().toString().trim(), "", "");
                    }
                    break;
                case R.id.verify_email:
                    if (validateEmail()) {
                        Verify("2", inputEmail.getText().toString().trim(), "", "");
                    }
                    break;
                case R.id.verify_aadhaar:
                    if (validateAadhaar()) {
                        Verify("4", inputAadhaar.getText().toString().trim(), "", "");
                    }
                    break;
                case R.id.verify_pan:
                    if (validatePanCard()) {
                        Verify("6", inputPan.getText().toString().trim(), "", "");
                    }
                    break;
                case R.id.verify_gst:
                    if (validateGST()) {
                        Verify("7", inputgst.getText().toString().trim(), "", "");
                    }
                    break;
                // Bank verification needs both checks to pass. The IFSC travels in Verify's
                // opReference argument, which Verify puts under IFSC_CODE for type 8.
                case R.id.verify_bank:
                    if (validateBankAC() && validateBankIFSC()) {
                        Verify("8", inputbank.getText().toString().trim(), inputifsc.getText().toString().trim(), "");
                    }
                    break;
                case R.id.verify_voter:
                    if (validateVoterid()) {
                        Verify("9", inputvoter.getText().toString().trim(), "", "");
                    }
                    break;
                case R.id.btn_upload:
                    // The chain short-circuits, so only the first failing validator marks its
                    // field and takes focus; reordering it changes which error the user sees.
                    // Middle name, bank account, IFSC and the image-presence checks are not in the
                    // chain, so those can go up empty. Each document validator also passes an
                    // empty field when the server's Ismandatory flag for that document is off.
                    if (validateNumber() && validateEmail() && validateAadhaar() && validatePanCard() && validateGST() && validateVoterid()
                            && firstname() && lastname() && outletname() && validateDateDOB()
                            && validatePincode() && validateAddress() && validateDistrict() && validateCity()
                            && validateState()) {
                        // Arguments follow userupdate's parameter order exactly. The bank IFSC is
                        // not passed; userupdate reads it from inputifsc itself. The middle name
                        // may be empty here.
                        userupdate(inputFirstname.getText().toString().trim(),
                                inputMiddlename.getText().toString().trim(),
                                inputLastname.getText().toString().trim(),
                                inputOutletname.getText().toString().trim(),
                                inputAadhaar.getText().toString().trim(),
                                inputPan.getText().toString().trim(),
                                inputdob.getText().toString().trim(),
                                inputPincode.getText().toString().trim(),
                                inputMobile.getText().toString().trim(),
                                inputEmail.getText().toString().trim(),
                                inputAddress.getText().toString().trim(),
                                inputCity.getText().toString().trim(),
                                inputDistrict.getText().toString().trim(),
                                inputState.getText().toString().trim(),
                                inputgst.getText().toString().trim(),
                                inputvoter.getText().toString().trim(),
                                inputbank.getText().toString().trim(),
                                bitmap_aadhaar_front, bitmap_aadhaar_back, bitmap_pancardcopy, bitmap_photo, bitmap_shop,bitmap_gst, bitmap_bankpassbook, bitmap_passport);
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }


    /**
     * All the required-text validators share this shape. A trimmed length below 1 sets the error
     * on the TextInputLayout and focuses the field; otherwise setErrorEnabled(false) removes the
     * error. Example: "   " trims to "" with length 0 and fails. Here an exception counts as a
     * failure, which blocks the upload.
     */
    public final boolean firstname() {
        try {
            if (inputFirstname.getText().toString().trim().length() < 1) {
                inputLayoutFirstname.setError(getString(R.string.err_msg_first_name));
                requestFocus(inputFirstname);
                return false;
            } else {
                inputLayoutFirstname.setErrorEnabled(false);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }

    }

    /**
     * Same check for the middle name. onClick's upload chain does not call it, so the middle name
     * is optional on submit.
     */
    public final boolean middlename() {
        try {
            if (inputMiddlename.getText().toString().trim().length() < 1) {
                inputLayoutMiddlename.setError(getString(R.string.err_msg_middle_name));
                requestFocus(inputMiddlename);
                return false;
            } else {
                inputLayoutMiddlename.setErrorEnabled(false);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
    }

    public final boolean lastname() {
        try {
            if (inputLastname.getText().toString().trim().length() < 1) {
                inputLayoutLastname.setError(getString(R.string.err_msg_last_name));
                requestFocus(inputLastname);
                return false;
            } else {
                inputLayoutLastname.setErrorEnabled(false);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
    }

    /**
     * The outlet-name error uses the error_shop message rather than an err_msg_* string.
     */
    public final boolean outletname() {
        try {
            if (inputOutletname.getText().toString().trim().length() < 1) {
                inputLayoutOutletname.setError(getString(R.string.error_shop));
                requestFocus(inputOutletname);
                return false;
            } else {
                inputLayoutOutletname.setErrorEnabled(false);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
    }

    /**
     * Unlike the name checks, this catch falls through to return true, so an exception here lets
     * the field pass. Address, district, city and state behave the same way.
     */
    public final boolean validatePincode() {
        try {
            if (inputPincode.getText().toString().trim().length() < 1) {
                inputLayoutPincode.setError(getString(R.string.err_msg_pincode));
                requestFocus(inputPincode);
                return false;
            } else {
                inputLayoutPincode.setErrorEnabled(false);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return true;
    }

    /**
     * A non-empty check only, with no length or format rule for the address text.
     */
    private boolean validateAddress() {
        try {
            if (inputAddress.getText().toString().trim().length() < 1) {
                inputLayoutAddress.setError(getString(R.string.err_msg_address));
                requestFocus(inputAddress);
                return false;
            } else {
                inputLayoutAddress.setErrorEnabled(false);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return true;
    }

    public final boolean validateDistrict() {
        try {
            if (inputDistrict.getText().toString().trim().length() < 1) {
                inputLayoutDistrict.setError(getString(R.string.err_msg_district));
                requestFocus(inputDistrict);
                return false;
            } else {
                inputLayoutDistrict.setErrorEnabled(false);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return true;

    }

    public final boolean validateCity() {
        try {
            if (inputCity.getText().toString().trim().length() < 1) {
                inputLayoutCity.setError(getString(R.string.err_msg_city));
                requestFocus(inputCity);
                return false;
            } else {
                inputLayoutCity.setErrorEnabled(false);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return true;
    }

    public final boolean validateState() {
        try {
            if (inputState.getText().toString().trim().length() < 1) {
                inputLayoutState.setError(getString(R.string.err_msg_state));
                requestFocus(inputState);
                return false;
            } else {
                inputLayoutState.setErrorEnabled(false);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return true;
    }

    /**
     * Applies only when the server marks email as mandatory; otherwise any text passes, even an
     * invalid address, and an earlier error is not cleared. It sets the error without
     * requestFocus, so the keyboard mode stays as it was. An exception returns false.
     */
    private boolean validateEmail() {
        try {
            if (session.LOGIN_RESPONSE().getKyc().Emailidverify.Ismandatory) {
                String email = inputEmail.getText().toString().trim();
                if (email.isEmpty() || !isValidEmail(email)) {
                    inputLayoutEmail.setError(getString(R.string.err_v_msg_email));
                    return false;
                } else {
                    inputLayoutEmail.setErrorEnabled(false);
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return false;
    }

    private static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Length bounds come from the server's Mobileverify block. Example with Minlength 10 and
     * Maxlength 10: "98765" has 5 characters and fails the minimum, eleven digits fail the
     * maximum, ten pass. The characters are not checked to be digits. It runs before a mobile OTP
     * is requested and as the first upload check.
     */
    private boolean validateNumber() {
        try {
            if (session.LOGIN_RESPONSE().getKyc().Mobileverify.Ismandatory) {
                if (inputMobile.getText().toString().trim().length() < session.LOGIN_RESPONSE().getKyc().Mobileverify.Minlength) {
                    inputLayoutMobile.setError(getString(R.string.err_msg_rbl_mobile));
                    requestFocus(inputMobile);
                    return false;
                } else if (inputMobile.getText().toString().trim().length() > session.LOGIN_RESPONSE().getKyc().Mobileverify.Maxlength) {
                    inputLayoutMobile.setError(getString(R.string.err_msg_rbl_valid_mobile));
                    requestFocus(inputMobile);
                    return false;
                } else {
                    inputLayoutMobile.setErrorEnabled(false);
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return false;
    }

    /**
     * There is no try/catch here, so an exception goes up to the caller: onClick's catch or
     * MyTextWatcher's. The bounds are inclusive, so a value of exactly Minlength or Maxlength
     * characters passes.
     */
    public final boolean validateAadhaar() {
        if (session.LOGIN_RESPONSE().getKyc().Aadhaarverify.Ismandatory) {
            if (inputAadhaar.getText().toString().trim().length() < session.LOGIN_RESPONSE().getKyc().Aadhaarverify.Minlength) {
                inputLayoutAadhaar.setError(getString(R.string.err_msg_kyc_aadhaar));
                requestFocus(inputAadhaar);
                return false;
            } else if (inputAadhaar.getText().toString().trim().length() > session.LOGIN_RESPONSE().getKyc().Aadhaarverify.Maxlength) {
                inputLayoutAadhaar.setError(getString(R.string.err_msg_kyc_valid_aadhaar));
                requestFocus(inputAadhaar);
                return false;
            } else {
                inputLayoutAadhaar.setErrorEnabled(false);
            }
        }
        return true;
    }


    /**
     * After the length bounds, ValidationUtils.validatePanNumber checks the format. A value that
     * is too long and one with a bad format show the same err_msg_kyc_valid_pan message.
     */
    public final boolean validatePanCard() {
        if (session.LOGIN_RESPONSE().getKyc().Pancardverify.Ismandatory) {
            if (inputPan.getText().toString().trim().length() < session.LOGIN_RESPONSE().getKyc().Pancardverify.Minlength) {
                inputLayoutPan.setError(getString(R.string.err_msg_kyc_pan));
                requestFocus(inputPan);
                return false;
            } else if (inputPan.getText().toString().trim().length() > session.LOGIN_RESPONSE().getKyc().Pancardverify.Maxlength) {
                inputLayoutPan.setError(getString(R.string.err_msg_kyc_valid_pan));
                requestFocus(inputPan);
                return false;
            } else if (!ValidationUtils.validatePanNumber(inputPan.getText().toString().trim())) {
                inputLayoutPan.setError(getString(R.string.err_msg_kyc_valid_pan));
                requestFocus(inputPan);
                return false;
            } else {
                inputLayoutPan.setErrorEnabled(false);
            }
        }
        return true;
    }


    /**
     * GST uses its hint string as the error text for both the too-short and the too-long case, so
     * the user sees one message either way. The catch returns false.
     */
    public final boolean validateGST() {
        try {
            if (session.LOGIN_RESPONSE().getKyc().Gstinverify.Ismandatory) {
                if (inputgst.getText().toString().trim().length() < session.LOGIN_RESPONSE().getKyc().Gstinverify.Minlength) {
                    inputLayoutgst.setError(getString(R.string.hint_kyc_gst));
                    requestFocus(inputgst);
                    return false;
                } else if (inputgst.getText().toString().trim().length() > session.LOGIN_RESPONSE().getKyc().Gstinverify.Maxlength) {
                    inputLayoutgst.setError(getString(R.string.hint_kyc_gst));
                    requestFocus(inputgst);
                    return false;
                } else {
                    inputLayoutgst.setErrorEnabled(false);
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
    }


    /**
     * Same min/max rule for the bank account, using the Bankacverify bounds. Only the bank verify
     * button calls it; the upload chain does not.
     */
    public final boolean validateBankAC() {
        try {
            if (session.LOGIN_RESPONSE().getKyc().Bankacverify.Ismandatory) {
                if (inputbank.getText().toString().trim().length() < session.LOGIN_RESPONSE().getKyc().Bankacverify.Minlength) {
                    inputLayoutbank.setError(getString(R.string.hint_kyc_bank));
                    requestFocus(inputbank);
                    return false;
                } else if (inputbank.getText().toString().trim().length() > session.LOGIN_RESPONSE().getKyc().Bankacverify.Maxlength) {
                    inputLayoutbank.setError(getString(R.string.hint_kyc_bank));
                    requestFocus(inputbank);
                    return false;
                } else {
                    inputLayoutbank.setErrorEnabled(false);
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
    }


    /**
     * The IFSC must be non-empty whenever bank verification is requested, whatever the bank row's
     * Ismandatory flag says.
     */
    public final boolean validateBankIFSC() {
        try {
            if (inputifsc.getText().toString().trim().length() < 1) {
                inputLayoutifsc.setError(getString(R.string.ifsc_code));
                requestFocus(inputifsc);
                return false;
            } else {
                inputLayoutifsc.setErrorEnabled(false);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
    }


    /**
     * Same rule as GST, with the voter ID bounds and hint text. It runs both before voter
     * verification and in the upload chain.
     */
    public final boolean validateVoterid() {
        try {
            if (session.LOGIN_RESPONSE().getKyc().Voteridverify.Ismandatory) {
                if (inputvoter.getText().toString().trim().length() < session.LOGIN_RESPONSE().getKyc().Voteridverify.Minlength) {
                    inputLayoutvoter.setError(getString(R.string.hint_kyc_voter));
                    requestFocus(inputvoter);
                    return false;
                } else if (inputvoter.getText().toString().trim().length() > session.LOGIN_RESPONSE().getKyc().Voteridverify.Maxlength) {
                    inputLayoutvoter.setError(getString(R.string.hint_kyc_voter));
                    requestFocus(inputvoter);
                    return false;
                } else {
                    inputLayoutvoter.setErrorEnabled(false);
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
    }


    /**
     * Opens a date picker that starts on YYYY1/MM1/DD1 and is capped at the current time, so no
     * future birth date can be chosen. Each call builds a new dialog and stores it in the field of
     * the same name.
     */
    private void setDateOne() {
        try {
            DatePickerDialog = new DatePickerDialog(KycActivity.this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                    // DatePicker months are zero-based, hence monthOfYear + 1. The Date(String)
                    // constructor reads the text as month/day/year. Example: 5 March 1990 arrives
                    // as (1990, 2, 5), becomes "3/5/1990", and is then formatted with
                    // AppConfig.DD_MM_YYYY for display and upload.
                    Date mDate = new Date((monthOfYear + 1) + "/" + dayOfMonth + "/" + year);
                    SimpleDateFormat DateFor = new SimpleDateFormat(AppConfig.DD_MM_YYYY, Locale.ENGLISH);
                    String stringDate = DateFor.format(mDate);
                    inputdob.setText(stringDate);
                    // Saving the picked values makes the next setDateOne open on this date rather
                    // than today, until refresh resets them.
                    YYYY1 = year;
                    MM1 = monthOfYear;
                    DD1 = dayOfMonth;
                }
            }, YYYY1, MM1, DD1);
            DatePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
            DatePickerDialog.show();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }


    /**
     * Needs at least 10 characters after trimming: a two-digit day and month, a four-digit year
     * and two separators make exactly 10. An empty field or a shorter text fails. The text itself
     * is never parsed as a date.
     */
    public final boolean validateDateDOB() {

        if (inputdob.getText().toString().trim().length() < 1) {
            inputLayoutdob.setError(getString(R.string.err_msg_date));
            requestFocus(inputdob);
            return false;
        } else if (inputdob.getText().toString().trim().length() <= 9) {
            inputLayoutdob.setError(getString(R.string.err_msg_datedob));
            requestFocus(inputdob);
            return false;
        } else {
            inputLayoutdob.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Image-presence check: it shows a Toast and fails while the slot's bitmap is still null,
     * meaning no image was picked during this visit. The same shape repeats for Aadhaar back,
     * photo, PAN and shop; there are none for GST, passbook or passport.
     */
    public final boolean validateAadhaarFrontImg() {
        if (bitmap_aadhaar_front == null) {
            Toast.makeText(CONTEXT, getString(R.string.err_msg_kyc_aadhaar_front_img), Toast.LENGTH_LONG).show();
            return false;
        } else {
            return true;
        }
    }

    public final boolean validateAadhaarBackImg() {
        if (bitmap_aadhaar_back == null) {
            Toast.makeText(CONTEXT, getString(R.string.err_msg_kyc_aadhaar_back_img), Toast.LENGTH_LONG).show();
            return false;
        } else {
            return true;
        }
    }
    public final boolean validatePhotoImg() {
        if (bitmap_photo == null) {
            Toast.makeText(CONTEXT, getString(R.string.err_msg_kyc_profile_img), Toast.LENGTH_LONG).show();
            return false;
        } else {
            return true;
        }
    }
    public final boolean validatePanImg() {
        if (bitmap_pancardcopy == null) {
            Toast.makeText(CONTEXT, getString(R.string.err_msg_kyc_pancard_img), Toast.LENGTH_LONG).show();
            return false;
        } else {
            return true;
        }
    }
    public final boolean validateShopImg() {
        if (bitmap_shop == null) {
            Toast.makeText(CONTEXT, getString(R.string.err_msg_kyc_shop_img), Toast.LENGTH_LONG).show();
            return false;
        } else {
            return true;
        }
    }

    /**
     * The window switches to SOFT_INPUT_STATE_ALWAYS_VISIBLE only if the view actually takes
     * focus. A locked field (setFocusable(false)) refuses focus and leaves the keyboard mode as it
     * was.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Live validation bound to one EditText. The view passed in decides which branch runs, and
     * views other than Aadhaar and PAN do nothing.
     */
    public class MyTextWatcher implements TextWatcher {

        /**
         * The EditText this watcher was attached to; its id selects the switch branch on each
         * change.
         */
        public View view;

        public MyTextWatcher(View view) {
            this.view = view;
        }

        /**
         * Only onTextChanged does work. The other two methods are required by TextWatcher and left
         * empty.
         */
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        /**
         * Runs on every keystroke and also on setText from code. An empty field clears the error
         * instead of validating, so deleting all the text leaves no "too short" message. Any other
         * text runs the full validator, which may also move focus.
         */
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            switch (view.getId()) {

                case R.id.input_aadhaarnumber:
                    try {
                        if (inputAadhaar.getText().toString().trim().length() == 0) {
                            inputLayoutAadhaar.setErrorEnabled(false);
                        } else {
                            validateAadhaar();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                    break;
                case R.id.input_pan:
                    try {
                        if (inputPan.getText().toString().trim().length() == 0) {
                            inputLayoutPan.setErrorEnabled(false);
                        } else {
                            validatePanCard();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                    break;
            }
        }

        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * Sends the whole KYC form in one request. Text fields go in as given, and each bitmap is
     * JPEG-compressed and Base64-encoded, or "" for null. The request goes through
     * KycUpdateRequest with this activity as listener, and in onStatus UPDATE starts a re-login
     * and shows the success dialog. Without network only a warning dialog appears and no progress
     * dialog is shown.
     */
    public final void userupdate(final String strFirst, final String strMiddle, final String strLast, final String strOutletname, final String strAadhaar, final String strPan, final String strDob, final String strPincode, final String strNumber, final String strEmail, final String straddress, final String strcity,
                            final String strdistrict, final String strstate,final String strGst, final String strvoter, final String strBank, final Bitmap ADFront, final Bitmap ADBACK,
                            final Bitmap panback, final Bitmap bitmap_photo, final Bitmap bitmap_shop,final Bitmap bitmap_gst, final Bitmap bitmaPplbook, final Bitmap bitmap_passport) {
        try {
            if (CommonsObjects.networkCheck.checkNow(getApplicationContext())) {
                // hideDialog at the top of onStatus is the only place that closes this dialog once
                // it is up.
                pDialog.setMessage(getResources().getString(R.string.please_wait));
                showDialog();
                // Each string is about a third longer than its JPEG bytes: a 600 KB JPEG becomes
                // about 800 KB of Base64 text, and up to eight of these travel in the same params
                // map.
                String stradhaarfront = getStringImage(ADFront);
                String stradhaaraback = getStringImage(ADBACK);
                String strpanback = getStringImage(panback);
                String strphoto = getStringImage(bitmap_photo);
                String strshoppic = getStringImage(bitmap_shop);
                String strgst = getStringImage(bitmap_gst);
                String strbank = getStringImage(bitmaPplbook);
                String strpassport = getStringImage(bitmap_passport);

                Map<String, String> params = new HashMap<>();
                // The session's API token goes with every request from this screen except
                // userLogin, which sends the stored credentials instead. An empty string here
                // means the key is sent with no value.
                params.put(AppConfig.API_TOKEN, session.getUSER_API_TOKEN());
                params.put(AppConfig.FNAME, strFirst);
                params.put(AppConfig.MNAME, strMiddle);
                params.put(AppConfig.LNAME, strLast);
                params.put(AppConfig.OUTLETNAME, strOutletname);
                params.put(AppConfig.MOBILE, strNumber);
                params.put(AppConfig.EMAIL, strEmail);
                params.put(AppConfig.DOB, strDob);
                params.put(AppConfig.PINCODE, strPincode);
                params.put(AppConfig.ADDRESS, straddress);
                params.put(AppConfig.CITY, strcity);
                params.put(AppConfig.DISTRICT, strdistrict);
                params.put(AppConfig.STATE, strstate);
                params.put(AppConfig.PARAM_AADHAAR_NUMBER, strAadhaar);
                params.put(AppConfig.PARAM_PANCARD_NO, strPan);
                params.put(AppConfig.PARAM_GSTIN_NO, strGst);
                params.put(AppConfig.VOTERID_NUMBER, strvoter);
                params.put(AppConfig.BANKACCOUNT_NO, strBank);
                // The IFSC is read from the field here, not passed in, so it is the text at send
                // time even when the bank row is hidden.
                params.put(AppConfig.BANKIFSC, inputifsc.getText().toString().trim());
                params.put(AppConfig.PARAM_AADHAAR_FRONT, stradhaarfront);
                params.put(AppConfig.PARAM_AADHAAR_BACK, stradhaaraback);
                params.put(AppConfig.PARAM_PANCOPY, strpanback);
                params.put(AppConfig.PARAM_PROFILE, strphoto);
                params.put(AppConfig.PARAM_SHOP, strshoppic);
                params.put(AppConfig.PARAM_GSTFILE, strgst);
                params.put(AppConfig.PARAM_BANKPASSBOOK, strbank);
                params.put(AppConfig.PARAM_PASSPORT, strpassport);
                params.put(AppConfig.FORMAT, AppConfig.JSON);

                // The reply comes back through requestListener, which is this activity's onStatus.
                KycUpdateRequest.getInstance(getApplicationContext()).serverRequest(requestListener, AppConfig.USER_UPDATEKYC_URL, params);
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
     * Logs in again with the stored user name, password, device id and registration id to get a
     * fresh login response; onStatus re-runs refresh when it receives SUCCESS. Called from
     * onCreate, from the UPDATE branch and after each verification result whose body is not empty
     * or "null". It shows no progress dialog.
     */
    private void userLogin() {
        try {
            if (CommonsObjects.networkCheck.checkNow(CONTEXT)) {
                Map<String, String> params = new HashMap<>();
                params.put(AppConfig.UID, session.getUSER_NAME());
                params.put(AppConfig.PWD, session.getUSER_PASS());
                params.put(AppConfig.IP, session.getDeviceID());
                params.put(AppConfig.REG, session.getRegID());
                params.put(AppConfig.FORMAT, AppConfig.JSON);
                LoginRequest.getInstance(CONTEXT).serverRequest(requestListener, session.getUSER_NAME(), session.getUSER_PASS(), true, AppConfig.USER_LOGIN_URL, params);
            } else {
                new SweetAlertDialog(CONTEXT, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn))
                        .show();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Sends one verification call chosen by type. strOtp holds the OTP for the confirmation types
     * and the document number for the others. opReference and hash are used only by types 1 and 5,
     * and opReference also carries the IFSC for type 8. Type 0 sends only the token and format,
     * not the number. A type outside 0 to 9 sends nothing, and the progress dialog shown above
     * stays up until some later onStatus hides it.
     */
    public final void Verify(final String type, final String strOtp, final String opReference, final String hash) {
        try {
            if (CommonsObjects.networkCheck.checkNow(CONTEXT)) {
                pDialog.setMessage(AppConfig.PLEASEWAIT);
                showDialog();

                Map<String, String> params = new HashMap<>();
                params.put(AppConfig.API_TOKEN, session.getUSER_API_TOKEN());
                params.put(AppConfig.FORMAT, AppConfig.JSON);

                if (type.equals("0")) {
                    VerifyRequest.getInstance(CONTEXT).serverRequest(requestListener, AppConfig.KYC_VERIFY_MOBILENUMBER_SENDOTP, params, type);
                } else if (type.equals("1")) {
                    params.put(AppConfig.OTP, strOtp);
                    params.put(AppConfig.OTPREFERENCE, opReference);
                    params.put(AppConfig.HASH, hash);
                    VerifyRequest.getInstance(CONTEXT).serverRequest(requestListener, AppConfig.KYC_VERIFY_MOBILENUMBER_VERIFYOTP, params, type);
                } else if (type.equals("2")) {
                    params.put(AppConfig.EMAIL, strOtp);
                    VerifyRequest.getInstance(CONTEXT).serverRequest(requestListener, AppConfig.KYC_VERIFY_EMAIL_SENDOTP, params, type);
                } else if (type.equals("3")) {
                    params.put(AppConfig.OTP, strOtp);
                    VerifyRequest.getInstance(CONTEXT).serverRequest(requestListener, AppConfig.KYC_VERIFY_EMAIL_VERIFYOTP, params, type);
                } else if (type.equals("4")) {
                    params.put(AppConfig.AADHAAR_NUMBER, strOtp);
                    VerifyRequest.getInstance(CONTEXT).serverRequest(requestListener, AppConfig.KYC_VERIFY_AADHAAR_SENDOTP, params, type);
                } else if (type.equals("5")) {
                    params.put(AppConfig.OTP, strOtp);
                    params.put(AppConfig.OTPREFERENCE, opReference);
                    params.put(AppConfig.HASH, hash);
                    VerifyRequest.getInstance(CONTEXT).serverRequest(requestListener, AppConfig.KYC_VERIFY_AADHAAR_VERIFYOTP, params, type);
                } else if (type.equals("6")) {
                    params.put(AppConfig.PANCARD_NO, strOtp);
                    VerifyRequest.getInstance(CONTEXT).serverRequest(requestListener, AppConfig.KYC_VERIFY_PAN, params, type);
                } else if (type.equals("7")) {
                    params.put(AppConfig.GSTIN, strOtp);
                    VerifyRequest.getInstance(CONTEXT).serverRequest(requestListener, AppConfig.KYC_VERIFY_GST, params, type);
                }else if (type.equals("8")) {
                    // For bank verification opReference holds the IFSC, which onClick fills from
                    // inputifsc.
                    params.put(AppConfig.ACNUMBER, strOtp);
                    params.put(AppConfig.IFSC_CODE, opReference);
                    VerifyRequest.getInstance(CONTEXT).serverRequest(requestListener, AppConfig.KYC_VERIFY_BANKAC, params, type);
                } else if (type.equals("9")) {
                    params.put(AppConfig.VOTERID_NUMBER, strOtp);
                    VerifyRequest.getInstance(CONTEXT).serverRequest(requestListener, AppConfig.KYC_VERIFY_VOTERID, params, type);
                }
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
     * Asks the server to end the session; onStatus's LOGOUT branch then resets the stored session
     * and opens LoginActivity. Without network only a warning is shown and the user stays on this
     * screen.
     */
    public void Logout(final boolean connectionCheck) {
        try {
            if (CommonsObjects.networkCheck.checkNow(CONTEXT)) {
                Map<String, String> params = new HashMap<>();
                params.put(AppConfig.API_TOKEN, session.getUSER_API_TOKEN());
                params.put(AppConfig.FORMAT, AppConfig.JSON);
                LogoutRequest.getInstance(CONTEXT).serverRequest(requestListener, AppConfig.USER_LOGOUT_URL, params);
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
     * One callback for every request from this screen. After hiding the progress dialog it
     * branches on statusCode: named codes (UPDATE, LOGOUT, SUCCESS, FAILED, ERROR), the
     * verification type codes "0" to "9" whose statusMessage is a JSON body, and a few numeric
     * codes that open an OTP dialog or a Toast. Any other code shows statusMessage in a warning. A
     * JSON parse error goes to the catch, which logs it and shows no dialog.
     */
    @Override
    public void onStatus(String statusCode, String statusMessage) {
        try {
            // Comes before any branch, so every reply closes the progress dialog, including
            // replies this handler otherwise ignores.
            hideDialog();

            if (statusCode.equals("UPDATE")) {
                // The re-login starts before the success dialog appears. The confirm button reads
                // getKycStatus only when tapped, so it sees whatever the session holds at that
                // moment.
                userLogin();
                new SweetAlertDialog(CONTEXT, SweetAlertDialog.SUCCESS_TYPE)
                        .setTitleText(CONTEXT.getResources().getString(R.string.success))
                        .setContentText(statusMessage)
                        .setConfirmText(CONTEXT.getResources().getString(R.string.ok))
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                                // Only "JAI" mode navigates. APPROVED goes on to CustomActivity;
                                // any other status relaunches this screen with the "JAI" extra so
                                // it starts over from the session. In any other mode the dialog
                                // just closes.
                                if (TYPE.equals("JAI")) {
                                    if (session.getKycStatus().equals("APPROVED")) {
                                        Intent i = new Intent(CONTEXT, CustomActivity.class);
                                        CONTEXT.startActivity(i);
                                        ((Activity) CONTEXT).finish();
                                    } else {
                                        Intent i = new Intent(CONTEXT, KycActivity.class);
                                        i.putExtra(AppConfig.SELECTTYPE, "JAI");
                                        ((Activity) CONTEXT).startActivity(i);
                                        ((Activity) CONTEXT).finish();
                                        ((Activity) CONTEXT).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                                    }
                                }
                            }
                        }).show();
            } else if (statusCode.equals("LOGOUT")) {
                // Resets the stored session values to the AppConfig logout constants before
                // opening LoginActivity and finishing this screen, then shows the server's message
                // in a Toast.
                session.setApiToken(AppConfig.USER_LOGOUT, AppConfig.USER_TOKEN, AppConfig.USER_TOKEN);
                startActivity(new Intent(CONTEXT, LoginActivity.class));
                ((Activity) CONTEXT).finish();
                ((Activity) CONTEXT).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                Toast.makeText(CONTEXT, "" + statusMessage, Toast.LENGTH_LONG).show();
            } else if (statusCode.equals("SUCCESS")) {
                // Tells the balance listener, if one was registered, that the session changed,
                // passing "1" and "2" as they stand. Then it rebuilds this screen from the
                // session.
                if (balUpdateListener != null) {
                    balUpdateListener.onUpdate(session, null, "1", "2");
                }
                refresh();
            }  else if (statusCode.equals("1317")) {
            } else if (statusCode.equals("1282")) {
                // This code and 302 open the plain OTPDialog with the server's message. The 1317
                // branch just above does nothing beyond the hideDialog call at the top.
                OTPDialog(statusMessage);
            } else if (statusCode.equals("876")) {
                // This code's message is shown as a Toast centred on screen rather than in a
                // dialog.
                Toast toast = Toast.makeText(CONTEXT, statusMessage, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } else if (statusCode.equals("302")) {
                OTPDialog(statusMessage);
            } else if (statusCode.equals("0")) {
                // Mobile OTP start: statusMessage is the raw JSON reply, skipped when it is
                // "null", empty or "[]". When statuscode is SUCCESS and there is a data object,
                // otpreference and hash go to OTP_MobDialog so the type 1 confirmation can send
                // them back; SUCCESS without data shows nothing. Any other statuscode shows the
                // server's status text in a warning.
                if (!statusMessage.equals("null") && !statusMessage.equals("") && !statusMessage.equals("[]")) {
                    JSONObject jsonObject = new JSONObject(statusMessage);
                    String status = jsonObject.getString("statuscode");
                    String message = jsonObject.getString("status");
                    if (status.equals("SUCCESS")) {
                        if (jsonObject.has("data")) {
                            // data is itself a JSON string inside the reply, hence the second
                            // JSONObject. A missing otpreference or hash throws and lands in the
                            // catch.
                            JSONObject f = new JSONObject(jsonObject.getString("data"));
                            OTP_MobDialog(statusCode, message, f.getString("otpreference"), f.getString("hash"));
                        }
                    } else {
                        new SweetAlertDialog(CONTEXT, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText(status)
                                .setContentText(message)
                                .show();
                    }
                }
            } else if (statusCode.equals("2")) {
                // Email OTP start: parsed the same way, but no reference or hash is needed, so
                // OTP_MobDialog gets empty strings and the confirmation is type 3.
                if (!statusMessage.equals("null") && !statusMessage.equals("")) {
                    JSONObject jsonObject = new JSONObject(statusMessage);
                    String status = jsonObject.getString("statuscode");
                    String message = jsonObject.getString("status");
                    if (status.equals("SUCCESS")) {
                       OTP_MobDialog(statusCode, message, "", "");
                    } else {
                        new SweetAlertDialog(CONTEXT, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText(status)
                                .setContentText(message)
                                .show();
                    }
                }
            } else if (statusCode.equals("4")) {
                // Aadhaar OTP start: handled exactly like the mobile branch, carrying otpreference
                // and hash into OTP_MobDialog for the type 5 confirmation.
                if (!statusMessage.equals("null") && !statusMessage.equals("")) {
                    JSONObject jsonObject = new JSONObject(statusMessage);
                    String status = jsonObject.getString("statuscode");
                    String message = jsonObject.getString("status");
                    if (status.equals("SUCCESS")) {
                        if (jsonObject.has("data")) {
                            JSONObject f = new JSONObject(jsonObject.getString("data"));
                            OTP_MobDialog(statusCode, message, f.getString("otpreference"), f.getString("hash"));
                        }
                    } else {
                        new SweetAlertDialog(CONTEXT, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText(status)
                                .setContentText(message)
                                .show();
                    }
                }
            } else if (statusCode.equals("1") || statusCode.equals("3") || statusCode.equals("5")
                    || statusCode.equals("6")  || statusCode.equals("7") || statusCode.equals("8") || statusCode.equals("9")) {
                // Final results of OTP confirmations and one-shot checks appear as a success or
                // warning dialog with the server's status text. userLogin then fetches a fresh
                // login response, so the verified badges can change when refresh runs on its
                // SUCCESS reply.
                if (!statusMessage.equals("null") && !statusMessage.equals("")) {
                    JSONObject jsonObject = new JSONObject(statusMessage);
                    String status = jsonObject.getString("statuscode");
                    String message = jsonObject.getString("status");
                    if (status.equals("SUCCESS")) {
                        new SweetAlertDialog(CONTEXT, SweetAlertDialog.SUCCESS_TYPE)
                                .setTitleText(status)
                                .setContentText(message)
                                .show();
                    } else {
                        new SweetAlertDialog(CONTEXT, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText(status)
                                .setContentText(message)
                                .show();
                    }
                    userLogin();
                }
            }  else if (statusCode.equals("FAILED")) {
                // FAILED uses the error style. ERROR and unknown codes use the warning style with
                // the same title and the raw message.
                new SweetAlertDialog(CONTEXT, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(statusMessage)
                        .show();
            }  else if (statusCode.equals("ERROR")) {
                new SweetAlertDialog(CONTEXT, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(statusMessage)
                        .show();
            } else {
                new SweetAlertDialog(CONTEXT, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(statusMessage)
                        .show();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * The isShowing checks let several requests in a row call show and hide without stacking or
     * double-dismissing the single dialog.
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
     * Both the toolbar arrow and the system back key end here, and the activity is finished rather
     * than kept in the back stack.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        super.onBackPressed();
        finish();
    }


    /**
     * Opens the ImagePicker library for one slot: it crops the result, compresses it to about 1024
     * KB and caps the resolution at 1080 by 1080. The gallery setting decides the source: when on,
     * the user may use the camera or the gallery; when off, cameraOnly allows the camera alone.
     * The request code comes back unchanged in onActivityResult.
     */
    public void pickCameraImage(final int cameraCode) {
        try {
            if (session.SETTINGS_RESPONSE().isKycfilesshowgallery()) {
                ImagePicker.Companion.with(KycActivity.this)
                        .crop()                    //Crop image(Optional), Check Customization for more option
                        .compress(1024)//Final image size will be less than 1 MB(Optional)
                        .maxResultSize(1080, 1080)  //Final image resolution will be less than 1080 x 1080(Optional)
                        .saveDir(getExternalFilesDir(null))                     //Path: /sdcard/Android/data/<package-name>/files
                        .saveDir(getExternalFilesDir(Environment.DIRECTORY_DCIM))          //Path: /sdcard/Android/data/<package-name>/files/DCIM
                        .saveDir(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS))    //Path: /sdcard/Android/data/<package-name>/files/Downloads
                        .saveDir(getExternalFilesDir(Environment.DIRECTORY_PICTURES))     //Path: /sdcard/Android/data/<package-name>/files/Pictures
                        .saveDir(new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "ImagePicker"))
                        .saveDir(getExternalFilesDir("ImagePicker"))               //Path: /sdcard/Android/data/<package-name>/files/ImagePicker
                        .saveDir(new File(getExternalCacheDir(), "ImagePicker"))           //Path: /sdcard/Android/data/<package-name>/cache/ImagePicker
                        .saveDir(new File(getCacheDir(), "ImagePicker"))                   //Path: /data/data/<package-name>/cache/ImagePicker
                        .saveDir(new File(getFilesDir(), "ImagePicker"))                   //Path: /data/data/<package-name>/files/ImagePicker
                        .start(cameraCode);
            } else {
                // Same chain as the gallery branch except for cameraOnly; picker options changed
                // in one branch must be changed in the other as well.
                ImagePicker.Companion.with(KycActivity.this)
                        .crop()                    //Crop image(Optional), Check Customization for more option
                        .cameraOnly()
                        .compress(1024)//Final image size will be less than 1 MB(Optional)
                        .maxResultSize(1080, 1080)  //Final image resolution will be less than 1080 x 1080(Optional)
                        .saveDir(getExternalFilesDir(null))                     //Path: /sdcard/Android/data/<package-name>/files
                        .saveDir(getExternalFilesDir(Environment.DIRECTORY_DCIM))          //Path: /sdcard/Android/data/<package-name>/files/DCIM
                        .saveDir(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS))    //Path: /sdcard/Android/data/<package-name>/files/Downloads
                        .saveDir(getExternalFilesDir(Environment.DIRECTORY_PICTURES))     //Path: /sdcard/Android/data/<package-name>/files/Pictures
                        .saveDir(new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "ImagePicker"))
                        .saveDir(getExternalFilesDir("ImagePicker"))               //Path: /sdcard/Android/data/<package-name>/files/ImagePicker
                        .saveDir(new File(getExternalCacheDir(), "ImagePicker"))           //Path: /sdcard/Android/data/<package-name>/cache/ImagePicker
                        .saveDir(new File(getCacheDir(), "ImagePicker"))                   //Path: /data/data/<package-name>/cache/ImagePicker
                        .saveDir(new File(getFilesDir(), "ImagePicker"))                   //Path: /data/data/<package-name>/files/ImagePicker
                        .start(cameraCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Receives the picker's result. On success the image is shown, the slot's *_hide view is
     * removed and its bitmap field is filled; that bitmap is what userupdate later encodes. data
     * is read only in the RESULT_OK branch, while the error and cancel results just show a Toast.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {

            // The same Uri serves all eight cases; the request code alone picks the target slot,
            // and an unknown code does nothing.
            Uri uri = data.getData();

            switch (requestCode) {
                case CAMERA_CAPTURE_IMAGE_REQUEST_CODE_ONE:
                    mCameraUri = uri;
                    adhaarfront.setImageURI(uri);
                    findViewById(R.id.aadhaar_front_hide).setVisibility(View.GONE);
                    // Order matters: the bitmap is taken from the drawable that setImageURI just
                    // created, before setLocalImage redraws the view. The cast assumes that
                    // drawable is a BitmapDrawable.
                    bitmap_aadhaar_front = ((BitmapDrawable) adhaarfront.getDrawable()).getBitmap();
                    ImageViewExtensionKt.setLocalImage(adhaarfront, uri, false);
                    break;
                case CAMERA_CAPTURE_IMAGE_REQUEST_CODE_TWO:
                    mCameraUri = uri;
                    aadhaarback.setImageURI(uri);
                    findViewById(R.id.aadhaar_back_hide).setVisibility(View.GONE);
                    bitmap_aadhaar_back = ((BitmapDrawable) aadhaarback.getDrawable()).getBitmap();
                    ImageViewExtensionKt.setLocalImage(aadhaarback, uri, false);
                    break;
                case CAMERA_CAPTURE_IMAGE_REQUEST_CODE_THREE:
                    mCameraUri = uri;
                    photo.setImageURI(uri);
                    findViewById(R.id.profile_hide).setVisibility(View.GONE);
                    bitmap_photo = ((BitmapDrawable) photo.getDrawable()).getBitmap();
                    ImageViewExtensionKt.setLocalImage(photo, uri, false);
                    break;
                case CAMERA_CAPTURE_IMAGE_REQUEST_CODE_FOUR:
                    mCameraUri = uri;
                    pan.setImageURI(uri);
                    findViewById(R.id.pan_hide).setVisibility(View.GONE);
                    bitmap_pancardcopy = ((BitmapDrawable) pan.getDrawable()).getBitmap();
                    ImageViewExtensionKt.setLocalImage(pan, uri, false);
                    break;
                case CAMERA_CAPTURE_IMAGE_REQUEST_CODE_FIVE:
                    mCameraUri = uri;
                    shop.setImageURI(uri);
                    findViewById(R.id.shop_hide).setVisibility(View.GONE);
                    bitmap_shop = ((BitmapDrawable) shop.getDrawable()).getBitmap();
                    ImageViewExtensionKt.setLocalImage(shop, uri, false);
                    break;
                case CAMERA_CAPTURE_IMAGE_REQUEST_CODE_SIX:
                    mCameraUri = uri;
                    gst.setImageURI(uri);
                    findViewById(R.id.gst_hide).setVisibility(View.GONE);
                    bitmap_gst = ((BitmapDrawable) gst.getDrawable()).getBitmap();
                    ImageViewExtensionKt.setLocalImage(gst, uri, false);
                    break;
                case CAMERA_CAPTURE_IMAGE_REQUEST_CODE_SEVEN:
                    mCameraUri = uri;
                    bankpassbook.setImageURI(uri);
                    findViewById(R.id.bankpassbook_hide).setVisibility(View.GONE);
                    bitmap_bankpassbook = ((BitmapDrawable) bankpassbook.getDrawable()).getBitmap();
                    ImageViewExtensionKt.setLocalImage(bankpassbook, uri, false);
                    break;
                case CAMERA_CAPTURE_IMAGE_REQUEST_CODE_EIGHT:
                    mCameraUri = uri;
                    passport.setImageURI(uri);
                    findViewById(R.id.passport_hide).setVisibility(View.GONE);
                    bitmap_passport = ((BitmapDrawable) passport.getDrawable()).getBitmap();
                    ImageViewExtensionKt.setLocalImage(passport, uri, false);
                    break;
            }
        } else if (resultCode == 64) {
            // image picker error result
            Toast.makeText(KycActivity.this, ImagePicker.Companion.getError(data), Toast.LENGTH_SHORT).show();
        } else {
            // Any result code other than RESULT_OK and 64 ends here, including a user cancel.
            Toast.makeText(KycActivity.this, "Task Cancelled", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Turns a bitmap into the string userupdate sends: JPEG at quality 80, then Base64 with
     * NO_WRAP so the value has no line breaks. Null input or an exception gives "". Example: 1024
     * JPEG bytes become ceil(1024 / 3) × 4 = 1368 characters.
     */
    public String getStringImage(Bitmap bmp) {
        try {
            if (bmp != null) {
                ByteArrayOutputStream bas = new ByteArrayOutputStream();
                bmp.compress(Bitmap.CompressFormat.JPEG, 80, bas);
                byte[] imageBytes = bas.toByteArray();
                return Base64.encodeToString(imageBytes, Base64.NO_WRAP).toString();
            } else {
                return "";
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(ex);
            return "";
        }
    }

    /**
     * Shows the kycotp layout with the server's message. Back and outside taps cannot close it;
     * cancel closes it, and submit closes it only once the trimmed input has at least two
     * characters. The text typed here is not passed on to any request.
     */
    public final void OTPDialog(String message) {
        try {
            final Dialog dialog = new Dialog(CONTEXT);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            // The transparent window background means only what the kycotp layout draws itself is
            // visible around the content.
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.setContentView(R.layout.kycotp);
            TextView summary = (TextView) dialog.findViewById(R.id.summary);
            summary.setText(message);
            final EditText remark = (EditText) dialog.findViewById(R.id.input_otp);
            ((Button) dialog.findViewById(R.id.cancel)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            ((Button) dialog.findViewById(R.id.btn_submit)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (remark.getText().toString().trim().length() > 1) {
                        dialog.dismiss();
                    }
                }
            });
            dialog.show();
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(ex);
            ex.printStackTrace();
        }
    }

    /**
     * OTP entry for the three OTP flows. The status passed in is the starting type code, and
     * submit maps it to the confirming one: 0 leads to Verify 1 with opReference and hash, 2 to
     * Verify 3 with the OTP alone, 4 to Verify 5 with both. Input of one character or less is
     * ignored and the dialog stays open; for any other status, submit does nothing.
     */
    public final void OTP_MobDialog(final String status, String message, final String opReference, final String hash) {
        try {
            final Dialog dialog = new Dialog(CONTEXT);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.setContentView(R.layout.kycotp);
            TextView summary = (TextView) dialog.findViewById(R.id.summary);
            summary.setText(message);
            final EditText remark = (EditText) dialog.findViewById(R.id.input_otp);
            ((Button) dialog.findViewById(R.id.cancel)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            ((Button) dialog.findViewById(R.id.btn_submit)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: "7" trims to length 1 and is ignored, while "123456" passes, closes
                    // the dialog and sends the confirming Verify call.
                    if (remark.getText().toString().trim().length() > 1) {
                        if (status.equals("0")) {
                            dialog.dismiss();
                            Verify("1", remark.getText().toString().trim(), opReference, hash);
                        } else if (status.equals("2")) {
                            dialog.dismiss();
                            Verify("3", remark.getText().toString().trim(), "", "");
                        } else if (status.equals("4")) {
                            dialog.dismiss();
                            Verify("5", remark.getText().toString().trim(), opReference, hash);
                        }

                    }
                }
            });
            dialog.show();
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(ex);
            ex.printStackTrace();
        }
    }

}

/*
 * Performs a username/password login and saves the returned profile in SessionManager.
 * serverRequest adds the app version to the parameters, stores the credentials and the auto-login
 * choice on the shared instance, and then clones it. The clone becomes that request's own Volley
 * callback, keeping this call's listener and credentials. onResponse reads dozens of required
 * fields, the optional kyc block, the notices array and the last recharge. It persists them only
 * when the statuscode/otpstatus pair is "SUCCESS"/"false" or "LOGINOTP"/"true", and then notifies
 * the listener. onErrorResponse maps HTTP status codes to AppConfig messages and records the
 * failure in Crashlytics.
 */
package com.gardavel.requestmanager;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.gardavel.appsession.SessionManager;
import com.gardavel.config.AppConfig;
import com.gardavel.listener.RequestListener;
import com.gardavel.model.LoginBean;
import com.gardavel.model.NoticeBean;
import com.gardavel.network.CustomStringVolleyRequest;
import com.gardavel.network.CustomVolleyRequestQueue;
import com.gardavel.utils.Constant;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginRequest implements Response.Listener<String>, Response.ErrorListener, Cloneable {

    public static final String TAG = LoginRequest.class.getSimpleName();

    public Context mContext;
    public RequestQueue mRequestQueue;
    /**
     * One shared instance from getInstance; each request still gets its own clone as the callback
     * object.
     */
    public static LoginRequest mInstance;
    public RequestListener requestListener;
    /**
     * Static, so the shared instance and every clone write to the same SessionManager.
     */
    public static SessionManager session;

    /**
     * Replaced with a new list at the start of each onResponse; the same list object is then
     * published to Constant.NOTICES.
     */
    public List<NoticeBean> listview;
    public LoginBean bean;
    /**
     * autologin is the string form of the boolean flag ("login" or "logout"); username and
     * password are kept so onResponse can pass them to session.setLogin.
     */
    public String autologin = "logout", username, password;
    public boolean check = false;
    /**
     * Holds the URL plus parameter names for crash reports; set on both the shared instance and
     * the clone in serverRequest.
     */
    public String paramsval = "blank";

    public LoginRequest(Context context) {
        mContext = context;
        mRequestQueue = CustomVolleyRequestQueue.getInstance(context).getRequestQueue();
    }

    /**
     * The first caller's Context is kept for both the instance and the session; later calls return
     * the same objects whatever context they pass.
     */
    public static LoginRequest getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new LoginRequest(context);
            session = new SessionManager(context);
        }
        return mInstance;
    }

    /**
     * Mutates the caller's map by adding the version entry, so the map must accept put(); a
     * read-only map throws here before anything is queued.
     */
    public void serverRequest(RequestListener listener, String username, String pass, boolean autologin, String url, final Map<String, String> params) {
        params.put(AppConfig.VER, AppConfig.VERSION_NAME);
        paramsval = params.keySet().toString();
        requestListener = listener;
        this.username = username;
        this.password = pass;
        this.check = autologin;
        // For example, true stores "login" and false stores "logout"; setLogin later receives this
        // string, not the boolean.
        if (autologin)
            this.autologin = "login";
        else
            this.autologin = "logout";

        // each request answers its own listener and saves its own credentials
        LoginRequest handler;
        try {
            // Object.clone makes a shallow field copy taken after the fields above were set. If
            // login A and then login B are started before A answers, A's clone still reports to
            // A's listener and saves A's username and password. B's values only overwrite the
            // shared instance.
            handler = (LoginRequest) clone();
        } catch (CloneNotSupportedException e) {
            // Cannot be reached while the class implements Cloneable; if it ever were, callbacks
            // would share the singleton's fields and the newest request's listener.
            handler = this;
        }
        // The copy serves as both the success and error listener, so all callbacks read the copy's
        // fields.
        CustomStringVolleyRequest jsObjRequest = new CustomStringVolleyRequest(url, params, handler, handler);
        if (AppConfig.LOG) Log.e(TAG, url.toString() + params.toString());
        // Set on both objects because the clone was taken before this value existed. For example,
        // url plus keys [user, pass, ver] gives url followed by "[user, pass, ver]", in the map's
        // iteration order.
        handler.paramsval = paramsval = url.toString() + params.keySet().toString();
        // 300000 ms gives a five-minute first timeout, with Volley's default retry count and
        // backoff multiplier.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(
                300000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        mRequestQueue.add(jsObjRequest);
    }

    /**
     * Runs on the request's clone, so it answers the listener passed with that particular
     * serverRequest.
     */
    @Override
    public void onErrorResponse(VolleyError error) {

        try {
            // Timeouts and connection failures come without a networkResponse and get the generic
            // ERROR. For example, 404 maps to ERROR404, while 401 or 502 map to ERROR.
            if (error.networkResponse != null && error.networkResponse.data != null) {
                if (error.networkResponse.statusCode == 404)
                    requestListener.onStatus("ERROR", AppConfig.ERROR404);
                else if (error.networkResponse.statusCode == 500)
                    requestListener.onStatus("ERROR", AppConfig.ERROR500);
                else if (error.networkResponse.statusCode == 503)
                    requestListener.onStatus("ERROR", AppConfig.ERROR503);
                else if (error.networkResponse.statusCode == 504)
                    requestListener.onStatus("ERROR", AppConfig.ERROR504);
                else
                    requestListener.onStatus("ERROR", AppConfig.ERROR);
                if (AppConfig.LOG)
                    Log.e(TAG, "onErrorResponse  :: " + error.getMessage());
            } else {
                requestListener.onStatus("ERROR", AppConfig.ERROR);
            }
        } catch (Exception e) {
            // If mapping throws, the listener still receives the generic ERROR.
            e.printStackTrace();
            requestListener.onStatus("ERROR", AppConfig.ERROR);
        }

        // Recorded after every branch, using this request's URL and parameter names.
        FirebaseCrashlytics.getInstance().recordException(new Exception(paramsval + " " + error.toString()));
    }

    @Override
    public void onResponse(String response) {
        try {
            // A fresh list per response keeps notices from one login from carrying into the next.
            listview = new ArrayList<>();
            // A literal "null", an empty body or "[]" is reported as "ELSE" without parsing.
            if (response.equals("null") || response.equals("") || response.equals("[]")) {
                requestListener.onStatus("ELSE", "Server not Responding!");
            } else {
                // A non-JSON body throws here and ends in the catch block with the generic
                // message.
                final JSONObject jsonObject = new JSONObject(response);
                // Every getString below throws if its key is missing. Because all of them run
                // before any session write, a response missing one field persists nothing and
                // reports ERROR.
                String statuscode = jsonObject.getString("statuscode");
                String status = jsonObject.getString("status");

                // In this branch apiToken is read from the response and saved with the login.
                if (statuscode.equals("SUCCESS")) {
                    String balance = jsonObject.getString("balance");
                    String dmrBalance = jsonObject.getString("dmrbalance");
                    String lastlogin = jsonObject.getString("lastlogin");
                    String lastactivity = jsonObject.getString("lastactivity");
                    String email = jsonObject.getString("email");
                    String showAd = jsonObject.getString("showad");
                    String addUnitId = jsonObject.getString("addunitid");
                    String mobile = jsonObject.getString("enablemobile");
                    String dth = jsonObject.getString("enabledth");
                    String dataCard = jsonObject.getString("enabledatacard");
                    String postpaid = jsonObject.getString("enablepostpaid");
                    String electricity = jsonObject.getString("enableelectricity");
                    String gas = jsonObject.getString("enablegas");
                    String insurance = jsonObject.getString("enableinsurance");
                    String moneyTransferImps = jsonObject.getString("enablemoneytransferimps");
                    String dthConnection = jsonObject.getString("enabledthconnection");
                    String bus = jsonObject.getString("enablebusbooking");
                    String firstname = jsonObject.getString("firstname");
                    String lastname = jsonObject.getString("lastname");
                    String outletname = jsonObject.getString("outletname");
                    String dob = jsonObject.getString("dob");
                    String role = jsonObject.getString("role");
                    String allowaddbalance = jsonObject.getString("allowaddbalance");
                    String allowreversebalance = jsonObject.getString("allowreversebalance");
                    String allowrequestpayment = jsonObject.getString("allowrequestpayment");
                    String allowupdatepaymentrequests = jsonObject.getString("allowupdatepaymentrequests");
                    String otpstatus = jsonObject.getString("otpstatus");
                    String apiToken = jsonObject.getString("apiToken");
                    String showbackground = jsonObject.getString("showbackground");
                    String backgroundimagepath = jsonObject.getString("backgroundimagepath");
                    String enableclareimps = jsonObject.getString("enableclareimps");
                    String separatedmrbalance = jsonObject.getString("separatedmrbalance");
                    String iconpath = jsonObject.getString("iconpath");
                    String enablemembers = jsonObject.getString("enablemembers");
                    String aadhaarnumber = jsonObject.getString("aadhaarnumber");
                    String pancard = jsonObject.getString("pancard");
                    String gstin = jsonObject.getString("gstin");
                    String isaadharverified = jsonObject.getString("isaadharverified");
                    String ispancardverified = jsonObject.getString("ispancardverified");
                    String isgstinverified = jsonObject.getString("isgstinverified");
                    String aadhaarfilepath = jsonObject.getString("aadhaarfilepath");
                    String pancardfilepath = jsonObject.getString("pancardfilepath");
                    String validateaadharandpan = jsonObject.getString("validateaadharandpan");
                    String showcustomermobileinelectricity = jsonObject.getString("showcustomermobileinelectricity");
                    String enabletranservedmr = jsonObject.getString("enabletranservedmr");
                    String downlineMasterDistPackage = jsonObject.getString("downlinemasterdistpackage");
                    String downlineDistributorPackage = jsonObject.getString("downlinedistributorpackage");
                    String downlineRetailerPackage = jsonObject.getString("downlineretailerpackage");
                    String ekoimps = jsonObject.getString("enableekoimps");
                    String enablePg = jsonObject.getString("enablepg");
                    String pgMinAmt = jsonObject.getString("pgminamt");
                    String pgMaxAmt = jsonObject.getString("pgmaxamt");
                    String enableAeps = jsonObject.getString("enableaeps");
                    String allowcreatevendor = jsonObject.getString("allowcreatevendor");
                    String allowcreatedealer = jsonObject.getString("allowcreatedealer");
                    String allowcreatemdealer = jsonObject.getString("allowcreatemdealer");
                    String allowcreatesdealer = jsonObject.getString("allowcreatesdealer");
                    String enableinstantpaydmr = jsonObject.getString("enableinstantpaydmr");
                    String showqrcode = jsonObject.getString("showqrcode");
                    String enableupinative = jsonObject.getString("enableupinative");
                    String upinativeapi = jsonObject.getString("upinativeapi");
                    String enablekyc = jsonObject.getString("enablekyc");
                    String kycstatus = jsonObject.getString("kycstatus");
                    String kycremark = jsonObject.getString("kycremark");
                    // The kyc fields default to empty strings when the block is absent or JSON
                    // null.
                    String kycAadhaarNumber = "";
                    String kycPancard = "";
                    String kycAadhaarFile = "";
                    String kycAadhaarFile2 = "";
                    String kycPancardFile = "";
                    String kycProfilePicture = "";
                    String kycShopPicture = "";
                    // org.json's getString returns the text "null" for a JSON null value, and
                    // returns the object's JSON text when present, so only a real object takes
                    // this branch.
                    if (jsonObject.has("kyc") && !jsonObject.getString("kyc").equals("null")) {
                        JSONObject kyc = jsonObject.getJSONObject("kyc");
                        kycAadhaarNumber = kyc.getString("aadhaarnumber");
                        kycPancard = kyc.getString("pancard");
                        kycAadhaarFile = kyc.getString("aadhaarfilepath");
                        kycAadhaarFile2 = kyc.getString("aadhaarfile2path");
                        kycPancardFile = kyc.getString("pancardfilepath");
                        kycProfilePicture = kyc.getString("profilepicturepath");
                        kycShopPicture = kyc.getString("shoppicturepath");
                    }
                    // "notices" is required and must be an array; an empty array gives an empty
                    // list. Each entry needs both "message" and "type".
                    JSONArray jArray = jsonObject.getJSONArray("notices");
                    // Extract data from json and store into ArrayList as class objects
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject json_data = jArray.getJSONObject(i);
                        NoticeBean tmdb = new NoticeBean();
                        tmdb.setMessage(json_data.getString("message"));
                        tmdb.setType(json_data.getString("type"));
                        listview.add(tmdb);
                    }

                    String lastrechargeMn, lastrechargeAmt, lastrechargeTimeStamp, lastrechargeProviderName, lastrechargeStatus;

                    // The key must exist, but it may hold null. In that case the timestamp is
                    // stored as the text "null", the amount as "0.0" and the other fields as empty
                    // strings.
                    if (!jsonObject.getString("lastrecharge").equals("null")) {
                        JSONObject lastrecharge = jsonObject.getJSONObject("lastrecharge");
                        lastrechargeProviderName = lastrecharge.getString("providername");
                        lastrechargeMn = lastrecharge.getString("mn");
                        lastrechargeAmt = lastrecharge.getString("amt");
                        lastrechargeTimeStamp = lastrecharge.getString("timestamp");
                        lastrechargeStatus = lastrecharge.getString("status");
                    } else {
                        lastrechargeTimeStamp = "null";
                        lastrechargeProviderName = "";
                        lastrechargeMn = "";
                        lastrechargeStatus = "";
                        lastrechargeAmt = "0.0";
                    }

                    // Only otpstatus "false" saves and notifies; a SUCCESS response with any other
                    // otpstatus ends with no session write and no callback.
                    if (otpstatus.equals("false")) {
                        // Saves the session with this request's auto-login flag, credentials and
                        // the server's apiToken; the argument order must match setLogin's
                        // parameter list, since every argument is a String.
                        session.setLogin(mContext, autologin, username, password, balance,
                                lastlogin, lastactivity, email, showAd, addUnitId, apiToken,
                                "hi", firstname, lastname, outletname, mobile,
                                postpaid, dth, dataCard,
                                electricity, gas,
                                insurance, moneyTransferImps,
                                dthConnection, bus, dob, role, lastrechargeProviderName,
                                lastrechargeMn, lastrechargeAmt, lastrechargeTimeStamp, lastrechargeStatus, allowaddbalance, allowreversebalance,
                                allowrequestpayment, allowupdatepaymentrequests, showbackground, backgroundimagepath,
                                enableclareimps, separatedmrbalance, dmrBalance, iconpath, enablemembers, aadhaarnumber, pancard, gstin,
                                isaadharverified, ispancardverified, isgstinverified, aadhaarfilepath, pancardfilepath,
                                validateaadharandpan, "", showcustomermobileinelectricity, enabletranservedmr, downlineMasterDistPackage, downlineDistributorPackage, downlineRetailerPackage, allowcreatevendor, allowcreatedealer, allowcreatemdealer,
                                allowcreatesdealer, enableinstantpaydmr, pgMinAmt, pgMaxAmt, enablePg, enableAeps, showqrcode,
                                enableupinative, upinativeapi, kycAadhaarNumber, kycPancard, kycAadhaarFile, kycAadhaarFile2, kycPancardFile, kycProfilePicture, kycShopPicture,
                                enablekyc, kycstatus, kycremark);

                        // The global notices list is replaced before it is written to the session,
                        // so both hold the same list.
                        Constant.NOTICES = listview;

                        session.setNotices(Constant.NOTICES);

                        // The raw response text is also stored, through the single-argument
                        // setLogin.
                        session.setLogin(response);

                        // Notified only after all session writes, so the listener sees the saved
                        // login.
                        requestListener.onStatus(statuscode, status);
                    }
                } else if (statuscode.equals("LOGINOTP")) {

                    String balance = jsonObject.getString("balance");
                    String dmrBalance = jsonObject.getString("dmrbalance");
                    String lastlogin = jsonObject.getString("lastlogin");
                    String lastactivity = jsonObject.getString("lastactivity");
                    String email = jsonObject.getString("email");
                    String showAd = jsonObject.getString("showad");
                    String addUnitId = jsonObject.getString("addunitid");
                    String mobile = jsonObject.getString("enablemobile");
                    String dth = jsonObject.getString("enabledth");
                    String dataCard = jsonObject.getString("enabledatacard");
                    String postpaid = jsonObject.getString("enablepostpaid");
                    String electricity = jsonObject.getString("enableelectricity");
                    String gas = jsonObject.getString("enablegas");
                    String insurance = jsonObject.getString("enableinsurance");
                    String moneyTransferImps = jsonObject.getString("enablemoneytransferimps");
                    String dthConnection = jsonObject.getString("enabledthconnection");
                    String bus = jsonObject.getString("enablebusbooking");
                    String firstname = jsonObject.getString("firstname");
                    String lastname = jsonObject.getString("lastname");
                    String outletname = jsonObject.getString("outletname");
                    String dob = jsonObject.getString("dob");
                    String role = jsonObject.getString("role");
                    String allowaddbalance = jsonObject.getString("allowaddbalance");
                    String allowreversebalance = jsonObject.getString("allowreversebalance");
                    String allowrequestpayment = jsonObject.getString("allowrequestpayment");
                    String allowupdatepaymentrequests = jsonObject.getString("allowupdatepaymentrequests");
                    String otpstatus = jsonObject.getString("otpstatus");
                    String showbackground = jsonObject.getString("showbackground");
                    String backgroundimagepath = jsonObject.getString("backgroundimagepath");
                    String enableclareimps = jsonObject.getString("enableclareimps");
                    String separatedmrbalance = jsonObject.getString("separatedmrbalance");
                    String iconpath = jsonObject.getString("iconpath");
                    String enablemembers = jsonObject.getString("enablemembers");
                    String aadhaarnumber = jsonObject.getString("aadhaarnumber");
                    String pancard = jsonObject.getString("pancard");
                    String gstin = jsonObject.getString("gstin");
                    String isaadharverified = jsonObject.getString("isaadharverified");
                    String ispancardverified = jsonObject.getString("ispancardverified");
                    String isgstinverified = jsonObject.getString("isgstinverified");
                    String aadhaarfilepath = jsonObject.getString("aadhaarfilepath");
                    String pancardfilepath = jsonObject.getString("pancardfilepath");
                    String validateaadharandpan = jsonObject.getString("validateaadharandpan");
                    String showcustomermobileinelectricity = jsonObject.getString("showcustomermobileinelectricity");
                    String enabletranservedmr = jsonObject.getString("enabletranservedmr");
                    String downlineMasterDistPackage = jsonObject.getString("downlinemasterdistpackage");
                    String downlineDistributorPackage = jsonObject.getString("downlinedistributorpackage");
                    String downlineRetailerPackage = jsonObject.getString("downlineretailerpackage");
                    String ekoimps = jsonObject.getString("enableekoimps");
                    String enablePg = jsonObject.getString("enablepg");
                    String pgMinAmt = jsonObject.getString("pgminamt");
                    String pgMaxAmt = jsonObject.getString("pgmaxamt");
                    String enableAeps = jsonObject.getString("enableaeps");
                    String allowcreatevendor = jsonObject.getString("allowcreatevendor");
                    String allowcreatedealer = jsonObject.getString("allowcreatedealer");
                    String allowcreatemdealer = jsonObject.getString("allowcreatemdealer");
                    String allowcreatesdealer = jsonObject.getString("allowcreatesdealer");
                    String enableinstantpaydmr = jsonObject.getString("enableinstantpaydmr");
                    String showqrcode = jsonObject.getString("showqrcode");
                    String enableupinative = jsonObject.getString("enableupinative");
                    String upinativeapi = jsonObject.getString("upinativeapi");
                    String enablekyc = jsonObject.getString("enablekyc");
                    String kycstatus = jsonObject.getString("kycstatus");
                    String kycremark = jsonObject.getString("kycremark");
                    String kycAadhaarNumber = "";
                    String kycPancard = "";
                    String kycAadhaarFile = "";
                    String kycAadhaarFile2 = "";
                    String kycPancardFile = "";
                    String kycProfilePicture = "";
                    String kycShopPicture = "";
                    // Same kyc rule as above: only a present, non-null object fills these fields.
                    if (jsonObject.has("kyc") && !jsonObject.getString("kyc").equals("null")) {
                        JSONObject kyc = jsonObject.getJSONObject("kyc");
                        kycAadhaarNumber = kyc.getString("aadhaarnumber");
                        kycPancard = kyc.getString("pancard");
                        kycAadhaarFile = kyc.getString("aadhaarfilepath");
                        kycAadhaarFile2 = kyc.getString("aadhaarfile2path");
                        kycPancardFile = kyc.getString("pancardfilepath");
                        kycProfilePicture = kyc.getString("profilepicturepath");
                        kycShopPicture = kyc.getString("shoppicturepath");
                    }
                    // "notices" is required here too, with "message" and "type" in each entry.
                    JSONArray jArray = jsonObject.getJSONArray("notices");
                    // Extract data from json and store into ArrayList as class objects
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject json_data = jArray.getJSONObject(i);
                        NoticeBean tmdb = new NoticeBean();
                        tmdb.setMessage(json_data.getString("message"));
                        tmdb.setType(json_data.getString("type"));
                        listview.add(tmdb);
                    }

                    String lastrechargeMn, lastrechargeAmt, lastrechargeTimeStamp, lastrechargeProviderName, lastrechargeStatus;

                    // Same lastrecharge defaults as the SUCCESS branch when the value is JSON
                    // null.
                    if (!jsonObject.getString("lastrecharge").equals("null")) {
                        JSONObject lastrecharge = jsonObject.getJSONObject("lastrecharge");
                        lastrechargeProviderName = lastrecharge.getString("providername");
                        lastrechargeMn = lastrecharge.getString("mn");
                        lastrechargeAmt = lastrecharge.getString("amt");
                        lastrechargeTimeStamp = lastrecharge.getString("timestamp");
                        lastrechargeStatus = lastrecharge.getString("status");
                    } else {
                        lastrechargeTimeStamp = "null";
                        lastrechargeProviderName = "";
                        lastrechargeMn = "";
                        lastrechargeStatus = "";
                        lastrechargeAmt = "0.0";
                    }

                    // Only otpstatus "true" saves and notifies; a LOGINOTP response with any other
                    // otpstatus produces no callback.
                    if (otpstatus.equals("true")) {
                        // OTP still pending: stored without auto-login and without an API token
                        session.setLogin(mContext, "logout", username, password, balance,
                                lastlogin, lastactivity, email, showAd, addUnitId, "0",
                                "hi", firstname, lastname, outletname, mobile,
                                postpaid, dth, dataCard,
                                electricity, gas,
                                insurance, moneyTransferImps,
                                dthConnection, bus, dob, role, lastrechargeProviderName,
                                lastrechargeMn, lastrechargeAmt, lastrechargeTimeStamp, lastrechargeStatus, allowaddbalance, allowreversebalance,
                                allowrequestpayment, allowupdatepaymentrequests, showbackground, backgroundimagepath,
                                enableclareimps, separatedmrbalance, dmrBalance, iconpath, enablemembers, aadhaarnumber, pancard, gstin,
                                isaadharverified, ispancardverified, isgstinverified, aadhaarfilepath, pancardfilepath,
                                validateaadharandpan, "", showcustomermobileinelectricity, enabletranservedmr, downlineMasterDistPackage, downlineDistributorPackage, downlineRetailerPackage, allowcreatevendor, allowcreatedealer, allowcreatemdealer,
                                allowcreatesdealer, enableinstantpaydmr, pgMinAmt, pgMaxAmt, enablePg, enableAeps, showqrcode,
                                enableupinative, upinativeapi, kycAadhaarNumber, kycPancard, kycAadhaarFile, kycAadhaarFile2, kycPancardFile, kycProfilePicture, kycShopPicture,
                                enablekyc, kycstatus, kycremark);

                        // Notices are published globally and saved even though the OTP step is
                        // still pending.
                        Constant.NOTICES = listview;
                        session.setNotices(Constant.NOTICES);
                        session.setLogin(response);
                        // The listener receives "LOGINOTP" as the status code, which sets this
                        // outcome apart from "SUCCESS".
                        requestListener.onStatus(statuscode, status);
                    }
                } else if (statuscode.equals("FAILED")) {
                    // The server's own message is passed through unchanged.
                    requestListener.onStatus(statuscode, status);
                } else {
                    // Any other statuscode is reported as "ERROR", but with the server's status
                    // text as the message.
                    requestListener.onStatus("ERROR", status);
                }
            }
        } catch (Exception e) {
            // Covers parse failures and missing keys; the listener gets a fixed message instead of
            // the exception text.
            requestListener.onStatus("ERROR", "Something wrong happening!!!");
            // The full response body is recorded together with the URL and parameter names.
            FirebaseCrashlytics.getInstance().recordException(new Exception(paramsval + " " + response));
            if (AppConfig.LOG) Log.e(TAG, e.toString());
        }
        // Logged on every path, including after a failure.
        if (AppConfig.LOG) Log.e(TAG, "Response  :: " + response);
    }
}

/*
 * Stores the signed-in user's session as string values in one private SharedPreferences file.
 * Writers either put a single key (setBalance, setPref, the id and tariff setters) or many keys in
 * one editor batch (the long setLogin), and every write ends in apply(). Plain values are read
 * back through get, which turns a missing key into an empty string. The raw login answer and the
 * settings object are kept as JSON text and reparsed by json on every read. Notices are kept as a
 * JSON array that setNotices builds and getUSER_APP_NOTICE filters and joins.
 */
package com.gardavel.appsession;

import android.content.Context;
import android.content.SharedPreferences;

import com.gardavel.model.LoginResponse;
import com.gardavel.model.NoticeBean;
import com.gardavel.model.SettingsResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * The signed-in user's values, kept in SharedPreferences so that every screen's own instance sees
 * the same data.
 */
public class SessionManager {

    /**
     * Name of the preferences file. Changing it leaves values already saved under the old name
     * unreachable, so an existing install would read as logged out.
     */
    private static final String PREF_NAME = "gardavel_session";

    // Written by the request managers of the money-transfer screens through setPref.
    public static final String PREF_CUSTOMER = "sp_customer";
    public static final String PREF_IPAY_CUSTOMER = "ipay_customer";
    public static final String PREF_IPAY_ID = "ipay_id";
    public static final String PREF_IPAY_NAME = "ipay_name";
    public static final String PREF_IPAY_PINCODE = "ipay_pincode";
    public static final String PREF_IPAY_IS_VERIFIED = "ipay_is_verified";
    public static final String PREF_RBL_CUSTOMER = "rbl_customer";
    public static final String PREF_RBL_GENDER = "rbl_gender";
    public static final String PREF_RBL_SENDER_LIMIT = "rbl_sender_limit";
    public static final String PREF_RBL_SENDER_NAME = "rbl_sender_name";
    public static final String PREF_RBL_SESSION = "rbl_session";
    public static final String PREF_VALIDATION_BALANCE = "validation_balance";
    public static final String PREF_VALIDATION_REMITLIMITAVAILABLE = "validation_remitlimitavailable";

    /**
     * The string values, not the constant names, are the keys in the file. Renaming a constant is
     * harmless, but changing its text makes the value stored under the old text unreadable.
     */
    private static final String AUTOLOGIN = "autologin";
    private static final String USER_NAME = "username";
    private static final String USER_PASS = "password";
    private static final String USER_BALANCE = "balance";
    private static final String USER_EMAIL = "email";
    /**
     * Written both by setLogin and by setApiToken, so whichever call applied last decides what
     * getUSER_API_TOKEN returns.
     */
    private static final String USER_API_TOKEN = "apiToken";
    private static final String USER_FIRST = "firstname";
    private static final String USER_LAST = "lastname";
    private static final String USER_OUTLETNAME = "outletname";
    private static final String ENABLE_PREPAID = "enablemobile";
    private static final String ENABLE_POSTPAID = "enablepostpaid";
    private static final String ENABLE_DTH = "enabledth";
    private static final String ENABLE_DATACARD = "enabledatacard";
    private static final String ENABLE_GAS = "enablegas";
    private static final String ENABLE_DTH_CONNECTION = "enabledthconnection";
    private static final String ENABLE_ELECTRICITY = "enableelectricity";
    private static final String ENABLE_MONEY_TRANSFER_IMPS = "enablemoneytransferimps";
    private static final String ENABLE_INSTANTPAY_DMR = "enableinstantpaydmr";
    private static final String USER_DOB = "dob";
    private static final String USER_ROLE = "role";
    private static final String LAST_PROVIDER = "lastrecharge_providername";
    private static final String LAST_MN = "lastrecharge_mn";
    private static final String LAST_AMT = "lastrecharge_amt";
    private static final String LAST_TIME = "lastrecharge_timestamp";
    private static final String LAST_STATUS = "lastrecharge_status";
    private static final String ALLOW_ADD = "allowaddbalance";
    private static final String ALLOW_REVERSE = "allowreversebalance";
    private static final String ALLOW_PAYMENT_REQUEST = "allowrequestpayment";
    private static final String ALLOW_UPDATE_PAYMENT_REQUESTS = "allowupdatepaymentrequests";
    private static final String SEPARATE_DMR_BALANCE = "separatedmrbalance";
    private static final String DMR_BALANCE = "dmrbalance";
    private static final String AADHAAR_NUMBER = "aadhaarnumber";
    private static final String PAN_CARD = "pancard";
    private static final String VALIDATE_AADHAAR_AND_PAN = "validateaadharandpan";
    private static final String SHOW_ELECT_NO = "showcustomermobileinelectricity";
    private static final String ALLOW_CREATE_VENDOR = "allowcreatevendor";
    private static final String ALLOW_CREATE_DEALER = "allowcreatedealer";
    private static final String ALLOW_CREATE_MDEALER = "allowcreatemdealer";
    private static final String ALLOW_CREATE_SDEALER = "allowcreatesdealer";
    private static final String PG_MIN_AMT = "pgminamt";
    private static final String PG_MAX_AMT = "pgmaxamt";
    private static final String ENABLE_PG = "enablepg";
    private static final String ENABLE_UPI_NATIVE = "enableupinative";
    private static final String UPI_NATIVE_API = "upinativeapi";
    private static final String KYC_AADHAAR_FRONT = "kyc_aadhaarfilepath";
    private static final String KYC_AADHAAR_BACK = "kyc_aadhaarfile2path";
    private static final String KYC_PANCARD_FILE = "kyc_pancardfilepath";
    private static final String KYC_PROFILE_PICTURE = "kyc_profilepicturepath";
    private static final String KYC_SHOP_PICTURE = "kyc_shoppicturepath";
    private static final String KYC_ENABLE = "enablekyc";
    private static final String KYC_STATUS = "kycstatus";
    private static final String KYC_REMARK = "kycremark";
    /**
     * LOGIN_JSON and SETTINGS_JSON hold whole JSON objects as text. They are only read through
     * json(), which falls back to an empty object.
     */
    private static final String LOGIN_JSON = "login_json";
    private static final String NOTICES = "notices";
    private static final String SETTINGS_JSON = "settings_json";
    private static final String ID = "instance_id";
    private static final String REG_ID = "reg_id";
    private static final String DEVICE_ID = "device_id";
    private static final String DEVICE_LOC = "device_loc";
    private static final String TARIFFS_MPLAN_URL = "tariffs_mplan_url";
    private static final String TARIFFS_MPLAN_CIRCLE = "tariffs_mplan_circle";
    private static final String TARIFFS_MOBILE_OP = "tariffs_mobile_op";
    private static final String TARIFFS_DTH_OP = "tariffs_dth_op";

    /**
     * Android returns the same SharedPreferences object for the same file name within a process. A
     * value written with apply() through one SessionManager is therefore visible at once to reads
     * through another.
     */
    private final SharedPreferences pref;

    public SessionManager(Context context) {
        // MODE_PRIVATE limits the file to this app.
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A missing key reads as "" rather than null, so callers can use length() or equals() on the
     * result. A setter given null removes the key (putString with null acts as remove), and that
     * key also reads back as "".
     */
    private String get(String key) {
        return pref.getString(key, "");
    }

    /** Stores the values of a /login answer, in the order LoginRequest passes them. */
    public void setLogin(Context context, String autologin, String username, String password, String balance,
                         String lastlogin, String lastactivity, String email, String showad, String addunitid, String apiToken,
                         String hi, String firstname, String lastname, String outletname, String enablemobile,
                         String enablepostpaid, String enabledth, String enabledatacard,
                         String enableelectricity, String enablegas,
                         String enableinsurance, String enablemoneytransferimps,
                         String enabledthconnection, String enablebusbooking, String dob, String role, String lastrechargeProvidername,
                         String lastrechargeMn, String lastrechargeAmt, String lastrechargeTimestamp, String lastrechargeStatus, String allowaddbalance, String allowreversebalance,
                         String allowrequestpayment, String allowupdatepaymentrequests, String showbackground, String backgroundimagepath,
                         String enableclareimps, String separatedmrbalance, String dmrbalance, String iconpath, String enablemembers, String aadhaarnumber, String pancard, String gstin,
                         String isaadharverified, String ispancardverified, String isgstinverified, String aadhaarfilepath, String pancardfilepath,
                         String validateaadharandpan, String blank, String showcustomermobileinelectricity, String enabletranservedmr, String downlinemasterdistpackage, String downlinedistributorpackage, String downlineretailerpackage, String allowcreatevendor, String allowcreatedealer, String allowcreatemdealer,
                         String allowcreatesdealer, String enableinstantpaydmr, String pgminamt, String pgmaxamt, String enablepg, String enableaeps, String showqrcode,
                         String enableupinative, String upinativeapi, String kycAadhaarnumber, String kycPancard, String kycAadhaarfilepath, String kycAadhaarfile2path, String kycPancardfilepath, String kycProfilepicturepath, String kycShoppicturepath,
                         String enablekyc, String kycstatus, String kycremark) {
        // Every put goes into one editor, and the single apply() publishes them together, so a
        // reader never sees a mix of old and new login values. USER_BALANCE is also written by
        // setBalance, and the later write wins.
        pref.edit()
                .putString(AUTOLOGIN, autologin)
                .putString(USER_NAME, username)
                .putString(USER_PASS, password)
                .putString(USER_BALANCE, balance)
                .putString(USER_EMAIL, email)
                .putString(USER_API_TOKEN, apiToken)
                .putString(USER_FIRST, firstname)
                .putString(USER_LAST, lastname)
                .putString(USER_OUTLETNAME, outletname)
                .putString(ENABLE_PREPAID, enablemobile)
                .putString(ENABLE_POSTPAID, enablepostpaid)
                .putString(ENABLE_DTH, enabledth)
                .putString(ENABLE_DATACARD, enabledatacard)
                .putString(ENABLE_GAS, enablegas)
                .putString(ENABLE_DTH_CONNECTION, enabledthconnection)
                .putString(ENABLE_ELECTRICITY, enableelectricity)
                .putString(ENABLE_MONEY_TRANSFER_IMPS, enablemoneytransferimps)
                .putString(ENABLE_INSTANTPAY_DMR, enableinstantpaydmr)
                .putString(USER_DOB, dob)
                .putString(USER_ROLE, role)
                .putString(LAST_PROVIDER, lastrechargeProvidername)
                .putString(LAST_MN, lastrechargeMn)
                .putString(LAST_AMT, lastrechargeAmt)
                .putString(LAST_TIME, lastrechargeTimestamp)
                .putString(LAST_STATUS, lastrechargeStatus)
                .putString(ALLOW_ADD, allowaddbalance)
                .putString(ALLOW_REVERSE, allowreversebalance)
                .putString(ALLOW_PAYMENT_REQUEST, allowrequestpayment)
                .putString(ALLOW_UPDATE_PAYMENT_REQUESTS, allowupdatepaymentrequests)
                .putString(SEPARATE_DMR_BALANCE, separatedmrbalance)
                .putString(DMR_BALANCE, dmrbalance)
                .putString(AADHAAR_NUMBER, aadhaarnumber)
                .putString(PAN_CARD, pancard)
                .putString(VALIDATE_AADHAAR_AND_PAN, validateaadharandpan)
                .putString(SHOW_ELECT_NO, showcustomermobileinelectricity)
                .putString(ALLOW_CREATE_VENDOR, allowcreatevendor)
                .putString(ALLOW_CREATE_DEALER, allowcreatedealer)
                .putString(ALLOW_CREATE_MDEALER, allowcreatemdealer)
                .putString(ALLOW_CREATE_SDEALER, allowcreatesdealer)
                .putString(PG_MIN_AMT, pgminamt)
                .putString(PG_MAX_AMT, pgmaxamt)
                .putString(ENABLE_PG, enablepg)
                .putString(ENABLE_UPI_NATIVE, enableupinative)
                .putString(UPI_NATIVE_API, upinativeapi)
                .putString(KYC_AADHAAR_FRONT, kycAadhaarfilepath)
                .putString(KYC_AADHAAR_BACK, kycAadhaarfile2path)
                .putString(KYC_PANCARD_FILE, kycPancardfilepath)
                .putString(KYC_PROFILE_PICTURE, kycProfilepicturepath)
                .putString(KYC_SHOP_PICTURE, kycShoppicturepath)
                .putString(KYC_ENABLE, enablekyc)
                .putString(KYC_STATUS, kycstatus)
                .putString(KYC_REMARK, kycremark)
                .apply();
    }

    /** Keeps the raw /login answer for LOGIN_RESPONSE(). */
    public void setLogin(String loginJson) {
        // The text is stored unparsed. A malformed string only shows up later, when json() fails
        // to parse it and LOGIN_RESPONSE() gets an empty object.
        pref.edit().putString(LOGIN_JSON, loginJson).apply();
    }

    /**
     * Replaces only these three keys and leaves the other login values as setLogin stored them.
     * DEVICE_ID is shared with setDeviceID, so the last of the two to run wins.
     */
    public void setApiToken(String autologin, String apiToken, String deviceId) {
        pref.edit().putString(AUTOLOGIN, autologin).putString(USER_API_TOKEN, apiToken).putString(DEVICE_ID, deviceId).apply();
    }

    /**
     * Kept exactly as given, with no number check. getUSER_BALANCE returns "0" only until this
     * method or setLogin stores a value.
     */
    public void setBalance(String balance) {
        pref.edit().putString(USER_BALANCE, balance).apply();
    }

    /**
     * Each notice becomes an object with "message" and "type". An empty list stores "[]", which
     * getUSER_APP_NOTICE turns into "". A null list throws NullPointerException in the loop before
     * anything is written.
     */
    public void setNotices(List<NoticeBean> notices) {
        try {
            JSONArray array = new JSONArray();
            for (NoticeBean notice : notices) {
                // JSONObject.put with a null value drops that name, so a notice with a null
                // message is stored without "message" and later reads as "" through optString.
                array.put(new JSONObject().put("message", notice.getMessage()).put("type", notice.getType()));
            }
            pref.edit().putString(NOTICES, array.toString()).apply();
        } catch (JSONException e) {
            // Rethrown unchecked so callers need no try block. The previous notices stay stored,
            // because apply() was never reached.
            throw new IllegalArgumentException(e);
        }
    }

    /** Keeps the settings object of a /getsettings answer; read by getPrefSettings*, getTariffsURL_* and SETTINGS_RESPONSE(). */
    public void setSettings(String settingsJson) {
        // Stored as text. Each setting getter below parses it again on every call, so a new
        // setSettings is seen by the next read.
        pref.edit().putString(SETTINGS_JSON, settingsJson).apply();
    }

    /** Stores one money-transfer value under one of the PREF_* keys. */
    public void setPref(String key, String value) {
        // The key is not checked against the PREF_* list. Any name is accepted, including one used
        // by the private constants, whose value would then be overwritten.
        pref.edit().putString(key, value).apply();
    }

    public void setID(String id) {
        pref.edit().putString(ID, id).apply();
    }

    public void setRegID(String regId) {
        pref.edit().putString(REG_ID, regId).apply();
    }

    public void setDeviceID(String deviceId) {
        pref.edit().putString(DEVICE_ID, deviceId).apply();
    }

    /**
     * Writes the same key as setPref(PREF_IPAY_CUSTOMER, number), so either path changes what
     * getPrefIPayCustomer returns.
     */
    public void setIPayCustomerNumber(String number) {
        pref.edit().putString(PREF_IPAY_CUSTOMER, number).apply();
    }

    /**
     * These four tariff values feed getTariffsMplan, which reports true only once each of them is
     * non-empty.
     */
    public void setTariffsMPLAN_URL(String value) {
        pref.edit().putString(TARIFFS_MPLAN_URL, value).apply();
    }

    public void setTariffsMPLAN_CIRCLE(String value) {
        pref.edit().putString(TARIFFS_MPLAN_CIRCLE, value).apply();
    }

    public void setTariffsMOBILE_OP(String value) {
        pref.edit().putString(TARIFFS_MOBILE_OP, value).apply();
    }

    public void setTariffsDTH_OP(String value) {
        pref.edit().putString(TARIFFS_DTH_OP, value).apply();
    }

    public String getUSER_NAME() { return get(USER_NAME); }
    public String getUSER_PASS() { return get(USER_PASS); }
    /**
     * The default is "0" instead of "", so the balance reads as a number before any login. An
     * explicitly stored "" is still returned as "".
     */
    public String getUSER_BALANCE() { return pref.getString(USER_BALANCE, "0"); }
    /**
     * Same "0" default as the main balance. Only setLogin writes this key.
     */
    public String getDMRBAL() { return pref.getString(DMR_BALANCE, "0"); }
    public String getUSER_EMAIL() { return get(USER_EMAIL); }
    public String getUSER_API_TOKEN() { return get(USER_API_TOKEN); }
    public String getUSER_FIRST() { return get(USER_FIRST); }
    public String getUSER_LAST() { return get(USER_LAST); }
    public String getUSER_OUTLETNAME() { return get(USER_OUTLETNAME); }
    public String getUSER_DBO() { return get(USER_DOB); }
    public String getUSER_ROLE() { return get(USER_ROLE); }
    public String getUSER_Provider() { return get(LAST_PROVIDER); }
    public String getUSER_MobileNumber() { return get(LAST_MN); }
    public String getUSER_Amt() { return get(LAST_AMT); }
    /**
     * The default is the four-letter text "null", not a null reference, so a caller testing
     * equals("null") treats a missing key the same way as that text.
     */
    public String getUSER_Time() { return pref.getString(LAST_TIME, "null"); }
    public String getUSER_Status() { return get(LAST_STATUS); }
    public String getEnablePrepaid() { return get(ENABLE_PREPAID); }
    public String getEnablePostpaid() { return get(ENABLE_POSTPAID); }
    public String getEnableDth() { return get(ENABLE_DTH); }
    public String getEnableDthConnection() { return get(ENABLE_DTH_CONNECTION); }
    public String getEnableDataCard() { return get(ENABLE_DATACARD); }
    public String getEnableGas() { return get(ENABLE_GAS); }
    public String getEnableElectricity() { return get(ENABLE_ELECTRICITY); }
    public String getEnableMoneyTransferImps() { return get(ENABLE_MONEY_TRANSFER_IMPS); }
    public String getEnableInstantPayDmr() { return get(ENABLE_INSTANTPAY_DMR); }
    public String getAllowAdd() { return get(ALLOW_ADD); }
    public String getAllowReverse() { return get(ALLOW_REVERSE); }
    public String getAllowPaymentRequest() { return get(ALLOW_PAYMENT_REQUEST); }
    public String getAllowUserPaymentrequestlist() { return get(ALLOW_UPDATE_PAYMENT_REQUESTS); }
    public String getPrefEnableSeparatedmrbalance() { return get(SEPARATE_DMR_BALANCE); }
    public String getPrefAadhaarNumber() { return get(AADHAAR_NUMBER); }
    public String getPrefPanCard() { return get(PAN_CARD); }
    public String getPrefAadhaarandPanValidation() { return get(VALIDATE_AADHAAR_AND_PAN); }
    public String getShowElectNo() { return get(SHOW_ELECT_NO); }
    public String getPrefAllowCreateVendor() { return get(ALLOW_CREATE_VENDOR); }
    public String getPrefAllowCreateDealer() { return get(ALLOW_CREATE_DEALER); }
    public String getPrefAllowCreateMDealer() { return get(ALLOW_CREATE_MDEALER); }
    public String getPrefAllowCreateSDealer() { return get(ALLOW_CREATE_SDEALER); }
    public String getPrefPgminamt() { return get(PG_MIN_AMT); }
    public String getPrefPgmaxamt() { return get(PG_MAX_AMT); }
    public String getPrefenablepg() { return get(ENABLE_PG); }
    public String enableupinative() { return get(ENABLE_UPI_NATIVE); }
    public String getKycAadhaarfilepathfront() { return get(KYC_AADHAAR_FRONT); }
    public String getKycAadhaarfilepathback() { return get(KYC_AADHAAR_BACK); }
    public String getKycPancardfilepath() { return get(KYC_PANCARD_FILE); }
    public String getKycProfilepicturepath() { return get(KYC_PROFILE_PICTURE); }
    public String getKycShoppicturepath() { return get(KYC_SHOP_PICTURE); }
    public String getKycEnable() { return get(KYC_ENABLE); }
    public String getKycStatus() { return get(KYC_STATUS); }
    public String getKycRemark() { return get(KYC_REMARK); }
    /**
     * ID, REG_ID and DEVICE_ID come from their own setters, with DEVICE_ID also set by
     * setApiToken. setLogin does not write them.
     */
    public String getID() { return get(ID); }
    public String getRegID() { return get(REG_ID); }
    public String getDeviceID() { return get(DEVICE_ID); }
    public String getDeviceLOC() { return get(DEVICE_LOC); }
    /**
     * Each of these reads a money-transfer value stored through setPref and returns "" until its
     * PREF_* key has been written.
     */
    public String getPrefCustomer() { return get(PREF_CUSTOMER); }
    public String getPrefIPayCustomer() { return get(PREF_IPAY_CUSTOMER); }
    public String getPref_IPAY_ID() { return get(PREF_IPAY_ID); }
    public String getPref_IPAY_NAME() { return get(PREF_IPAY_NAME); }
    public String getPref_IPAY_PINCODE() { return get(PREF_IPAY_PINCODE); }
    public String getPref_IPAY_IS_VERIFIED() { return get(PREF_IPAY_IS_VERIFIED); }
    public String getPrefRblCustomer() { return get(PREF_RBL_CUSTOMER); }
    public String getPrefRblGender() { return get(PREF_RBL_GENDER); }
    public String getPrefRblSenderLimit() { return get(PREF_RBL_SENDER_LIMIT); }
    public String getPrefRblSenderName() { return get(PREF_RBL_SENDER_NAME); }
    public String getPrefRblSession() { return get(PREF_RBL_SESSION); }
    public String getPrefValidationBalance() { return get(PREF_VALIDATION_BALANCE); }
    public String getPrefValidationRemitlimitavailable() { return get(PREF_VALIDATION_REMITLIMITAVAILABLE); }
    public String getTariffsMPLAN_URL() { return get(TARIFFS_MPLAN_URL); }
    public String getTariffsMPLAN_CIRCLE() { return get(TARIFFS_MPLAN_CIRCLE); }
    public String getTariffsMOBILE_OP() { return get(TARIFFS_MOBILE_OP); }
    public String getTariffsDTH_OP() { return get(TARIFFS_DTH_OP); }

    /** True when all four Remote Config tariff values are stored. */
    public boolean getTariffsMplan() {
        // Example: the URL, circle and mobile operator are set but the DTH operator is "", so the
        // last test fails and the result is false. The four getters each read the preferences
        // separately.
        return getTariffsMPLAN_URL().length() > 0 && getTariffsMPLAN_CIRCLE().length() > 0
                && getTariffsMOBILE_OP().length() > 0 && getTariffsDTH_OP().length() > 0;
    }

    /** Whether apiName is one of the comma-separated names of the login's upinativeapi value. */
    public boolean upinativeapi(String apiName) {
        // Example: a stored "A, B" splits into "A" and " B", and trim makes upinativeapi("B")
        // true. The comparison is case-sensitive, so "b" is false.
        for (String name : get(UPI_NATIVE_API).split(",")) {
            if (name.trim().equals(apiName)) return true;
        }
        return false;
    }

    /** The messages of the login's notices of type "APP", joined for the marquee (HTML). */
    public String getUSER_APP_NOTICE() {
        // Example: stored
        // [{"message":"A","type":"APP"},{"message":"B","type":"SMS"},{"message":"C","type":"app"}]
        // gives "A | C". The type test ignores case, and the separator is added only between
        // matches.
        StringBuilder notice = new StringBuilder();
        try {
            // A missing key defaults to "[]", so an account with no notices gets "" without an
            // exception.
            JSONArray array = new JSONArray(pref.getString(NOTICES, "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                if (item.optString("type").equalsIgnoreCase("APP")) {
                    if (notice.length() > 0) notice.append(" | ");
                    notice.append(item.optString("message"));
                }
            }
        } catch (JSONException e) {
            // Unparseable stored text or a non-object element discards any messages already joined
            // and returns "".
            return "";
        }
        return notice.toString();
    }

    private JSONObject json(String key) {
        try {
            // Returns a new object on each call, so changes made to it never reach the stored
            // text. A missing key parses "{}".
            return new JSONObject(pref.getString(key, "{}"));
        } catch (JSONException e) {
            // Unparseable text is handled like absent data, with no exception for the caller.
            return new JSONObject();
        }
    }

    private String setting(String key) {
        // Reparses the whole settings object for each getter call. A numeric field comes back as
        // its text, for example 5 becomes "5", and a missing field gives "".
        return json(SETTINGS_JSON).optString(key, "");
    }

    public String getPrefSettingsCheckgst() { return setting("checkgst"); }
    public String getPrefSettingsForcegst() { return setting("forcegst"); }
    public String getPrefSettingsIsusername() { return setting("isusername"); }
    public String getPrefSettingsSupportcall() { return setting("supportcall"); }
    public String getPrefSettingsSupportcontact() { return setting("supportcontact"); }
    public String getPrefSettingsSupporthrs() { return setting("supporthrs"); }
    public String getPrefSettingsSupportemail() { return setting("supportemail"); }
    public String getPrefSettingsWebsitename() { return setting("websitename"); }
    public String getPrefSettingsSupportaddress() { return setting("supportaddress"); }
    public String getPrefSettingsWhatsappNo() { return setting("whatsappno"); }
    public String getTariffsURL_DTHINFO() { return setting("urldthinfo"); }
    public String getTariffsURL_DTHHEAVY() { return setting("urldthheavy"); }

    /**
     * Builds a new LoginResponse from a freshly parsed object each time. Before setLogin(String)
     * has run, it receives an empty object.
     */
    public LoginResponse LOGIN_RESPONSE() {
        return new LoginResponse(json(LOGIN_JSON));
    }

    /**
     * Same pattern for settings. Before setSettings has run, it receives an empty object.
     */
    public SettingsResponse SETTINGS_RESPONSE() {
        return new SettingsResponse(json(SETTINGS_JSON));
    }
}

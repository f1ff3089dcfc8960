/*
 * Keeps the app's shared configuration in public static fields: key strings for requests and
 * screens, display text and colours, server endpoint URLs, and process-wide slots for listeners, a
 * Context and flags. Every endpoint is built by string concatenation during class initialization,
 * starting from HOST, which reads the gardavel.host system property and otherwise uses a built-in
 * default. Each group of endpoints (main, DTH, DMR, RBL, IPAY, KYC) appends its own path segments
 * to HOST or to a prefix already derived from it. Most fields are not final, so any code can
 * reassign them at run time, but each derived URL keeps the string it was given at initialization.
 * The listener, context and flag fields are mutable state shared by every caller in the process.
 */
package com.gardavel.config;

import android.content.Context;

import com.gardavel.listener.BalUpdateListener;
import com.gardavel.listener.DeleteListener;
import com.gardavel.plan.planlistener.SelectListener;
import com.gardavel.rbldmr.listener.TabRefershListener;

/**
 * Declares only static members and no constructor, so Java supplies a public no-argument one and
 * an instance would carry no state of its own. Static initializers run top to bottom, so a field
 * built from another must stay below it.
 */
public class AppConfig {
    public static String VER = "version";
    public static String VERSION = "Version ";
    public static String VERSION_NAME = "2.4";
    public static String PLEASEWAIT = "please wait...";
    public static String ERROR = "Internal Server Error";
    public static String DIRECTORY = "Oops! Failed create " +
            " Android File Upload directory";

    /**
     * Eight-digit values such as SUCCESS put an alpha pair before the red, green and blue pairs,
     * and "ff" there means fully opaque. Six-digit values such as REFUND and WHITE have no alpha
     * pair.
     */
    public static String SUCCESS = "#ff43ba02";
    public static String FAILED = "#ffff4444";
    public static String REFUND = "#9C27B0";
    public static String PENDING = "#ff33b5e5";
    public static String WARNING = "#f4b400";
    public static String CANCEL = "#FFA9A7A8";
    public static String ORANGE = "#FF3D00";
    public static String WHITE = "#FFFFFF";
    public static String CONTINUE = "#22BB00";
    public static String SUCCESS_TEXT = "SUCCESS";
    public static String FAILED_TEXT = "FAILED";
    public static String PENDING_TEXT = "PENDING";
    public static String REFUND_TEXT = "REFUND";

    /**
     * Used unchanged, the phone parameter holds the literal word TEXT. The string ends right after
     * "text=", so whatever a caller appends becomes that parameter and should be URL-encoded
     * first.
     */
    public static String WHSAPP = "https://api.whatsapp.com/send?phone=TEXT&text=";
    /**
     * MARKET_PLAY_STORE and PLAY_STORE both end in "id=", so appending an application id completes
     * either one. The first uses the market: scheme and the second a web address.
     */
    public static String MARKET_PLAY_STORE = "market://details?id=";
    public static String PLAY_STORE = "http://play.google.com/store/apps/details?id=";

    /**
     * These are date-format patterns in which MM is the month, mm the minutes and HH the 24-hour
     * hour. The first two hold the same fields in opposite order. YYYYMMDD_HHMMSS yields eight
     * digits, an underscore and six digits.
     */
    public static String DD_MM_YYYY = "dd-MM-yyyy";
    public static String YYYY_MM_DD = "yyyy-MM-dd";
    public static final String YYYYMMDD_HHMMSS = "yyyyMMdd_HHmmss";
    /**
     * The same tag appears inside ERROR503. Such text breaks lines only when rendered as HTML; a
     * plain text view shows the tags literally.
     */
    public static String BR = "<br/>";
    public static String ICON_FORMAT = ".png";
    public static String ICON_FORMAT_JPG = ".jpg";


    /**
     * The text ends with the rupee sign and a space, so AVAILLIMIT + "500" reads "Available
     * Monthly Limit ₹ 500". Being final with a literal value, it is a compile-time constant and is
     * copied into the code that uses it.
     */
    public static final String AVAILLIMIT = "Available Monthly Limit ₹ ";
    /**
     * These are key strings. Code that writes a value under a key and code that reads it must use
     * the same string. Keys compare case-sensitively, so CUST and IFSC below, in upper case, are
     * different keys from "ifsc" in INTENT_IFSC.
     */
    public static String SESSION = "session";
    public static String NUMBER = "number";
    public static String PIN = "pin";
    public static String FIRSTNAME = "firstname";
    public static String LASTNAME = "lastname";
    public static String MOTHERSMAIDENNAME = "mothersMaidenName";

    public static String STATECODE = "statecode";
    public static String BIRTHDAY = "birthday";
    public static String GENDER = "gender";
    public static String ADDRESS = "address";
    public static String BENACCOUNTNUMBER = "benAccountNumber";
    public static String BENNICK = "benNick";
    public static String TRANSREFID = "transRefId";
    public static String BENIFSC = "benIFSC";
    public static String BENNAME = "benName";
    public static String BENMOBILE = "benMobile";
    public static String OTC = "otc";
    public static String OTCREFCODE = "otcrefcode";
    public static String BENECODE = "benecode";
    public static String BENEIFSC = "beneifsc";
    public static String CUST = "CUST";
    public static String IFSC = "IFSC";


    public static String NAME = "name";
    public static String ERROR404 = "The requested resource could not be found but may be available in the future.";
    public static String ERROR500 = "A generic error message, given when an unexpected condition was encountered and no more specific message is suitable";
    /**
     * Contains the same <br/> tag as BR, so it is meant for an HTML-aware display. Changing BR
     * does not change this text, because the tags are written into the literal.
     */
    public static String ERROR503 = "We’ll be back soon!<br/>Sorry for the inconvenience as we’re performing some maintenance at the moment. We’ll be back online shortly!<br/>— Dev Team<br/>";
    public static String ERROR504 = "The server was acting as a gateway or proxy and did not receive a timely response from the upstream server.";


    /** The backend's host; the JVM system property gardavel.host points the app elsewhere. */
    public static String HOST = System.getProperty("gardavel.host", "https://www.mobilepay.example");
    /**
     * Evaluated once, when the class initializes. With the property unset this is the default host
     * followed by "/ws/mobile/v5". Reassigning HOST later leaves BASE_URL and everything built on
     * it unchanged.
     */
    public static String BASE_URL = HOST + "/ws/mobile/v5";
    /**
     * IMG_URL, and PLAN_URL further down, copy the value HOST had at initialization. They are
     * independent fields after that, so reassigning one does not change the others.
     */
    public static String IMG_URL = HOST;
    public static String Bill = HOST + "/ws/viewbill";

    /**
     * Each endpoint is BASE_URL followed by one path; for example, USER_LOGIN_URL is the host
     * followed by "/ws/mobile/v5/login". The concatenation happens once, so reassigning BASE_URL
     * at run time does not update these fields.
     */
    public static String USER_LOGIN_URL = BASE_URL + "/login";
    public static String USER_LOGIN_OTP_URL = BASE_URL + "/loginOTP";
    public static String USER_PASSWORD_FORGOT_URL = BASE_URL + "/forgot";
    public static String USER_REGISTER_URL = BASE_URL + "/register";
    public static String OPERATORS_LIST_URL = BASE_URL + "/operators";
    public static String AUTO_LOAD_OPERATORS_URL = BASE_URL + "/getoperator";

    public static String HISTORY_URL = BASE_URL + "/transactions";
    public static String DMRHISTORY_URL = BASE_URL + "/transactionsdmr";
    public static String RECHARGE_URL = BASE_URL + "/recharge";
    public static String TRANSACTION_URL = BASE_URL + "/tranSearch";
    public static String COMPLAINT_URL = BASE_URL + "/complaint";
    public static String CHANGEPASSWORD_URL = BASE_URL + "/change";
    public static String COMMISSION_URL = BASE_URL + "/commission";
    public static String BANK_URL = BASE_URL + "/banks";
    public static String SETTINGS_URL = BASE_URL + "/getsettings";
    public static String FEEDBACK_URL = BASE_URL + "/feedback";
    public static String LASTTEN_URL = BASE_URL + "/getlasttentxns";
    public static String CREATE_URL = BASE_URL + "/createuser";
    public static String PACKAGES_URL = BASE_URL + "/packages";
    public static String USER_LOGOUT_URL = BASE_URL + "/logout";
    public static String PAYMENTMODES_URL = BASE_URL + "/paymentmodes";
    public static String ADDBALANCE_URL = BASE_URL + "/addbalance";
    public static String REVERSEBALANCE_URL = BASE_URL + "/reversebalance";
    public static String USERLIST_URL = BASE_URL + "/users";
    public static String SEARCHUSERLIST_URL = BASE_URL + "/searchuser";
    public static String PAYMENTREQUEST_URL = BASE_URL + "/paymentrequest";
    public static String MYPAYMENTREQUEST_LIST_URL = BASE_URL + "/mypaymentrequests";
    public static String MYPAYMENTREQUEST_LISTDELETE_URL = BASE_URL + "/paymentrequestdelete";
    public static String PAYMENTREQUEST_LIST_URL = BASE_URL + "/paymentrequests";
    public static String UPDATEPAYMENTREQUESTSTATUS_URL = BASE_URL + "/updatepaymentrequeststatus";
    public static String MYSTATEMENT_LIST_URL = BASE_URL + "/mystatement";
    public static String MYSTATEMENTNEW_LIST_URL = BASE_URL + "/mystatementnew";
    public static String USER_UPDATE_URL = BASE_URL + "/updateprofile";
    public static String DOWNLINE_USERS_URL = BASE_URL + "/getdownlineusers";
    public static String DOWNLINE_URL = BASE_URL + "/getdownlinetransactions";
    public static String MYSTATEMENTNEW_DMR_LIST_URL = BASE_URL + "/mystatementnewdmr";
    public static String NOTIFICATIONS_URL = BASE_URL + "/notifications";
    public static String CLEARNOTIFICATIONS_URL = BASE_URL + "/clearnotifications";
    public static String TODAYSREPORT_URL = BASE_URL + "/todaysreport";
    public static String TODAYSREPORT_DMR_URL = BASE_URL + "/todaysreportdmr";
    public static String CALLME_URL = BASE_URL + "/callme";
    public static String USER_UPDATEKYC_URL = BASE_URL + "/updatekyc";

    /**
     * The order and QR endpoints differ only in their path suffixes (_v3, _v6, _v7, _mg, _mg2 and
     * the generatemyqr_ variants). Choosing a field chooses the server path; nothing here links a
     * QR endpoint to its order endpoint.
     */
    public static String GENERATE_MYQR_ICICI_URL = BASE_URL + "/generatemyqr_icici";
    public static String GENERATE_ORORDER_UPI_URL = BASE_URL + "/generatororderupinative_v3";

    public static String GENERATE_MYQR_CASHFREE_URL = BASE_URL + "/generatemyqr_cashfree";
    public static String GENERATE_ORORDER_UPI_CASH_FREE_URL = BASE_URL + "/generatororderupinative_v6";

    public static String GENERATE_ORORDER_M_ROB_UPI_URL = BASE_URL + "/generatororderupinative_mg";
    public static String GENERATE_ORORDER_UPI_MG2_URL = BASE_URL + "/generatororderupinative_mg2";



    public static String GENERATE_MYQR_HDFC_URL = BASE_URL + "/generatemyqr_hdfc";
    public static String GENERATE_HDFC_UPI_V7_URL = BASE_URL + "/generatororderupinative_v7";
    public static String GENERATE_HDFC_PG_URL = BASE_URL + "/generatororderhdfcpg";


    /**
     * This group hangs off HOST rather than BASE_URL, so GETPLANS_URL is the host followed by
     * "/ws/dthcon/getplans" and does not include the "/ws/mobile/v5" prefix.
     */
    public static String DTH_URL = HOST + "/ws/dthcon";
    public static String GETPLANS_URL = DTH_URL + "/getplans";

    /**
     * DMRBASE_URL is a second root under HOST. Each of the following endpoints appends a
     * camel-case path to it, for example GETBALANCE_URL is the host followed by
     * "/ws/dmrSPaisa/getBalance".
     */
    public static String DMRBASE_URL = HOST + "/ws/dmrSPaisa";
    public static String GETBALANCE_URL = DMRBASE_URL + "/getBalance";

    public static String VALIDATE_URL = DMRBASE_URL + "/validateCustomer";
    public static String REGISTER_URL = DMRBASE_URL + "/registerCustomer";
    public static String ADDBENEFICIARY_URL = DMRBASE_URL + "/addBeneficiary";
    public static String ADDBENEFICIARYOTC_URL = DMRBASE_URL + "/addBeneficiaryOTC";
    public static String ADDBENEFICIARYOTCRESEND_URL = DMRBASE_URL + "/addBeneficiaryOTCResend";
    public static String GETBENEFICIARIES_URL = DMRBASE_URL + "/getBeneficiaries";
    public static String REMIT_URL = DMRBASE_URL + "/remit";
    public static String DELETEBENEFICIARY_URL = DMRBASE_URL + "/deleteBeneficiary";
    public static String REINITIALIZE_URL = DMRBASE_URL + "/reInitialize";
    public static String GETBANK_IFSC_URL = DMRBASE_URL + "/getbanks";
    public static String GET_TRANS_URL = DMRBASE_URL + "/getTransactionHistory";
    public static String VALIDATE_BENE__URL = DMRBASE_URL + "/validateBeneficiary";

    /**
     * The chain runs HOST, then IMG_URL, then PAYU_URL, then PAY_URL, so PAY_URL is the host
     * followed by "/ws/getpayudata". The success and failure callbacks append directly to IMG_URL,
     * without "/ws".
     */
    public static String PAYU_URL = IMG_URL + "/ws";
    public static String PAYU_SUCCESS_URL = IMG_URL + "/callbackPayUSuccess.ashx";
    public static String PAYU_FAIL_URL = IMG_URL + "/callbackPayUFail.ashx";
    public static String PAY_URL = PAYU_URL + "/getpayudata";

    /**
     * The path is relative and has no leading slash, so it means nothing until joined to a base
     * directory. As a final literal it is inlined into callers at compile time.
     */
    public static final String PATH_IMAGE = ".recharge/Images";

    public static String TITLE = "title";
    public static String MESSAGE = "message";

    /**
     * INTENT_AMT holds the same string as AMT ("amt"), and INTENT_NAME the same as RBL_INTENT_NAME
     * ("acname"). Two fields that share a value write to one slot, so putting both into the same
     * map or bundle keeps only the last value.
     */
    public static String INTENT_BENCODE = "bencode";
    public static String INTENT_NAME = "acname";
    public static String INTENT_NO = "acno";
    public static String INTENT_IFSC = "ifsc";
    public static String INTENT_MOB = "mob";
    public static String INTENT_AGENT = "agent";
    public static String INTENT_AMT = "amt";

    public static String JSON = "json";
    public static String UID = "uid";
    public static String PWD = "pwd";
    public static String IP = "ip";
    public static String LOC = "location";
    public static String REG = "regid";
    public static String OTP = "otp";
    public static String MOBILE = "mobile";
    public static String EMAIL = "email";

    public static String OUTLETNAME = "outletname";
    public static String FNAME = "fname";
    public static String MNAME = "mname";
    public static String LNAME = "lname";
    public static String PROFILEIMAGE = "profileimage";
    public static String DOB = "dob";
    public static String AADHAAR_NUMBER = "aadhaarnumber";
    public static String PANCARD_NO = "pancard";
    public static String GSTIN = "gstin";
    public static String AADHAARCOPY = "aadhaarcopy";
    public static String PANCOPY = "pancopy";

    public static String CITY = "city";
    public static String TALUK = "taluk";
    public static String DISTRICT = "district";
    public static String PINCODE = "pincode";
    public static String STATE = "state";
    public static String API_TOKEN = "apiToken";

    /**
     * ROWS_NO, OFFSET_NO and OFFSET_LAST are Strings, while OFFSET_COMPARE, HISTORY_SIZE_COMPARE
     * and USER_SIZE_COMPARE are ints. Arithmetic on the string values needs Integer.parseInt
     * first.
     */
    public static String OFFSET = "offset";
    public static String ROWS = "rows";
    public static String DATE1 = "dt1";
    public static String DATE2 = "dt2";
    public static String ROWS_NO = "50";
    public static String OFFSET_NO = "0";
    /**
     * This is a plain static int shared by every caller in the process, so a value written by one
     * screen is what the next reader sees.
     */
    public static int HISTORY_SIZE_COMPARE = 0;
    public static String OFFSET_LAST = "10";
    public static boolean SHOW_DIALOG = true;
    public static boolean SHOW_DIALOG_FALSE = false;

    public static int OFFSET_COMPARE = 20;
    public static int USER_SIZE_COMPARE = 0;

    public static String MN = "mn";
    public static String FORMAT = "format";
    public static String OP = "op";
    public static String AMT = "amt";
    public static String FIELD1 = "field1";
    public static String FIELD2 = "field2";
    public static String REQID = "reqid";

    public static String OLDPASSWORD = "oldpassword";
    public static String NEWPASSWORD = "newpassword";

    public static int TIME_SEC = 5000;

    public static String USER_LOGOUT = "logout";
    public static String USER_TOKEN = "00";
    public static String ROLL_BAR = "0";
    /**
     * LOG has no initializer, so Java sets it to false until some code assigns it. LOAD and
     * DMRBAL_LOAD start true.
     */
    public static boolean LOG;
    public static boolean LOAD = true;

    public static String SMS_ORIGIN = "ONE";
    public static String OTP_DELIMITER = ":";
    public static String TODAY_REPORT = "Reports";
    public static String MORE_DASHBOARD = "DashBoard";
    public static String MORE_RECHARGE_HISTORY = "Recharge History";
    public static String MORE_DMR_HISTORY = "DMR History";
    public static String MORE_DOWNLINE_HISTORY = "DownLine Transaction History";
    public static String MORE_TRANSACTION_SEARCH = "Transaction Search";
    public static String MORE_COMMISSION = "Recharge Commission ";
    public static String MORE_BANK = "Bank Details";
    public static String MORE_PAYMENT_REQUEST = "Payment Request";
    public static String MORE_ACCOUNT_FILLS = "Account Fills";
    public static String MORE_DMR_ACCOUNT_FILLS = "DMR Account Fills";
    public static String MORE_USER_PAYMENT_REQUEST = "User Payment Request";
    public static String MORE_KYC = "KYC";
    public static String MORE_PROFILE = "Profile";
    public static String MORE_CHANGE_PASSWORD = "Change Password";
    public static String MORE_NOTIFICATION = "Notifications";
    public static String MORE_CONTACT_US = "Contact Us";
    public static String MORE_ABOUT_US = "About Us";
    public static String MORE_SHARE = "Share Your Feedback";
    public static String MORE_LOGOUT = "Logout";
    /**
     * MORE_EMPTY is a single space, not an empty string, so isEmpty() returns false for it while
     * it still shows as blank.
     */
    public static String MORE_EMPTY = " ";

    /**
     * These four texts equal VENDOR, DEALER, MDEALER and SDEALER below, but the fields are
     * separate. Editing one copy leaves the other unchanged.
     */
    public static String MORE_VENDOR = "Retailer Panel";
    public static String MORE_DEALER = "Distributor Panel";
    public static String MORE_MDEALER = "Master Distributor Panel";
    public static String MORE_SDEALER = "Super Distributor Panel";


    public static String VENDOR = "Retailer Panel";
    public static String DEALER = "Distributor Panel";
    public static String MDEALER = "Master Distributor Panel";
    public static String SDEALER = "Super Distributor Panel";

    public static String ON_CREATE = "oncreate()";
    public static String SETANIMATIONLOGIN = "setAnimationLogin()";
    public static String ANIMATIONLOGIN2 = "animationLogin2()";
    public static String ANIMATIONLOGIN3 = "animationLogin3()";


    /**
     * The embedded newline puts the amount on a second line: Account_Balance + "120.50" shows
     * "Account Balance is", then " ₹ 120.50". YOUR_ACCOUNT_BALANCE and the TOTAL_ texts further
     * down follow the same pattern.
     */
    public static String Account_Balance = "Account Balance is \n \u20B9 ";
    public static String ACCOUNT_BAL = "Balance : \u20B9 ";
    public static String RUPEE_SIGN = "\u20B9 ";
    public static String MAIN = "Main ";
    public static String DMR = "DMR ";
    /**
     * The leading space makes these suffixes, so "250" + SIGN_CR gives "250 CR". MAIN and DMR
     * instead end in a space so that text can follow them.
     */
    public static String SIGN_CR = " CR";
    public static String SIGN_DR = " DR";
    public static String CARD = "\uf0d6 Card Balance \u20B9 ";

    public static String LIMIT = "\uf283 Transfer Limit Available \u20B9 ";
    /**
     * VALID_TEXT, RBL_VALID_TEXT and IPAY_VALID_TEXT hold identical text in three separate fields.
     * A wording change has to be made in each one the screens use.
     */
    public static String VALID_TEXT = "This will deduct \u20B9 5 from your wallet and \u20B9 1 will be credited to beneficiary's account. Are you sure to validate this beneficiary account?";
    public static String YOUR_ACCOUNT_BALANCE = "Your Account Balance is \n \u20B9 ";

    public static String OTC_CODE = "OTC";

    public static String ROLE = "role";
    public static String PACKAGEID = "packageid";
    public static String USERNAME = "username";
    public static String ADDRESSADD = "Address";

    /**
     * ROLE_USER is lower case and the others are capitalised. String.equals is case-sensitive, so
     * a role string compared with these must match the case exactly.
     */
    public static String ROLE_USER = "user";
    public static String ROLE_VENDOR = "Vendor";
    public static String ROLE_DEALER = "Dealer";
    public static String ROLE_MDEALER = "MDealer";
    public static String ROLE_SDEALER = "SDealer";
    public static boolean PAYMENT_MODE = true;
    public static boolean BANK_ID_MODE = true;
    public static boolean CALL_MODE = false;

    public static String PAYMENTMODEID = "paymentmodeid";
    public static String PAYMENTINFO = "paymentinfo";
    public static String BANKID = "bankid";
    public static String INPUT = "input";
    public static String TYPE = "type";
    public static String PRID = "prid";
    public static String STATUS = "status";
    public static String FROM = "from";
    public static String TO = "to";
    public static String ID = "id";


    /**
     * Starts as null and holds whatever Context was last assigned, shared across the process.
     * NOTIFICATION likewise starts at 0.
     */
    public static Context CONTEXTDATA;
    public static int NOTIFICATION;


    /**
     * Each slot holds at most one listener and starts as null. Assigning a new listener replaces
     * the old one, and a caller has to check for null before invoking it. DELETELISTENER and the
     * later listener fields work the same way.
     */
    public static BalUpdateListener BALUPDATELISTENER;
    public static BalUpdateListener BALUPDATELISTENER_MONEY;
    public static BalUpdateListener BALUPDATELISTENER_WALLET;
    public static BalUpdateListener BALUPDATELISTENER_CR_DR;
    public static BalUpdateListener BALUPDATELISTENER_CUSTOMTAB;


    public static DeleteListener DELETELISTENER;

    public static String AMOUNT = "amount";
    public static String IMPSTYPE = "impstype";
    public static boolean DMRBAL_LOAD = true;


    /**
     * These keys are capitalised, so RBL_MOBILE ("Mobile") and MOBILE ("mobile") are different
     * keys. They are final literals and therefore compile-time constants.
     */
    public static final String RBL_DATEOFBIRTH = "DateOfBirth";
    public static final String RBL_FIRSTNAME = "FirstName";
    public static final String RBL_LASTNAME = "LastName";
    public static final String RBL_MOBILE = "Mobile";
    public static final String RBL_PINCODE = "Pincode";
    public static final String RBL_GENDER = "Gender";
    public static final String RBL_REMITTERCODE = "RemitterCode";
    public static final String RBL_OTP = "OTP";
    public static final String RBL_BENEFICIARYCODE = "BeneficiaryCode";
    public static final String RBL_NAME = "Name";
    public static final String RBL_ORIGINALTRANSACTIONREFNO = "OriginalTransactionRefNo";
    public static final String RBL_ORIGINALACKNO = "OriginalAckNo";
    public static final String RBL_REMITTERFLAG = "RemitterFlag";
    public static final String RBL_SESSIONID = "SessionID";
    public static final String RBL_BANKACCOUNTNUMBER = "BankAccountNumber";
    public static final String RBL_AMOUNTS = "Amount";
    public static final String RBL_TRANSACTIONREFNO = "TransactionRefNo";

    public static final String RBL_REMITTANCETYPE = "RemittanceType";
    public static final String RBL_BANKIFSCODE = "BankIfscode";

    /**
     * The operation codes are kept as Strings. RBL_VALIDATE_OP and IPAY_VALIDATE_OP hold the same
     * value but are separate fields.
     */
    public static final String RBL_VALIDATE_OP = "166";
    public static final String RBL_TRANSFER_OP = "89";

    public static final String RBL_OTP_VERIFY = "Otp verification...";
    public static final String RBL_ACTIVE = "Are you sure to active this beneficiary account?";




    /**
     * The explicit null matches the default that BALUPDATELISTENER and the other listener fields
     * get without an initializer.
     */
    public static BalUpdateListener BALUPDATELISTENER_RBL = null;
    public static BalUpdateListener BALUPDATELISTENER_LIMIT_RBL = null;

    public static TabRefershListener TAB_REFERSH_LISTENER = null;

    public static String RBL_VALID_TEXT =
            "This will deduct \u20B9 5 from your wallet and \u20B9 1 will be credited to beneficiary's account. Are you sure to validate this beneficiary account?";


    /**
     * The names, account numbers, IFSC codes and bencode values match INTENT_NAME, INTENT_NO,
     * INTENT_IFSC and INTENT_BENCODE. Either field therefore reads the same entry, and setting
     * both in one bundle leaves a single entry.
     */
    public static String RBL_INTENT_BENCODE = "bencode";
    public static String RBL_INTENT_ORGACNO = "orgackno";
    public static String RBL_INTENT_NAME = "acname";
    public static String RBL_INTENT_BANK = "bank";
    public static String RBL_INTENT_IFSC = "ifsc";
    public static String RBL_INTENT_NO = "acno";

    public static String RBL_INTENT_TYPE = "type";
    /**
     * RBL_INTENT_AMT is "amount", equal to AMOUNT, not "amt" as in INTENT_AMT. A value stored
     * under one of these cannot be read back with the other.
     */
    public static String RBL_INTENT_AMT = "amount";
    public static String RBL_INTENT_TRANSID = "tranid";

    /**
     * A single int shared by every caller in the process. It starts at 0 and holds whatever was
     * last written.
     */
    public static int POSITION = 0;

    /**
     * The base ends in a slash and the segments do not start with one, so RBL_LOGIN_URL is the
     * host followed by "/ws/rbldmr/Login". The final URL fields are computed from non-final pieces
     * at initialization, not at compile time, so later changes to RBL_DMR_URL do not reach them.
     */
    public static String RBL_BASE_URL = HOST + "/";
    public static String RBL_MEIN_URL = "ws/mobile/v5/";
    public static String RBL_DMR_URL = "ws/rbldmr/";


    public static final String RBL_LOGIN_URL = RBL_BASE_URL + RBL_DMR_URL + "Login";
    public static final String RBL_KEEPALIVE_URL = RBL_BASE_URL + RBL_DMR_URL + "KeepAlive";
    public static final String RBL_QUERYREGISTRATION_URL = RBL_BASE_URL + RBL_DMR_URL + "QueryRegistration";
    public static final String RBL_SENDERREGISTRATION_URL = RBL_BASE_URL + RBL_DMR_URL + "SenderRegistration";
    public static final String RBL_QUERYBENEFICIARYLIST_URL = RBL_BASE_URL + RBL_DMR_URL + "QueryBeneficiaryList";
    public static final String RBL_BENEFICIARYREGISTRATION_URL = RBL_BASE_URL + RBL_DMR_URL + "BeneficiaryRegistration";
    public static final String RBL_RESENDBENEFICIARYREGISTRATIONOTP_URL = RBL_BASE_URL + RBL_DMR_URL + "ReSendBeneficiaryRegistrationOTP";
    public static final String RBL_VALIDATEBENEFICIARYREGISTRATION_URL = RBL_BASE_URL + RBL_DMR_URL + "ValidateBeneficiaryRegistration";
    public static final String RBL_DEACTIVATEBENEFICIARY_URL = RBL_BASE_URL + RBL_DMR_URL + "DeactivateBeneficiary";
    public static final String RBL_VALIDATEDEACTIVATEBENEFICIARY_URL = RBL_BASE_URL + RBL_DMR_URL + "ValidateDeactivateBeneficiary";
    public static final String RBL_GETHISTORY_URL = RBL_BASE_URL + RBL_DMR_URL + "gethistory";

    public static final String RBL_VALIDATEREFUNDTRANSACTIONACVERIFY_URL = RBL_BASE_URL + RBL_DMR_URL + "ValidateRefundTransactionAcVerify";
    public static final String RBL_REFUNDTRANSACTION_URL = RBL_BASE_URL + RBL_DMR_URL + "RefundTransaction";
    public static final String RBL_VALIDATEREFUNDTRANSACTION_URL = RBL_BASE_URL + RBL_DMR_URL + "ValidateRefundTransaction";

    /**
     * Built on RBL_MEIN_URL, these land under the same "/ws/mobile/v5/" prefix as BASE_URL. For
     * example, RBL_VALIDATE_URL is the host followed by "/ws/mobile/v5/Rechargerbl".
     */
    public static final String RBL_VALIDATE_URL = RBL_BASE_URL + RBL_MEIN_URL + "Rechargerbl";
    public static final String RBL_TRANSFER_URL = RBL_BASE_URL + RBL_MEIN_URL + "Recharge";


    /**
     * Each label ends in ": ", so a value is appended directly, as in RBL_AMOUNT + "100" giving
     * "Amount : 100".
     */
    public static String RBL_BANKNAME = "Bank Name : ";
    public static String RBL_ACCOUNTNO = "Bank Account Number : ";
    public static String RBL_IFSCCODE = "Bank IFSC Code : ";
    public static String RBL_TYPE = "Transfer Type : ";
    public static String RBL_STATUS = "Status : ";
    public static String RBL_AMOUNT = "Amount : ";
    public static String RBL_TRANSID = "Trans ID : ";
    public static String RBL_TIME = "Timestamp : ";



    //IPAY URLS

    public static final String IPAY_BENEFICIARY_ID = "beneficiary_id";
    /**
     * IPAY_MOBILE and IPAY_NAME hold the same strings as MOBILE and NAME, and IPAY_BENEFICIARY_ID
     * equals IPAY_INTENT_BENEFICIARY_ID. Those pairs address the same key wherever they are used
     * together.
     */
    public static final String IPAY_BENIFICIARY_ACCOUNT_NO = "benificiary_account_no";
    public static final String IPAY_BENIFICIARY_IFSC = "benificiary_ifsc";
    public static final String IPAY_BENIFICIARY_MOBILE = "benificiary_mobile";
    public static final String IPAY_BENIFICIARY_NAME = "benificiary_name";
    public static final String IPAY_MOBILE = "mobile";

    public static final String IPAY_NAME = "name";
    public static final String IPAY_SURNAME = "surname";
    public static final String IPAY_PINCODE = "pincode";
    public static final String IPAY_REMITTER_ID = "remitter_id";
    public static final String IPAY_OTP = "otp";


    /**
     * IPAY_VALIDATE_OP holds the same value as RBL_VALIDATE_OP, while the transfer codes differ
     * between the two groups.
     */
    public static final String IPAY_TRANSFER_OP = "503";
    public static final String IPAY_VALIDATE_OP = "166";

    public static final String IPAY_INTENT_BENEFICIARY_ID = "beneficiary_id";
    /**
     * This is the String "false", not a boolean. Boolean.parseBoolean turns it into false, and
     * comparing it with a boolean needs that conversion first.
     */
    public static final String IPAY_INTENT_BENEFICIARY_REMOVE = "false";


    public static BalUpdateListener BALUPDATELISTENER_IPAY = null;
    public static BalUpdateListener BALUPDATELISTENER_LIMIT_IPAY = null;

    public static TabRefershListener TAB_REFERSH_LISTENER_IPAY = null;

    /**
     * IPAY_BASE_URL mirrors the RBL layout with its own "ws/ipaydmr/" segment, so
     * IPAY_BANK_DETAILS_URL is the host followed by "/ws/ipaydmr/bank_details". Some of these URL
     * fields are final and some are not, so only the non-final ones can be reassigned.
     */
    public static String IPAY_BASE_URL = HOST + "/";
    public static String IPAY_MEIN_URL = "ws/mobile/v5/";
    public static String IPAY_DMR_URL = "ws/ipaydmr/";

    public static String IPAY_BANK_DETAILS_URL = IPAY_BASE_URL + IPAY_DMR_URL + "bank_details";
    public static String IPAY_KYC_REMITTER_URL = IPAY_BASE_URL + IPAY_DMR_URL + "kyc_remitter";
    public static String IPAY_KYC_REMITTER_VALIDATE_URL = IPAY_BASE_URL + IPAY_DMR_URL + "kyc_remitter_validate";
    public static String IPAY_REQUIRED = "Upload KYC to increase limit";
    public static String IPAY_UPLOADED = "Your KYC details Pending For Approval.....";


    public static String IPAY_REMITTER_DETAILS_URL = IPAY_BASE_URL + IPAY_DMR_URL + "remitter_details";
    public static final String IPAY_REMITTER_RESENDOTP_URL = IPAY_BASE_URL + IPAY_DMR_URL + "remitter_resendotp";
    public static final String IPAY_REMITTER_VALIDATE_URL = IPAY_BASE_URL + IPAY_DMR_URL + "remitter_validate";
    public static String IPAY_GET_HISTORY_URL = IPAY_BASE_URL + IPAY_DMR_URL + "gethistoryipaydmr";
    public static final String IPAY_GET_BANK_URL = IPAY_BASE_URL + IPAY_DMR_URL + "getbanks";
    public static final String IPAY_BENEFICIARY_REGISTER_URL = IPAY_BASE_URL + IPAY_DMR_URL + "beneficiary_register";
    public static final String IPAY_BENEFICIARY_RESEND_OTP_URL = IPAY_BASE_URL + IPAY_DMR_URL + "beneficiary_resend_otp";
    public static final String IPAY_BENEFICIARY_REGISTER_VALIDATE_URL = IPAY_BASE_URL + IPAY_DMR_URL + "beneficiary_register_validate";

    /**
     * IPAY_RECHARGE_URL concatenates to exactly the same string as RBL_TRANSFER_URL, the host
     * followed by "/ws/mobile/v5/Recharge". RECHARGE_URL ends in lower-case "/recharge", a
     * different path.
     */
    public static final String IPAY_RECHARGE_URL = IPAY_BASE_URL + IPAY_MEIN_URL + "Recharge";
    public static final String IPAY_RECHARGE_IPAY_URL = IPAY_BASE_URL + IPAY_MEIN_URL + "rechargeipay";


    public static final String IPAY_BENEFICIARY_REMOVE_URL = IPAY_BASE_URL + IPAY_DMR_URL + "beneficiary_remove";
    public static final String IPAY_BENEFICIARY_REMOVE_VALIDATE_URL = IPAY_BASE_URL + IPAY_DMR_URL + "beneficiary_remove_validate";

    public static String IPAY_VALID_TEXT =
            "This will deduct \u20B9 5 from your wallet and \u20B9 1 will be credited to beneficiary's account. Are you sure to validate this beneficiary account?";


    public static String IPAY_INTENT_BENCODE = "bencode";
    public static String IPAY_INTENT_ORGACNO = "orgackno";
    public static String IPAY_INTENT_NAME = "acname";
    public static String IPAY_INTENT_BANK = "bank";
    public static String IPAY_INTENT_IFSC = "ifsc";
    public static String IPAY_INTENT_NO = "acno";
    /**
     * The trailing space separates the prefix from the number appended after it, as in
     * PLUS_NINEONE + the mobile digits.
     */
    public static String PLUS_NINEONE = "+91 ";
    public static String IPAY_OTP_VERIFY = "Otp verification...";


    /**
     * Each text puts its amount on a second line after the rupee sign, the same way
     * Account_Balance does.
     */
    public static String TOTAL_LIMIT = "Total Limit\n\u20B9 ";
    public static String TOTAL_CONS = "Consumed\n\u20B9 ";
    public static String TOTAL_REMAIN = "Remaining\n\u20B9 ";

    /**
     * These keys use underscores, so IPAY_AADHAAR_NUMBER ("aadhaar_number") differs from
     * AADHAAR_NUMBER ("aadhaarnumber"), and IPAY_MOBILE_NUMBER differs from both MOBILE and
     * IPAY_MOBILE.
     */
    public static String IPAY_MOBILE_NUMBER = "mobile_number";
    public static String IPAY_AADHAAR_NUMBER = "aadhaar_number";
    public static String IPAY_AADHAAR_CARD = "aadhaar_card";
    public static String IPAY_ACCOUNT = "account";
    public static String IPAY_FILENAME = "filename";

    //PLAN URLS

    public static String PLAN_URL = HOST;
    /**
     * Each of these values is the same text as its field name. MPLAN_CIRCLE_R and MPLAN_OP_R
     * further down repeat the values of MPLAN_CIRCLE and MPLAN_OP, so they address the same keys.
     */
    public static String MPLAN_URL = "MPLAN_URL";
    public static String MPLAN_CIRCLE = "MPLAN_CIRCLE";
    public static String MPLAN_DTH_OP = "MPLAN_DTH_OP";
    public static String MPLAN_OP = "MPLAN_OP";
    /**
     * These are single-slot listener holders like the balance listeners above: null until
     * assigned, and replaced on each assignment.
     */
    public static SelectListener SELECTLISTENER_MOBILE = null;
    public static SelectListener SELECTLISTENER_DTH = null;

    public static String INPUT_NUMBER = "INPUTNUMBER";
    public static String TYPE_MOBILE = "MOBILE";
    public static String TYPE_DTH = "DTH";

    public static String MPLAN_TOKEN_R = "MPLAN_TOKEN";
    public static String MPLAN_CIRCLE_R = "MPLAN_CIRCLE";
    public static String MPLAN_OP_R = "MPLAN_OP";
    public static String MPLAN_NO_R = "MPLAN_NO";
    public static String SIMPLE_ROFFER = "SIMPLE_ROFFER";
    public static String SIMPLE = "SIMPLE";
    public static String ROFFER = "ROFFER";
    /**
     * SELECTTYPE is "type", the same value as TYPE and RBL_INTENT_TYPE, so all three refer to one
     * key.
     */
    public static String SELECTTYPE = "type";

    public static String OPCODE = "OPCODE";
    public static String OPICON = "OPICON";
    public static String OPNAME = "OPNAME";


    public static long CACHEEXPIRATION = 3600L;
    /**
     * DOMAIN_AEPS, SHA_256 and WA_ME are written as literals and not derived from HOST, so setting
     * the gardavel.host property does not move them.
     */
    public static String DOMAIN_AEPS = "www.mobilepay.example";
    public static String SHA_256 = "sha256/\u003d";
    public static String WA_ME = "https://wa.me/+910000000000";


    /**
     * Several of these match earlier keys: PARAM_AADHAAR_NUMBER equals AADHAAR_NUMBER,
     * PARAM_PROFILE equals PROFILEIMAGE, and PARAM_PANCARD_NO, PARAM_PANCOPY and PARAM_GSTIN_NO
     * equal PANCARD_NO, PANCOPY and GSTIN.
     */
    public static String PARAM_AADHAAR_NUMBER  = "aadhaarnumber";
    public static String PARAM_AADHAAR_FRONT  = "aadhaarcopyfront";
    public static String PARAM_AADHAAR_BACK  = "aadhaarcopyback";
    public static String PARAM_PROFILE  = "profileimage";
    public static String PARAM_SHOP  = "shopimage";
    public static String PARAM_PANCARD_NO  = "pancard";
    public static String PARAM_GSTIN_NO  = "gstin";
    public static String VOTERID_NUMBER = "voteridnumber";
    public static String PARAM_PANCOPY  = "pancopy";
    public static String PARAM_GSTFILE  = "gstfile";
    public static String PARAM_PASSPORT  = "passportphoto";
    public static String PARAM_BANKPASSBOOK  = "bankpassbook";

    /**
     * IFSC_CODE is "ifsc", the same key as INTENT_IFSC and RBL_INTENT_IFSC. BANKIFSC ("bankIfsc")
     * is camel case and a distinct key.
     */
    public static String BANKACCOUNT_NO = "bankAccountNo";
    public static String BANKIFSC = "bankIfsc";
    public static String ACNUMBER = "acnumber";
    public static String IFSC_CODE = "ifsc";

    /**
     * OTPREFERENCEID and OTPREFERENCE differ in both case and suffix, so each names a separate
     * key.
     */
    public static String OTPREFERENCEID = "otpReferenceID";
    public static String HASH = "hash";
    public static String OTPREFERENCE = "otpreference";


    //EKYC VERIFICATION
    public static String KYC_VERIFY_MOBILENUMBER_SENDOTP = BASE_URL + "/kycverifymobilenumbersendotp";
    /**
     * Declared last but built only from BASE_URL, so the initialization order is already
     * satisfied. The mobile, email and Aadhaar checks come as send and verify pairs, and
     * KYC_VERIFY_PAN, for example, is the host followed by "/ws/mobile/v5/kycverifypan".
     */
    public static String KYC_VERIFY_MOBILENUMBER_VERIFYOTP = BASE_URL + "/kycverifymobilenumberverifyotp";
    public static String KYC_VERIFY_EMAIL_SENDOTP = BASE_URL + "/kycverifyemailsendotp";
    public static String KYC_VERIFY_EMAIL_VERIFYOTP = BASE_URL + "/kycverifyemailverifyotp";
    public static String KYC_VERIFY_AADHAAR_SENDOTP = BASE_URL + "/kycverifyaadhaarsendotp";
    public static String KYC_VERIFY_AADHAAR_VERIFYOTP = BASE_URL + "/kycverifyaadhaarverifyotp";
    public static String KYC_VERIFY_PAN = BASE_URL + "/kycverifypan";
    public static String KYC_VERIFY_GST = BASE_URL + "/kycverifygst";
    public static String KYC_VERIFY_BANKAC = BASE_URL + "/kycverifybankac";
    public static String KYC_VERIFY_VOTERID = BASE_URL + "/kycverifyvoterid";

}

/*
 * Reads a login JSON object once, in the constructor, into final fields, so an instance never
 * changes after it is built. Top-level address and status strings come from optString, and the
 * nested "kyc" object goes to Kyc. Kyc builds one KycItem for each verification block and reads
 * three file paths. Each level falls back to an empty JSONObject when its object is missing, so no
 * getter or item is null.
 */
package com.gardavel.model;

import org.json.JSONObject;

/**
 * The stored /login answer as KycActivity reads it. JSON keys are the field names; a missing key
 * reads as "" / false / 0.
 */
public class LoginResponse {

    private final String middlename, pincode, address, district, city, state, kycstatus;
    private final Kyc kyc;

    public LoginResponse(JSONObject json) {
        middlename = json.optString("middlename");
        pincode = json.optString("pincode");
        address = json.optString("address");
        district = json.optString("district");
        city = json.optString("city");
        state = json.optString("state");
        kycstatus = json.optString("kycstatus");
        // A missing or non-object "kyc" still yields a Kyc whose items all hold defaults, so
        // callers can read kyc.Mobileverify.Enabled without null checks.
        JSONObject k = json.optJSONObject("kyc");
        kyc = new Kyc(k != null ? k : new JSONObject());
    }

    public String getMiddlename() { return middlename; }
    public String getPincode() { return pincode; }
    public String getAddress() { return address; }
    public String getDistrict() { return district; }
    public String getCity() { return city; }
    public String getState() { return state; }
    public String getKycstatus() { return kycstatus; }
    public Kyc getKyc() { return kyc; }

    /** The login's "kyc" object: one item per verifiable detail, and the uploaded file paths. */
    public static class Kyc {
        /**
         * One KycItem per JSON block under exactly these key names; they are public final fields
         * rather than getters.
         */
        public final KycItem Mobileverify, Emailidverify, Aadhaarverify, Pancardverify, Gstinverify, Bankacverify, Voteridverify;
        private final String gstfilepath, bankpassbookfilepath, passportphotofilepath;

        public Kyc(JSONObject json) {
            Mobileverify = new KycItem(json.optJSONObject("Mobileverify"));
            Emailidverify = new KycItem(json.optJSONObject("Emailidverify"));
            Aadhaarverify = new KycItem(json.optJSONObject("Aadhaarverify"));
            Pancardverify = new KycItem(json.optJSONObject("Pancardverify"));
            Gstinverify = new KycItem(json.optJSONObject("Gstinverify"));
            Bankacverify = new KycItem(json.optJSONObject("Bankacverify"));
            Voteridverify = new KycItem(json.optJSONObject("Voteridverify"));
            gstfilepath = json.optString("gstfilepath");
            bankpassbookfilepath = json.optString("bankpassbookfilepath");
            passportphotofilepath = json.optString("passportphotofilepath");
        }

        public String getGstfilepath() { return gstfilepath; }
        public String getBankpassbookfilepath() { return bankpassbookfilepath; }
        public String getPassportphotofilepath() { return passportphotofilepath; }
    }

    /**
     * One verification block's flags, length limits and texts, each read with an opt getter.
     */
    public static class KycItem {
        public final boolean Enabled, Verify, Isverified, Ismandatory;
        public final int Minlength, Maxlength;
        public final String Title, Value, Number, Ifsc;

        public KycItem(JSONObject json) {
            // A missing block becomes an empty object, giving false flags, 0 lengths and ""
            // strings, so an absent item reads as disabled, unverified and not mandatory.
            if (json == null) json = new JSONObject();
            Enabled = json.optBoolean("Enabled");
            Verify = json.optBoolean("Verify");
            Isverified = json.optBoolean("Isverified");
            Ismandatory = json.optBoolean("Ismandatory");
            // optInt also takes a numeric string, so "10" gives 10; a missing or unparseable value
            // gives 0.
            Minlength = json.optInt("Minlength");
            Maxlength = json.optInt("Maxlength");
            Title = json.optString("Title");
            Value = json.optString("Value");
            Number = json.optString("Number");
            Ifsc = json.optString("Ifsc");
        }
    }
}

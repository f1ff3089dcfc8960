/*
 * Reads the KYC switches and two document names out of a settings JSON object once, in the
 * constructor, and exposes them through getters. All fields are final, so a change in the stored
 * settings needs a new SettingsResponse built from the new JSON; an existing instance keeps the
 * values it was built with.
 */
package com.gardavel.model;

import org.json.JSONObject;

/**
 * The stored /getsettings object as KycActivity reads it. JSON keys are the field names; a
 * missing key reads as false / "".
 */
public class SettingsResponse {

    /**
     * One switch per KYC document or option; each getter returns exactly what optBoolean read, so
     * false means either a false value or an absent key.
     */
    private final boolean enablekycaadhaarcopy, enablekyckycbusinessproof, enablekycselfie, enablekycpancardcopy,
            enablekycphotoatshop, enablekycgstcertificate, enablebankpassbook, enablekycpassportphoto, kycfilesshowgallery;
    private final String kycaadhaarcopyname, kycbusinessproofname;

    /**
     * json must not be null; each key is looked up by exactly the field's spelling, including
     * enablekyckycbusinessproof, so a key spelled differently on the server reads as false.
     */
    public SettingsResponse(JSONObject json) {
        enablekycaadhaarcopy = json.optBoolean("enablekycaadhaarcopy");
        enablekyckycbusinessproof = json.optBoolean("enablekyckycbusinessproof");
        enablekycselfie = json.optBoolean("enablekycselfie");
        enablekycpancardcopy = json.optBoolean("enablekycpancardcopy");
        enablekycphotoatshop = json.optBoolean("enablekycphotoatshop");
        enablekycgstcertificate = json.optBoolean("enablekycgstcertificate");
        enablebankpassbook = json.optBoolean("enablebankpassbook");
        enablekycpassportphoto = json.optBoolean("enablekycpassportphoto");
        kycfilesshowgallery = json.optBoolean("kycfilesshowgallery");
        // Callers get "" rather than null when either name is absent.
        kycaadhaarcopyname = json.optString("kycaadhaarcopyname");
        kycbusinessproofname = json.optString("kycbusinessproofname");
    }

    public boolean isEnablekycaadhaarcopy() { return enablekycaadhaarcopy; }
    public boolean isEnablekyckycbusinessproof() { return enablekyckycbusinessproof; }
    public boolean isEnablekycselfie() { return enablekycselfie; }
    public boolean isEnablekycpancardcopy() { return enablekycpancardcopy; }
    public boolean isEnablekycphotoatshop() { return enablekycphotoatshop; }
    public boolean isEnablekycgstcertificate() { return enablekycgstcertificate; }
    public boolean isEnablebankpassbook() { return enablebankpassbook; }
    public boolean isEnablekycpassportphoto() { return enablekycpassportphoto; }
    public boolean isKycfilesshowgallery() { return kycfilesshowgallery; }
    public String getKycaadhaarcopyname() { return kycaadhaarcopyname; }
    public String getKycbusinessproofname() { return kycbusinessproofname; }
}

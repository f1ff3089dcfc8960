// Stand-in for the backend's IPay DMR endpoints (ws/ipaydmr): remitter lookup, remitter registration and its OTP check.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

class IPayApi {

    static final String DMR = "/ws/ipaydmr/";

    static void register(Backend b) {
        b.route(DMR + "remitter_details", IPayApi::details);
        b.route(DMR + "remitter_resendotp", IPayApi::sendOtp);
        b.route(DMR + "remitter_validate", IPayApi::validate);
    }

    static JSONObject remitter(Backend b, String mobile) throws Exception {
        JSONArray all = b.data().getJSONArray("ipayremitters");
        for (int i = 0; i < all.length(); i++)
            if (all.getJSONObject(i).getString("mobile").equals(mobile))
                return all.getJSONObject(i);
        return null;
    }

    static String answer(String statuscode, String status) throws Exception {
        return Backend.status(statuscode, status).toString();
    }

    /** "TXN" with the remitter, its beneficiaries and history; "RNF" for an unknown number. */
    static String details(Map<String, String> p, Backend b) throws Exception {
        if (b.userByToken(p.get("apiToken")) == null)
            return Backend.expired();
        JSONObject r = remitter(b, p.getOrDefault("mobile", "").trim());
        if (r == null)
            return answer("RNF", "Remitter not found. Please register the remitter.");
        JSONObject remitter = new JSONObject().put("id", r.getString("id")).put("mobile", r.getString("mobile"))
                .put("name", r.getString("name")).put("pincode", r.getString("pincode"))
                .put("is_verified", r.getBoolean("verified") ? "1" : "0")
                .put("consumedlimit", Backend.money(r.getDouble("consumed")))
                .put("remaininglimit", Backend.money(r.getDouble("limit") - r.getDouble("consumed")));
        JSONObject data = new JSONObject().put("remitter", remitter)
                .put("beneficiary", r.getJSONArray("beneficiaries")).put("history", r.getJSONArray("history"));
        return Backend.status("TXN", "Transaction Successful").put("data", data).toString();
    }

    /** Registers a new remitter (or updates an unverified one) and sends it an OTP: "TXN" with the remitter id. */
    static String sendOtp(Map<String, String> p, Backend b) throws Exception {
        if (b.userByToken(p.get("apiToken")) == null)
            return Backend.expired();
        String mobile = p.getOrDefault("mobile", "").trim();
        String name = p.getOrDefault("name", "").trim(), surname = p.getOrDefault("surname", "").trim();
        String pincode = p.getOrDefault("pincode", "").trim();
        if (!mobile.matches("[6-9][0-9]{9}"))
            return answer("ERR", "Enter a valid 10 digit mobile number");
        JSONObject r = remitter(b, mobile);
        if (r != null && r.getBoolean("verified"))
            return answer("ERR", "Remitter is already registered and verified");
        // A new remitter needs every field; an unverified one keeps what is not sent again.
        if (r == null && (name.isEmpty() || surname.isEmpty()))
            return answer("ERR", "Enter the remitter's name and surname");
        if ((r == null || !pincode.isEmpty()) && !pincode.matches("[1-9][0-9]{5}"))
            return answer("ERR", "Enter a valid 6 digit pincode");
        if (r == null) {
            r = new JSONObject().put("id", "IR" + Backend.code(5)).put("mobile", mobile).put("verified", false)
                    .put("limit", 25000).put("consumed", 0).put("beneficiaries", new JSONArray()).put("history", new JSONArray());
            b.data().getJSONArray("ipayremitters").put(r);
        }
        if (!name.isEmpty())
            r.put("name", name);
        if (!surname.isEmpty())
            r.put("surname", surname);
        if (!pincode.isEmpty())
            r.put("pincode", pincode);
        String otp = Backend.code(6);
        r.put("otp", otp);
        b.sms(mobile, "Your remitter registration OTP is " + otp, otp);
        return Backend.status("TXN", "OTP sent to " + mobile)
                .put("data", new JSONObject().put("remitter", new JSONObject().put("id", r.getString("id")))).toString();
    }

    /** Checks the OTP sent to the remitter: "TXN" with is_verified "1" on success. */
    static String validate(Map<String, String> p, Backend b) throws Exception {
        if (b.userByToken(p.get("apiToken")) == null)
            return Backend.expired();
        JSONObject r = remitter(b, p.getOrDefault("mobile", "").trim());
        if (r == null || !r.getString("id").equals(p.get("remitter_id")))
            return answer("ERR", "Remitter not found");
        if (!r.has("otp") || !r.getString("otp").equals(p.getOrDefault("otp", "").trim()))
            return answer("ERR", "Invalid OTP");
        r.remove("otp");
        r.put("verified", true);
        return Backend.status("TXN", "Remitter verified successfully")
                .put("data", new JSONObject().put("remitter", new JSONObject().put("id", r.getString("id")).put("is_verified", "1")))
                .toString();
    }
}

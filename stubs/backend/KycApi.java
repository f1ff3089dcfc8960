// Stand-in for the backend's KYC endpoints: the ten verify URLs (mobile, e-mail and Aadhaar by OTP; PAN, GSTIN, bank
// account and voter ID against the record of issued documents, data-kyc.json "kycregistry"), the KYC upload
// (/updatekyc) and the stored documents, served over GET at IMG_URL + path (/kyc/<uid>/<name>.jpg).
// A user's KYC state is the user's own fields (kycstatus, kycremark, the item values, "verified", the document paths),
// which AccountApi's login answer carries. OTPs go out through Backend.sms and are checked against Backend.lastCode.
package backend;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

class KycApi {

    /** Upload parameter -> the user's field holding that document's stored path. */
    private static final String[][] DOCS = {{"aadhaarcopyfront", "aadhaarfilepath"}, {"aadhaarcopyback", "aadhaarfile2path"},
            {"pancopy", "pancardfilepath"}, {"profileimage", "profilepicturepath"}, {"shopimage", "shoppicturepath"},
            {"gstfile", "gstfilepath"}, {"bankpassbook", "bankpassbookfilepath"}, {"passportphoto", "passportphotofilepath"}};
    /** Upload parameter -> user field, for the typed details; the ones named in "verified" lose their mark when changed. */
    private static final String[][] FIELDS = {{"fname", "firstname"}, {"mname", "middlename"}, {"lname", "lastname"},
            {"outletname", "outletname"}, {"dob", "dob"}, {"pincode", "pincode"}, {"address", "address"}, {"city", "city"},
            {"district", "district"}, {"state", "state"}, {"email", "email"}, {"aadhaarnumber", "aadhaarnumber"},
            {"pancard", "pancard"}, {"gstin", "gstin"}, {"voteridnumber", "voterid"}, {"bankAccountNo", "bankaccount"},
            {"bankIfsc", "bankifsc"}};
    static final String FILES = "/kyc/";

    static void register(Backend b) throws Exception {
        b.route(Backend.BASE + "/kycverifymobilenumbersendotp", KycApi::mobileSend);
        b.route(Backend.BASE + "/kycverifymobilenumberverifyotp", (p, s) -> confirm(p, s, false));
        b.route(Backend.BASE + "/kycverifyemailsendotp", KycApi::emailSend);
        b.route(Backend.BASE + "/kycverifyemailverifyotp", (p, s) -> confirm(p, s, true));
        b.route(Backend.BASE + "/kycverifyaadhaarsendotp", KycApi::aadhaarSend);
        b.route(Backend.BASE + "/kycverifyaadhaarverifyotp", (p, s) -> confirm(p, s, false));
        b.route(Backend.BASE + "/kycverifypan", (p, s) -> document(p, s, "pancard", "pancard", "[A-Z]{5}[0-9]{4}[A-Z]", "PAN"));
        b.route(Backend.BASE + "/kycverifygst", (p, s) -> document(p, s, "gstin", "gstin",
                "[0-9]{2}[A-Z]{5}[0-9]{4}[A-Z][1-9A-Z]Z[0-9A-Z]", "GSTIN"));
        b.route(Backend.BASE + "/kycverifyvoterid", (p, s) -> document(p, s, "voteridnumber", "voterid", "[A-Z]{3}[0-9]{7}", "Voter ID"));
        b.route(Backend.BASE + "/kycverifybankac", KycApi::bank);
        b.route(Backend.BASE + "/updatekyc", KycApi::update);
        // Backend's routes answer text only; the stored images are bytes, so they get their own context on its server.
        b.server().createContext(FILES, ex -> file(b, ex));
    }

    static String mobileSend(Map<String, String> p, Backend b) throws Exception {
        JSONObject u = b.userByToken(p.get("apiToken"));
        if (u == null)
            return Backend.expired();
        String mobile = u.getString("mobile");
        return sendOtp(b, u, Backend.code(12), "mobile", mobile, mobile, "OTP sent to your mobile number " + mask(mobile),
                "Mobile number verified successfully");
    }

    static String emailSend(Map<String, String> p, Backend b) throws Exception {
        JSONObject u = b.userByToken(p.get("apiToken"));
        if (u == null)
            return Backend.expired();
        String email = p.getOrDefault("email", "").trim();
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))
            return Backend.failed("Enter a valid email address");
        return sendOtp(b, u, null, "email", email, email, "OTP sent to " + email, "Email verified successfully");
    }

    static String aadhaarSend(Map<String, String> p, Backend b) throws Exception {
        JSONObject u = b.userByToken(p.get("apiToken"));
        if (u == null)
            return Backend.expired();
        String aadhaar = p.getOrDefault("aadhaarnumber", "").trim();
        if (!aadhaar.matches("[2-9][0-9]{11}"))
            return Backend.failed("Enter a valid 12 digit Aadhaar number");
        JSONObject record = registry(b, "aadhaarnumber").optJSONObject(aadhaar);
        if (record == null)
            return Backend.failed("Aadhaar number " + aadhaar + " was not found");
        if (!holder(u, record))
            return Backend.failed("The name on this Aadhaar does not match your name");
        return sendOtp(b, u, Backend.code(12), "aadhaarnumber", aadhaar, record.getString("mobile"),
                "OTP sent to the mobile number linked with your Aadhaar " + mask(record.getString("mobile")),
                "Aadhaar verified successfully");
    }

    /**
     * Sends an OTP to `to` and keeps what its confirmation will verify, under the reference handed out (with its hash,
     * in the answer's "data") or, for e-mail (ref null), under the user.
     */
    static String sendOtp(Backend b, JSONObject u, String ref, String field, String value, String to, String status,
                          String done) throws Exception {
        String otp = Backend.code(6), uid = u.getString("uid");
        b.sms(to, "Your KYC verification OTP is " + otp, otp);
        String hash = sha256(uid + ":" + ref);
        otps(b).put(ref == null ? "email:" + uid : ref, new JSONObject().put("uid", uid).put("hash", hash)
                .put("field", field).put("value", value).put("to", to).put("done", done));
        JSONObject answer = Backend.status("SUCCESS", status);
        if (ref != null)
            answer.put("data", new JSONObject().put("otpreference", ref).put("hash", hash).toString());
        return answer.toString();
    }

    /** The second step of an OTP check: the pending OTP must be the user's, its hash the one issued, and the OTP the last one sent. */
    static String confirm(Map<String, String> p, Backend b, boolean email) throws Exception {
        JSONObject u = b.userByToken(p.get("apiToken"));
        if (u == null)
            return Backend.expired();
        String uid = u.getString("uid");
        String key = email ? "email:" + uid : p.getOrDefault("otpreference", "");
        JSONObject pending = otps(b).optJSONObject(key);
        if (pending == null || !pending.getString("uid").equals(uid) || (!email && !pending.getString("hash").equals(p.get("hash"))))
            return Backend.failed("No OTP is pending for this request. Please request a new OTP");
        if (!p.getOrDefault("otp", "").trim().equals(b.lastCode(pending.getString("to"))))
            return Backend.failed("Invalid OTP");
        otps(b).remove(key);
        verified(u, pending.getString("field"), pending.getString("value"));
        return Backend.ok(pending.getString("done"));
    }

    /** PAN, GSTIN, voter ID: the value must be well formed, on record, and held by the user. */
    static String document(Map<String, String> p, Backend b, String param, String field, String pattern, String title) throws Exception {
        JSONObject u = b.userByToken(p.get("apiToken"));
        if (u == null)
            return Backend.expired();
        String value = p.getOrDefault(param, "").trim().toUpperCase();
        if (!value.matches(pattern))
            return Backend.failed("Enter a valid " + title);
        JSONObject record = registry(b, field).optJSONObject(value);
        if (record == null)
            return Backend.failed(title + " " + value + " was not found");
        if (!holder(u, record))
            return Backend.failed("The name on this " + title + " does not match your name");
        verified(u, field, value);
        return Backend.ok(title + " verified: " + record.getString("name"));
    }

    static String bank(Map<String, String> p, Backend b) throws Exception {
        JSONObject u = b.userByToken(p.get("apiToken"));
        if (u == null)
            return Backend.expired();
        String account = p.getOrDefault("acnumber", "").trim(), ifsc = p.getOrDefault("ifsc", "").trim().toUpperCase();
        if (!account.matches("[0-9]{9,18}"))
            return Backend.failed("Enter a valid bank account number");
        if (!ifsc.matches("[A-Z]{4}0[A-Z0-9]{6}"))
            return Backend.failed("Enter a valid IFSC code");
        JSONObject record = registry(b, "bankaccount").optJSONObject(account);
        if (record == null || !record.getString("ifsc").equals(ifsc))
            return Backend.failed("No account " + account + " was found at " + ifsc);
        if (!holder(u, record))
            return Backend.failed("The account holder's name does not match your name");
        verified(u, "bankaccount", account);
        u.put("bankifsc", ifsc);
        return Backend.ok("Bank account verified: " + record.getString("name"));
    }

    /** Keeps the typed details and the posted images (Base64 JPEG, "" for none) and puts the KYC under screening. */
    static String update(Map<String, String> p, Backend b) throws Exception {
        JSONObject u = b.userByToken(p.get("apiToken"));
        if (u == null)
            return Backend.expired();
        String status = u.getString("kycstatus");
        if (!status.equals("REQUIRED") && !status.equals("REJECTED"))
            return Backend.failed("Your KYC is " + status + " and cannot be changed");
        if (p.getOrDefault("fname", "").trim().isEmpty() || p.getOrDefault("lname", "").trim().isEmpty())
            return Backend.failed("First and last name are required");
        if (!p.getOrDefault("dob", "").trim().matches("\\d{2}-\\d{2}-\\d{4}"))
            return Backend.failed("Enter a valid date of birth");
        Map<String[], String> images = new LinkedHashMap<>();
        boolean stored = false;
        for (String[] doc : DOCS) {
            String image = p.getOrDefault(doc[0], "").trim();
            stored |= !u.getString(doc[1]).isEmpty();
            if (image.isEmpty())
                continue;
            byte[] bytes;
            try {
                bytes = Base64.getDecoder().decode(image);
            } catch (IllegalArgumentException e) {
                return Backend.failed("The " + doc[0] + " document is not a valid image");
            }
            if (bytes.length < 3 || (bytes[0] & 0xff) != 0xff || (bytes[1] & 0xff) != 0xd8)
                return Backend.failed("The " + doc[0] + " document is not a JPEG image");
            images.put(doc, image);
        }
        if (images.isEmpty() && !stored)
            return Backend.failed("Attach at least one KYC document");
        JSONObject verified = u.getJSONObject("verified");
        for (String[] f : FIELDS) {
            if (!p.containsKey(f[0]))
                continue;
            String value = p.get(f[0]).trim();
            if (!value.equals(u.getString(f[1])))
                verified.remove(f[1]);
            u.put(f[1], value);
        }
        JSONObject files = b.data().getJSONObject("kycfiles");
        for (Map.Entry<String[], String> image : images.entrySet()) {
            String path = FILES + u.getString("uid") + "/" + image.getKey()[0] + "-" + Backend.code(6) + ".jpg";
            files.remove(u.getString(image.getKey()[1]));
            files.put(path, image.getValue());
            u.put(image.getKey()[1], path);
        }
        u.put("kycstatus", "SCREENING").put("kycremark", "Your documents are under review");
        return Backend.ok("KYC submitted successfully. Your documents are under review.");
    }

    static void file(Backend b, HttpExchange ex) throws IOException {
        String image;
        synchronized (b) {
            JSONObject files = b.data().optJSONObject("kycfiles");
            image = files == null ? null : files.optString(ex.getRequestURI().getPath(), null);
        }
        byte[] bytes = image == null ? ("No such file: " + ex.getRequestURI().getPath()).getBytes(StandardCharsets.UTF_8)
                : Base64.getDecoder().decode(image);
        Backend.send(ex, image == null ? 404 : 200, image == null ? "text/plain; charset=utf-8" : "image/jpeg", bytes);
    }

    static void verified(JSONObject u, String field, String value) throws Exception {
        u.put(field, value);
        u.getJSONObject("verified").put(field, true);
    }

    static boolean holder(JSONObject u, JSONObject record) throws Exception {
        return record.getString("name").equalsIgnoreCase((u.getString("firstname") + " " + u.getString("lastname")).trim());
    }

    static JSONObject registry(Backend b, String field) throws Exception {
        return b.data().getJSONObject("kycregistry").getJSONObject(field);
    }

    /** OTPs sent and not yet confirmed; kept in data() so that a reset drops them. */
    static JSONObject otps(Backend b) throws Exception {
        JSONObject o = b.data().optJSONObject("kycotps");
        if (o == null)
            b.data().put("kycotps", o = new JSONObject());
        return o;
    }

    static String mask(String mobile) {
        return "XXXXXX" + mobile.substring(Math.max(0, mobile.length() - 4));
    }

    static String sha256(String s) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte x : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8)))
            hex.append(String.format("%02x", x));
        return hex.toString();
    }
}

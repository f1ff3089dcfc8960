// Stand-in for the backend's account endpoints: login and login OTP, settings, forgot password, register, change password, profile, banks, remote config, logout.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class AccountApi {

    private static final String[] KYC_FILES = {"aadhaarfilepath", "aadhaarfile2path", "pancardfilepath", "profilepicturepath",
            "shoppicturepath", "gstfilepath", "bankpassbookfilepath", "passportphotofilepath"};

    static void register(Backend b) {
        b.route(Backend.BASE + "/login", AccountApi::login);
        b.route(Backend.BASE + "/loginOTP", AccountApi::loginOtp);
        b.route(Backend.BASE + "/getsettings", (p, s) -> new JSONObject(s.data().getJSONObject("settings").toString())
                .put("statuscode", "SUCCESS").put("status", "Settings").toString());
        b.route(Backend.BASE + "/forgot", AccountApi::forgot);
        b.route(Backend.BASE + "/register", AccountApi::register);
        b.route(Backend.BASE + "/change", AccountApi::change);
        b.route(Backend.BASE + "/updateprofile", AccountApi::updateProfile);
        b.route(Backend.BASE + "/banks", AccountApi::banks);
        b.route(Backend.BASE + "/logout", (p, s) -> {
            s.dropToken(p.get("apiToken"));
            return Backend.ok("Logged out successfully");
        });
        b.route("/remoteconfig", AccountApi::remoteConfig);
    }

    static String login(Map<String, String> p, Backend b) throws Exception {
        JSONObject u = b.user(p.getOrDefault("uid", "").trim());
        if (u == null || !u.getString("password").equals(p.get("pwd")))
            return Backend.failed("Invalid username or password");
        JSONObject answer;
        if (u.getString("otpstatus").equals("true")) {
            String otp = Backend.code(6);
            u.put("loginotp", otp);
            b.sms(u.getString("mobile"), "Your login OTP is " + otp, otp);
            answer = profile(u, b, "LOGINOTP", "OTP sent to your registered mobile number");
        } else {
            answer = profile(u, b, "SUCCESS", "Login successful");
            answer.put("apiToken", b.issueToken(u));
        }
        u.put("lastlogin", Backend.now()).put("lastactivity", Backend.now());
        return answer.toString();
    }

    static String loginOtp(Map<String, String> p, Backend b) throws Exception {
        JSONObject u = b.user(p.getOrDefault("uid", "").trim());
        if (u == null || !u.has("loginotp"))
            return Backend.failed("No OTP was sent for this user. Please login again.");
        String pwd = p.get("pwd");
        if (pwd != null && !pwd.isEmpty() && !u.getString("password").equals(pwd))
            return Backend.failed("Invalid username or password");
        if (!u.getString("loginotp").equals(p.getOrDefault("otp", "").trim()))
            return Backend.failed("Invalid OTP");
        u.remove("loginotp");
        return Backend.status("SUCCESS", "OTP verified").put("apiToken", b.issueToken(u)).toString();
    }

    /** The login answer: the user's fields (no secrets) with balances, notices, last recharge and KYC. */
    static JSONObject profile(JSONObject u, Backend b, String statuscode, String status) throws Exception {
        JSONObject o = new JSONObject(u.toString());
        o.remove("password");
        o.remove("loginotp");
        o.remove("verified");
        JSONObject verified = u.getJSONObject("verified");
        o.put("statuscode", statuscode).put("status", status)
                .put("balance", Backend.money(u.getDouble("balance")))
                .put("dmrbalance", Backend.money(u.getDouble("dmrbalance")))
                .put("isaadharverified", String.valueOf(verified.optBoolean("aadhaarnumber")))
                .put("ispancardverified", String.valueOf(verified.optBoolean("pancard")))
                .put("isgstinverified", String.valueOf(verified.optBoolean("gstin")))
                .put("validateaadharandpan", b.data().getJSONObject("settings").getString("aadhaarandpanvalidation"))
                .put("notices", b.data().getJSONArray("notices"))
                .put("lastrecharge", lastRecharge(u.getString("uid"), b))
                .put("kyc", kyc(u, b));
        return o;
    }

    /** The user's newest record (seed "history", then transactions) that names a provider: providername, mn, amt, timestamp, status. */
    static Object lastRecharge(String uid, Backend b) throws Exception {
        List<JSONObject> records = new ArrayList<>();
        JSONArray seed = b.data().optJSONArray("history");
        for (int i = 0; seed != null && i < seed.length(); i++)
            records.add(seed.getJSONObject(i));
        records.addAll(b.transactions);
        JSONObject last = null;
        for (JSONObject t : records)
            if (t.optString("uid").equals(uid) && t.has("providername")
                    && (last == null || t.getString("timestamp").compareTo(last.getString("timestamp")) >= 0))
                last = t;
        if (last == null)
            return JSONObject.NULL;
        return new JSONObject().put("providername", last.getString("providername")).put("mn", last.getString("mn"))
                .put("amt", last.getString("amt")).put("timestamp", last.getString("timestamp"))
                .put("status", last.getString("status"));
    }

    /** The KYC object: stored document paths, and one item per entry of data.kycitems, valued from the user's field. */
    static JSONObject kyc(JSONObject u, Backend b) throws Exception {
        JSONObject k = new JSONObject().put("aadhaarnumber", u.getString("aadhaarnumber")).put("pancard", u.getString("pancard"));
        for (String f : KYC_FILES)
            k.put(f, u.getString(f));
        JSONObject items = b.data().getJSONObject("kycitems");
        for (Iterator<String> names = items.keys(); names.hasNext(); ) {
            String name = names.next();
            JSONObject item = new JSONObject(items.getJSONObject(name).toString());
            String field = (String) item.remove("field");
            item.put("Isverified", u.getJSONObject("verified").optBoolean(field));
            if (name.equals("Bankacverify"))
                item.put("Number", u.getString("bankaccount")).put("Ifsc", u.getString("bankifsc"));
            else
                item.put("Value", u.getString(field));
            k.put(name, item);
        }
        return k;
    }

    static String forgot(Map<String, String> p, Backend b) throws Exception {
        String name = p.getOrDefault("uid", p.getOrDefault("username", p.getOrDefault("mobile", ""))).trim();
        JSONObject u = b.user(name);
        if (u == null)
            return Backend.failed("No user found with this user name");
        b.sms(u.getString("mobile"), "Your password is " + u.getString("password"), u.getString("password"));
        return Backend.ok("Your password has been sent to your registered mobile number");
    }

    static String register(Map<String, String> p, Backend b) throws Exception {
        String mobile = p.getOrDefault("mobile", "").trim();
        String name = p.getOrDefault("name", "").trim();
        if (!mobile.matches("[6-9][0-9]{9}"))
            return Backend.failed("Enter a valid 10 digit mobile number");
        if (name.isEmpty())
            return Backend.failed("Enter your name");
        JSONArray users = b.data().getJSONArray("users");
        for (int i = 0; i < users.length(); i++)
            if (users.getJSONObject(i).getString("uid").equals(mobile) || users.getJSONObject(i).getString("mobile").equals(mobile))
                return Backend.failed("This mobile number is already registered");
        int space = name.indexOf(' ');
        String password = Backend.code(6);
        users.put(b.newUser(new JSONObject().put("uid", mobile).put("mobile", mobile).put("password", password)
                .put("role", "Vendor").put("firstname", space < 0 ? name : name.substring(0, space))
                .put("lastname", space < 0 ? "" : name.substring(space + 1).trim()).put("outletname", name)
                .put("email", p.getOrDefault("email", "").trim()).put("address", p.getOrDefault("address", "").trim())
                .put("pincode", p.getOrDefault("Pincode", p.getOrDefault("pincode", "")).trim())
                .put("pancard", p.getOrDefault("pancard", "").trim().toUpperCase())));
        b.sms(mobile, "Welcome! Your login ID is " + mobile + " and your password is " + password, password);
        return Backend.ok("Registration successful. Your login details have been sent to " + mobile);
    }

    static String change(Map<String, String> p, Backend b) throws Exception {
        JSONObject u = b.userByToken(p.get("apiToken"));
        if (u == null)
            return Backend.expired();
        if (!u.getString("password").equals(p.get("oldpassword")))
            return Backend.failed("Old password is incorrect");
        String newPassword = p.getOrDefault("newpassword", "").trim();
        if (newPassword.isEmpty())
            return Backend.failed("Enter a new password");
        u.put("password", newPassword);
        b.dropTokens(u.getString("uid"));
        return Backend.ok("Password changed successfully. Please login again.");
    }

    static String updateProfile(Map<String, String> p, Backend b) throws Exception {
        JSONObject u = b.userByToken(p.get("apiToken"));
        if (u == null)
            return Backend.expired();
        String first = p.getOrDefault("fname", "").trim(), last = p.getOrDefault("lname", "").trim();
        String email = p.getOrDefault("email", "").trim(), dob = p.getOrDefault("dob", "").trim();
        if (first.isEmpty() || last.isEmpty())
            return Backend.failed("First and last name are required");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))
            return Backend.failed("Enter a valid email address");
        if (!dob.matches("\\d{2}-\\d{2}-\\d{4}|\\d{4}-\\d{2}-\\d{2}"))
            return Backend.failed("Enter a valid date of birth");
        String aadhaar = p.getOrDefault("aadhaarnumber", u.getString("aadhaarnumber")).trim();
        String pan = p.getOrDefault("pancard", u.getString("pancard")).trim().toUpperCase();
        String gstin = p.getOrDefault("gstin", u.getString("gstin")).trim().toUpperCase();
        if (!aadhaar.isEmpty() && !aadhaar.matches("[0-9]{12}"))
            return Backend.failed("Enter a valid 12 digit Aadhaar number");
        if (!pan.isEmpty() && !pan.matches("[A-Z]{5}[0-9]{4}[A-Z]"))
            return Backend.failed("Enter a valid PAN");
        u.put("firstname", first).put("lastname", last).put("email", email).put("dob", dob)
                .put("outletname", p.getOrDefault("outletname", u.getString("outletname")).trim())
                .put("aadhaarnumber", aadhaar).put("pancard", pan).put("gstin", gstin);
        return Backend.ok("Profile updated successfully");
    }

    static String banks(Map<String, String> p, Backend b) throws Exception {
        if (b.userByToken(p.get("apiToken")) == null)
            return Backend.expired();
        return Backend.status("SUCCESS", "Bank details").put("banks", b.data().getJSONArray("banks")).toString();
    }

    /** Key -> string; array values go as their JSON text, "{url}" becomes this server's address. */
    static String remoteConfig(Map<String, String> p, Backend b) throws Exception {
        JSONObject config = b.data().getJSONObject("remoteconfig");
        JSONObject o = new JSONObject();
        for (Iterator<String> keys = config.keys(); keys.hasNext(); ) {
            String key = keys.next();
            o.put(key, config.get(key).toString().replace("{url}", b.url()));
        }
        return o.toString();
    }
}

// Stand-in for the backend's payment endpoints: payment modes, payment requests (raise, list, delete, and the
// upline's accept/reject), credit and debit of a downline user's wallet, packages, create user, downline user lists.
// The downline of a user is the users whose parent (data.json users[].parent) is that user. Money moves between
// the two wallets and is recorded in Backend.transactions (type "credit"/"debit", see HistoryApi).
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

class PaymentApi {

    private static final List<String> ROLES = Arrays.asList("Vendor", "Dealer", "MDealer", "SDealer");

    static void register(Backend b) {
        b.route(Backend.BASE + "/paymentmodes", (p, s) -> s.userByToken(p.get("apiToken")) == null ? Backend.expired()
                : Backend.status("SUCCESS", "Payment modes").put("data", s.data().getJSONArray("paymentmodes")).toString());
        b.route(Backend.BASE + "/packages", (p, s) -> s.userByToken(p.get("apiToken")) == null ? Backend.expired()
                : Backend.status("SUCCESS", "Packages").put("data", s.data().getJSONArray("packages")).toString());
        b.route(Backend.BASE + "/paymentrequest", PaymentApi::raise);
        b.route(Backend.BASE + "/mypaymentrequests", (p, s) -> requests(p, s, true));
        b.route(Backend.BASE + "/paymentrequests", (p, s) -> requests(p, s, false));
        b.route(Backend.BASE + "/paymentrequestdelete", PaymentApi::delete);
        b.route(Backend.BASE + "/updatepaymentrequeststatus", PaymentApi::update);
        b.route(Backend.BASE + "/addbalance", (p, s) -> move(p, s, true));
        b.route(Backend.BASE + "/reversebalance", (p, s) -> move(p, s, false));
        b.route(Backend.BASE + "/createuser", PaymentApi::createUser);
        b.route(Backend.BASE + "/users", (p, s) -> users(p, s, ""));
        b.route(Backend.BASE + "/searchuser", (p, s) -> users(p, s, p.getOrDefault("input", "").trim()));
    }

    static String raise(Map<String, String> p, Backend b) throws Exception {
        JSONObject u = b.userByToken(p.get("apiToken"));
        if (u == null)
            return Backend.expired();
        if (!u.getString("allowrequestpayment").equals("true"))
            return Backend.failed("You are not allowed to raise payment requests");
        double amt = amount(p);
        if (amt <= 0)
            return Backend.failed("Enter a valid amount");
        if (find(b.data().getJSONArray("paymentmodes"), p.get("paymentmodeid")) == null)
            return Backend.failed("Select a payment mode");
        if (find(b.data().getJSONArray("banks"), p.get("bankid")) == null)
            return Backend.failed("Select a bank");
        String info = p.getOrDefault("paymentinfo", "").trim();
        if (info.isEmpty())
            return Backend.failed("Enter the payment information");
        JSONArray all = b.data().getJSONArray("paymentrequests");
        int id = 1001;
        for (int i = 0; i < all.length(); i++)
            id = Math.max(id, all.getJSONObject(i).getInt("id") + 1);
        all.put(new JSONObject().put("id", String.valueOf(id)).put("uid", u.getString("uid")).put("amount", amt)
                .put("paymentmodeid", p.get("paymentmodeid")).put("bankid", p.get("bankid")).put("paymentinfo", info)
                .put("status", "PENDING").put("timestamp", Backend.now()));
        return Backend.ok("Payment request of Rs " + Backend.money(amt) + " submitted. Request ID " + id);
    }

    /** The caller's own requests (mine) or those of the caller's downline, newest first. */
    static String requests(Map<String, String> p, Backend b, boolean mine) throws Exception {
        JSONObject u = b.userByToken(p.get("apiToken"));
        if (u == null)
            return Backend.expired();
        List<JSONObject> rows = new ArrayList<>();
        JSONArray all = b.data().getJSONArray("paymentrequests");
        for (int i = 0; i < all.length(); i++) {
            JSONObject r = all.getJSONObject(i);
            JSONObject from = b.user(r.getString("uid"));
            if (mine ? !from.getString("uid").equals(u.getString("uid")) : !from.optString("parent").equals(u.getString("uid")))
                continue;
            JSONObject mode = find(b.data().getJSONArray("paymentmodes"), r.getString("paymentmodeid"));
            JSONObject bank = find(b.data().getJSONArray("banks"), r.getString("bankid"));
            rows.add(new JSONObject().put("id", r.getString("id")).put("uid", from.getString("uid"))
                    .put("name", (from.optString("firstname") + " " + from.optString("lastname")).trim())
                    .put("amount", Backend.money(r.getDouble("amount")))
                    .put("paymentmode", mode == null ? "" : mode.getString("paymentmode"))
                    .put("bank", bank == null ? "" : bank.getString("bankname")).put("remark", r.getString("paymentinfo"))
                    .put("status", r.getString("status")).put("timestamp", r.getString("timestamp")));
        }
        rows.sort((x, y) -> y.optString("timestamp").compareTo(x.optString("timestamp")));
        return Backend.status("SUCCESS", rows.isEmpty() ? "No payment requests found" : "Payment requests")
                .put("data", new JSONArray(rows)).toString();
    }

    static String delete(Map<String, String> p, Backend b) throws Exception {
        JSONObject u = b.userByToken(p.get("apiToken"));
        if (u == null)
            return Backend.expired();
        JSONArray all = b.data().getJSONArray("paymentrequests");
        for (int i = 0; i < all.length(); i++) {
            JSONObject r = all.getJSONObject(i);
            if (!r.getString("id").equals(p.get("prid")) || !r.getString("uid").equals(u.getString("uid")))
                continue;
            if (!r.getString("status").equals("PENDING"))
                return Backend.failed("Only a pending request can be deleted");
            all.remove(i);
            return Backend.ok("Payment request " + r.getString("id") + " deleted");
        }
        return Backend.failed("No payment request found with ID " + p.get("prid"));
    }

    /** Accepts (the caller pays the amount into the requester's main wallet) or rejects a downline request. */
    static String update(Map<String, String> p, Backend b) throws Exception {
        JSONObject u = b.userByToken(p.get("apiToken"));
        if (u == null)
            return Backend.expired();
        if (!u.getString("allowupdatepaymentrequests").equals("true"))
            return Backend.failed("You are not allowed to update payment requests");
        String status = p.getOrDefault("status", "").trim();
        if (!status.equals("ACCEPTED") && !status.equals("REJECTED"))
            return Backend.failed("Unknown status " + status);
        JSONArray all = b.data().getJSONArray("paymentrequests");
        for (int i = 0; i < all.length(); i++) {
            JSONObject r = all.getJSONObject(i);
            JSONObject from = b.user(r.getString("uid"));
            if (!r.getString("id").equals(p.get("prid")) || !from.optString("parent").equals(u.getString("uid")))
                continue;
            if (!r.getString("status").equals("PENDING"))
                return Backend.failed("Payment request " + r.getString("id") + " is already " + r.getString("status"));
            if (status.equals("ACCEPTED")) {
                String refused = transfer(b, u, from, r.getDouble("amount"), "main", "Payment request " + r.getString("id"));
                if (refused != null)
                    return Backend.failed(refused);
            }
            r.put("status", status);
            return Backend.ok("Payment request " + r.getString("id") + " " + status.toLowerCase());
        }
        return Backend.failed("No payment request found with ID " + p.get("prid"));
    }

    /** Credit (the caller pays the downline user) or debit (the downline user pays back the caller). */
    static String move(Map<String, String> p, Backend b, boolean credit) throws Exception {
        JSONObject u = b.userByToken(p.get("apiToken"));
        if (u == null)
            return Backend.expired();
        if (!u.getString(credit ? "allowaddbalance" : "allowreversebalance").equals("true"))
            return Backend.failed("You are not allowed to " + (credit ? "credit" : "debit") + " balance");
        JSONObject other = b.user(p.getOrDefault("uid", "").trim());
        if (other == null || !other.optString("parent").equals(u.getString("uid")))
            return Backend.failed("User " + p.getOrDefault("uid", "").trim() + " is not in your downline");
        double amt = amount(p);
        if (amt <= 0)
            return Backend.failed("Enter a valid amount");
        if (find(b.data().getJSONArray("paymentmodes"), p.get("paymentmodeid")) == null)
            return Backend.failed("Select a payment mode");
        String wallet = "dmr".equals(p.get("type")) ? "dmr" : "main";
        String info = p.getOrDefault("paymentinfo", "").trim();
        String refused = credit ? transfer(b, u, other, amt, wallet, info) : transfer(b, other, u, amt, wallet, info);
        if (refused != null)
            return Backend.failed(refused);
        return Backend.ok("Rs " + Backend.money(amt) + (credit ? " credited to " : " debited from ") + other.getString("uid"));
    }

    /** Moves amt from one user's wallet to another's and records both sides; the refusal text, or null when done. */
    static String transfer(Backend b, JSONObject from, JSONObject to, double amt, String wallet, String info) throws Exception {
        String key = wallet.equals("dmr") ? "dmrbalance" : "balance";
        if (from.getDouble(key) < amt)
            return "Insufficient balance in the account of " + from.getString("uid");
        from.put(key, from.getDouble(key) - amt);
        to.put(key, to.getDouble(key) + amt);
        String tranid = Backend.code(10);
        b.transactions.add(new JSONObject().put("uid", from.getString("uid")).put("tranid", tranid).put("timestamp", Backend.now())
                .put("amt", Backend.money(amt)).put("status", "SUCCESS").put("wallet", wallet).put("type", "debit")
                .put("summary", "Balance transfer to " + to.getString("uid") + " " + info));
        b.transactions.add(new JSONObject().put("uid", to.getString("uid")).put("tranid", tranid).put("timestamp", Backend.now())
                .put("amt", Backend.money(amt)).put("status", "SUCCESS").put("wallet", wallet).put("type", "credit")
                .put("summary", "Balance received from " + from.getString("uid") + " " + info));
        return null;
    }

    static String createUser(Map<String, String> p, Backend b) throws Exception {
        JSONObject u = b.userByToken(p.get("apiToken"));
        if (u == null)
            return Backend.expired();
        String role = p.getOrDefault("role", "").trim();
        if (!ROLES.contains(role) || ROLES.indexOf(role) >= ROLES.indexOf(u.getString("role"))
                || !u.optString("allowcreate" + role.toLowerCase()).equals("true"))
            return Backend.failed("You are not allowed to create a user of role " + role);
        if (find(b.data().getJSONArray("packages"), p.get("packageid")) == null)
            return Backend.failed("Select a package");
        String mobile = p.getOrDefault("mobile", "").trim();
        String first = p.getOrDefault("fname", "").trim();
        if (!mobile.matches("[6-9][0-9]{9}"))
            return Backend.failed("Enter a valid 10 digit mobile number");
        if (first.isEmpty())
            return Backend.failed("Enter the first name");
        if (b.user(mobile) != null)
            return Backend.failed("This mobile number is already registered");
        String password = Backend.code(6);
        b.data().getJSONArray("users").put(b.newUser(new JSONObject().put("uid", mobile).put("mobile", mobile)
                .put("password", password).put("role", role).put("parent", u.getString("uid")).put("package", p.get("packageid"))
                .put("firstname", first).put("lastname", p.getOrDefault("lname", "").trim())
                .put("email", p.getOrDefault("email", "").trim()).put("outletname", p.getOrDefault("outletname", "").trim())));
        b.sms(mobile, "Welcome! Your login ID is " + mobile + " and your password is " + password, password);
        return Backend.ok("User " + mobile + " created. Login details have been sent to " + mobile);
    }

    /** The caller's downline users of the role, those matching the search text, paged by offset/rows. */
    static String users(Map<String, String> p, Backend b, String search) throws Exception {
        JSONObject u = b.userByToken(p.get("apiToken"));
        if (u == null)
            return Backend.expired();
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject d : HistoryApi.downline(b, u.getString("uid"))) {
            String name = (d.optString("firstname") + " " + d.optString("lastname")).trim();
            if (d.getString("role").equals(p.get("role"))
                    && (d.getString("uid") + " " + name.toLowerCase()).contains(search.toLowerCase()))
                rows.add(new JSONObject().put("username", d.getString("uid")).put("name", name)
                        .put("mobile", d.getString("mobile")).put("balance", Backend.money(d.getDouble("balance")))
                        .put("dmrbalance", Backend.money(d.getDouble("dmrbalance"))));
        }
        int offset = Math.max(0, number(p.get("offset"), 0)), size = Math.max(0, number(p.get("rows"), 50));
        List<JSONObject> page = rows.subList(Math.min(offset, rows.size()), Math.min(offset + size, rows.size()));
        return Backend.status("SUCCESS", page.isEmpty() ? "No users found" : "Users").put("data", new JSONArray(page)).toString();
    }

    static JSONObject find(JSONArray items, String id) throws Exception {
        for (int i = 0; i < items.length(); i++)
            if (items.getJSONObject(i).getString("id").equals(id))
                return items.getJSONObject(i);
        return null;
    }

    static double amount(Map<String, String> p) {
        try {
            double amt = Double.parseDouble(p.getOrDefault("amt", "").trim());
            return Double.isFinite(amt) ? amt : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static int number(String v, int otherwise) {
        try {
            return Integer.parseInt(v.trim());
        } catch (Exception e) {
            return otherwise;
        }
    }
}

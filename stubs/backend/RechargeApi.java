// Stand-in for the backend's recharge and bill-payment endpoints (recharge, operator from a number, view bill,
// DTH connection packages) and for the plan service the tariff URLs point at (mobile plans, R-offers, DTH plans,
// DTH customer info, DTH heavy refresh). Seed: data-recharge.json.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

class RechargeApi {

    /** The plan service's paths; the templates come from remoteconfig MPLAN_URL and settings urldthinfo / urldthheavy. */
    static final String MPLAN = "/ws/mplan";

    static void register(Backend b) {
        b.route(Backend.BASE + "/recharge", RechargeApi::recharge);
        b.route(Backend.BASE + "/getoperator", RechargeApi::getOperator);
        b.route("/ws/viewbill", RechargeApi::viewBill);
        b.route("/ws/dthcon/getplans", RechargeApi::dthPackages);
        b.route(MPLAN + "/plans", RechargeApi::plans);
        b.route(MPLAN + "/dthinfo", RechargeApi::dthInfo);
        b.route(MPLAN + "/dthheavy", RechargeApi::dthHeavy);
    }

    /**
     * Recharge or bill payment of amt to mn with operator op. Refusals before an operator is known answer FAILED;
     * every other outcome is recorded and answered as data {status, ec, remark, balance, tranid}, ec as
     * CommonCustomDialog reads it: 0 done, 2 balance too low, 3 bad number, 4 bad amount, 5 operator unavailable.
     */
    static String recharge(Map<String, String> p, Backend b) throws Exception {
        JSONObject u = b.userByToken(p.get("apiToken"));
        if (u == null)
            return Backend.expired();
        JSONObject op = operator(b, p.getOrDefault("op", "").trim());
        if (op == null)
            return Backend.failed("Select a valid operator");
        String type = op.getString("providertype");
        String mn = p.getOrDefault("mn", "").trim();
        // Electricity sends "account|customer mobile".
        String account = mn.contains("|") ? mn.substring(0, mn.indexOf('|')) : mn;
        String field1 = p.getOrDefault("field1", "").trim();
        double amt;
        try {
            amt = Double.parseDouble(p.getOrDefault("amt", "").trim());
        } catch (NumberFormatException e) {
            amt = 0;
        }
        JSONObject bill = find(b, "bills", op.getString("providercode"), "mn", account);
        JSONObject pack = type.equals("DTH CONNECTION") ? find(b, "dthpackages", op.getString("providercode"), "package_key", field1) : null;
        double balance = u.getDouble("balance");

        String status = "FAILED", ec, remark;
        if (!op.getString("isenabled").equals("true")) {
            ec = "5";
            remark = op.getString("providername") + " is not available right now";
        } else if (!validNumber(type, account)) {
            ec = "3";
            remark = "Invalid " + op.optString("mnlabel", "number") + " " + account;
        } else if (amt <= 0) {
            ec = "4";
            remark = "Enter a valid amount";
        } else if (bill != null && !bill.getString("maxbillamount").isEmpty() && amt > Double.parseDouble(bill.getString("maxbillamount"))) {
            ec = "4";
            remark = "The amount is more than the maximum bill amount of Rs " + bill.getString("maxbillamount");
        } else if (type.equals("DTH CONNECTION") && (pack == null || Double.parseDouble(pack.getString("amount")) != amt)) {
            ec = "4";
            remark = pack == null ? "Select a set-top box package" : "The amount does not match the package price of Rs " + pack.getString("amount");
        } else if (amt > balance) {
            ec = "2";
            remark = "Insufficient balance: your wallet has Rs " + Backend.money(balance);
        } else {
            balance -= amt;
            u.put("balance", balance);
            ec = "0";
            if (type.equals("DTH CONNECTION")) {
                status = "PENDING";
                remark = "Booking of " + pack.getString("name") + " accepted for " + account + ". Installation is pending.";
            } else {
                status = "SUCCESS";
                remark = op.getString("providername") + " " + account + " Rs " + Backend.money(amt) + " successful";
            }
            if (type.equals("DTH"))
                topUp(b, op.getString("providercode"), account, amt);
            if (bill != null && amt >= Double.parseDouble(bill.getString("billamount")))
                bill.put("paid", true).put("paidon", Backend.now());
        }
        String tranid = "RC" + Backend.code(8);
        JSONObject t = new JSONObject().put("uid", u.getString("uid")).put("tranid", tranid).put("timestamp", Backend.now())
                .put("type", "recharge").put("providername", op.getString("providername"))
                .put("providercode", op.getString("providercode")).put("providertype", type).put("mn", account)
                .put("amt", Backend.money(Math.max(amt, 0))).put("status", status).put("field1", field1)
                .put("field2", p.getOrDefault("field2", "")).put("summary", remark);
        if (!status.equals("FAILED"))
            t.put("optranid", op.getString("providercode") + Backend.code(10));
        b.transactions.add(t);
        JSONObject data = new JSONObject().put("status", status).put("ec", ec).put("remark", remark)
                .put("balance", Backend.money(balance)).put("tranid", tranid);
        return Backend.status("SUCCESS", remark).put("data", data).toString();
    }

    static boolean validNumber(String type, String number) {
        if (type.equals("Prepaid") || type.equals("Postpaid") || type.equals("Data Card") || type.equals("DTH CONNECTION"))
            return number.matches("[6-9][0-9]{9}");
        return number.matches("[0-9A-Za-z]{4,20}");
    }

    /** A DTH recharge adds to the subscriber's balance; a balance that covers the monthly recharge makes it Active. */
    static void topUp(Backend b, String code, String tel, double amt) throws Exception {
        JSONObject c = find(b, "dthcustomers", code, "tel", tel);
        if (c == null)
            return;
        double bal = Double.parseDouble(c.getString("Balance")) + amt;
        c.put("Balance", Backend.money(bal));
        if (bal >= Double.parseDouble(c.getString("MonthlyRecharge")))
            c.put("status", "Active");
    }

    /** The operator of a number's first 4 digits (the app sends the 4 digits or the whole number). */
    static String getOperator(Map<String, String> p, Backend b) throws Exception {
        if (b.userByToken(p.get("apiToken")) == null)
            return Backend.expired();
        String mn = p.getOrDefault("mn", "").trim();
        if (!mn.matches("[0-9]{4,}"))
            return Backend.failed("Enter at least the first 4 digits of the number");
        JSONArray series = b.data().getJSONArray("numberseries");
        for (int i = 0; i < series.length(); i++) {
            JSONObject s = series.getJSONObject(i);
            if (mn.startsWith(s.getString("series")))
                return Backend.status("SUCCESS", "Operator found").put("providercode", s.getString("providercode"))
                        .put("circle", s.getString("circle")).toString();
        }
        return Backend.failed("No operator found for " + mn);
    }

    /** The unpaid bill of account mn with operator op; field1 must match the bill's billing unit where it has one. */
    static String viewBill(Map<String, String> p, Backend b) throws Exception {
        if (b.userByToken(p.get("apiToken")) == null)
            return Backend.expired();
        String mn = p.getOrDefault("mn", "").trim();
        JSONObject bill = find(b, "bills", p.getOrDefault("op", "").trim(), "mn", mn);
        if (bill == null)
            return Backend.failed("No bill found for " + mn);
        if (!bill.getString("field1").isEmpty() && !bill.getString("field1").equals(p.getOrDefault("field1", "").trim()))
            return Backend.failed("Account " + mn + " does not belong to this billing unit");
        if (bill.getBoolean("paid"))
            return Backend.failed("No bill due: the bill " + bill.getString("billnumber") + " is paid");
        JSONObject o = new JSONObject();
        for (String k : new String[]{"customername", "billnumber", "billamount", "billdate", "billperiod", "duedate", "maxbillamount"})
            o.put(k, bill.getString(k));
        return Backend.status("SUCCESS", "Bill fetched").put("data", new JSONArray().put(o)).toString();
    }

    /** The set-top box packages of a DTH CONNECTION operator. */
    static String dthPackages(Map<String, String> p, Backend b) throws Exception {
        if (b.userByToken(p.get("apiToken")) == null)
            return Backend.expired();
        String op = p.getOrDefault("op", "").trim();
        JSONArray out = new JSONArray();
        JSONArray all = b.data().getJSONArray("dthpackages");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("op").equals(op)) {
                JSONObject pack = new JSONObject(all.getJSONObject(i).toString());
                pack.remove("op");
                out.put(pack);
            }
        }
        if (out.length() == 0)
            return Backend.failed("No set-top box packages for this operator");
        return Backend.status("SUCCESS", out.length() + " packages").put("data", out).toString();
    }

    /**
     * Plan service: operator is a plan name of remoteconfig MPLAN_DTH_OP (DTH plans) or MPLAN_OP; with a circle
     * the circle's plans, without one the R-offers of the number tel. Plans are grouped by category.
     */
    static String plans(Map<String, String> p, Backend b) throws Exception {
        if (b.userByToken(p.get("apiToken")) == null)
            return plansFailed("Session expired. Please login again.");
        String name = p.getOrDefault("operator", ""), circle = p.getOrDefault("circle", "").trim(), tel = p.getOrDefault("tel", "").trim();
        String dth = code(b, "MPLAN_DTH_OP", "plan", name);
        String mobile = code(b, "MPLAN_OP", circle.isEmpty() ? "roffer" : "simple", name);
        if (dth == null && mobile == null)
            return plansFailed("Plans are not available for " + name);
        if (dth == null && circle.isEmpty()) {
            JSONArray offers = new JSONArray();
            JSONArray all = b.data().getJSONArray("roffers");
            for (int i = 0; i < all.length(); i++) {
                JSONObject o = all.getJSONObject(i);
                if (o.getString("op").equals(mobile) && o.getString("tel").equals(tel))
                    offers.put(new JSONObject().put("rs", o.getString("rs")).put("desc", o.getString("desc")));
            }
            if (offers.length() == 0)
                return plansFailed("No offers for " + tel);
            return new JSONObject().put("status", "1").put("tel", tel).put("operator", name).put("records", offers).toString();
        }
        JSONObject records = new JSONObject();
        JSONArray all = b.data().getJSONArray(dth != null ? "dthplans" : "mobileplans");
        for (int i = 0; i < all.length(); i++) {
            JSONObject o = all.getJSONObject(i);
            if (o.getString("op").equals(dth != null ? dth : mobile) && (dth != null || o.getString("circle").equals(circle))) {
                JSONObject plan = new JSONObject(o.toString());
                plan.remove("op");
                plan.remove("circle");
                String category = (String) plan.remove("category");
                if (!records.has(category))
                    records.put(category, new JSONArray());
                records.getJSONArray(category).put(plan);
            }
        }
        if (records.length() == 0)
            return plansFailed("No plans found for " + name + (circle.isEmpty() ? "" : " in this circle"));
        return new JSONObject().put("status", "1").put("operator", name).put("circle", circle).put("records", records).toString();
    }

    /** Plan service: the DTH account of subscriber tel with the operator named operator (remoteconfig MPLAN_DTH_OP custinfo). */
    static String dthInfo(Map<String, String> p, Backend b) throws Exception {
        if (b.userByToken(p.get("apiToken")) == null)
            return plansFailed("Session expired. Please login again.");
        String tel = p.getOrDefault("tel", "").trim();
        JSONObject c = find(b, "dthcustomers", code(b, "MPLAN_DTH_OP", "custinfo", p.getOrDefault("operator", "")), "tel", tel);
        if (c == null)
            return plansFailed("No subscriber found with id " + tel);
        JSONObject record = new JSONObject(c.toString());
        record.remove("op");
        record.remove("tel");
        record.remove("lastheavyrefresh");
        return new JSONObject().put("status", "1").put("tel", tel).put("operator", p.get("operator"))
                .put("records", new JSONArray().put(record)).toString();
    }

    /** Plan service: a heavy refresh (channel signal resend) for an Active subscriber. */
    static String dthHeavy(Map<String, String> p, Backend b) throws Exception {
        if (b.userByToken(p.get("apiToken")) == null)
            return plansFailed("Session expired. Please login again.");
        String tel = p.getOrDefault("tel", "").trim();
        JSONObject c = find(b, "dthcustomers", code(b, "MPLAN_DTH_OP", "custinfo", p.getOrDefault("operator", "")), "tel", tel);
        if (c == null)
            return plansFailed("No subscriber found with id " + tel);
        if (!c.getString("status").equals("Active"))
            return plansFailed("Subscriber " + tel + " is " + c.getString("status") + ": recharge before a heavy refresh");
        c.put("lastheavyrefresh", Backend.now());
        return new JSONObject().put("status", "1").put("tel", tel).put("operator", p.get("operator"))
                .put("records", new JSONArray().put(new JSONObject().put("desc",
                        "Heavy refresh sent to " + tel + ". Keep the set-top box on for 15 minutes."))).toString();
    }

    static String plansFailed(String message) throws Exception {
        return new JSONObject().put("status", "0").put("message", message).toString();
    }

    /** The operator code whose remoteconfig tariff entry (list MPLAN_OP or MPLAN_DTH_OP) has this name under key. */
    static String code(Backend b, String list, String key, String name) throws Exception {
        JSONArray tariffs = b.data().getJSONObject("remoteconfig").getJSONArray(list);
        for (int i = 0; i < tariffs.length(); i++)
            if (tariffs.getJSONObject(i).getString(key).equals(name) && !name.isEmpty())
                return tariffs.getJSONObject(i).getString("code");
        return null;
    }

    static JSONObject operator(Backend b, String code) throws Exception {
        JSONArray ops = b.data().getJSONArray("operators");
        for (int i = 0; i < ops.length(); i++)
            if (ops.getJSONObject(i).getString("providercode").equals(code) && !ops.getJSONObject(i).getString("providertype").equals("DMR"))
                return ops.getJSONObject(i);
        return null;
    }

    /** The entry of seed list `list` with operator code op and the given key value, or null. */
    static JSONObject find(Backend b, String list, String op, String key, String value) throws Exception {
        JSONArray all = b.data().getJSONArray(list);
        for (int i = 0; i < all.length(); i++) {
            JSONObject o = all.getJSONObject(i);
            if (o.getString("op").equals(op) && o.getString(key).equals(value))
                return o;
        }
        return null;
    }
}

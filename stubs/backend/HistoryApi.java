// Stand-in for the backend's history endpoints: recharge and DMR history, complaints, transaction search, wallet
// statements, recharge commission, downline users and their transactions, and the day's report.
//
// Every answer is computed from one record of wallet movements: data-history.json's "history" (the seed, older)
// followed by Backend.transactions (appended by the other groups during the run). Keys read from a record:
// uid, tranid, timestamp (yyyy-MM-dd'T'HH:mm:ss), amt, status (SUCCESS/PENDING/FAILED), wallet ("main" or "dmr",
// default "main"), type ("recharge", "transfer" or "DMR" for a money transfer, "credit"/"refund" for money received,
// "debit" for money sent to another user), providername and mn (a recharge or bill), optional: deduction (signed,
// negative = debit; default -amt, or +amt for credit/refund), summary (default from providername/mn or a transfer's
// name/account, and amt), commission, surcharge, optranid,
// isrefundprocessed ("Complain" unless set). A FAILED record moves no money. Each row's balance is the wallet's
// balance after it, counted back from the user's present balance.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

class HistoryApi {

    static void register(Backend b) {
        b.route(Backend.BASE + "/transactions", (p, s) -> history(p, s, false));
        b.route(Backend.BASE + "/transactionsdmr", (p, s) -> history(p, s, true));
        b.route(Backend.BASE + "/complaint", HistoryApi::complaint);
        b.route(Backend.BASE + "/tranSearch", HistoryApi::search);
        b.route(Backend.BASE + "/mystatementnew", (p, s) -> statement(p, s, "main"));
        b.route(Backend.BASE + "/mystatementnewdmr", (p, s) -> statement(p, s, "dmr"));
        b.route(Backend.BASE + "/commission", HistoryApi::commission);
        b.route(Backend.BASE + "/getdownlineusers", HistoryApi::downlineUsers);
        b.route(Backend.BASE + "/getdownlinetransactions", HistoryApi::downlineTransactions);
        b.route(Backend.BASE + "/todaysreport", (p, s) -> report(p, s, "main"));
        b.route(Backend.BASE + "/todaysreportdmr", (p, s) -> report(p, s, "dmr"));
    }

    /** Recharges (dmr=false) or money transfers (dmr=true) of the user, newest first, by dt1..dt2, mn, status, offset/rows. */
    static String history(Map<String, String> p, Backend b, boolean dmr) throws Exception {
        JSONObject u = b.userByToken(p.get("apiToken"));
        if (u == null)
            return Backend.expired();
        String mn = p.getOrDefault("mn", "").trim(), status = p.getOrDefault("status", "").trim();
        List<JSONObject> rows = select(b, u.getString("uid"), p, t -> (dmr ? isTransfer(t) : t.has("providername"))
                && t.optString("mn").contains(mn) && (status.isEmpty() || status.equalsIgnoreCase(t.optString("status"))));
        return list(page(rows, p), "transactions");
    }

    static String complaint(Map<String, String> p, Backend b) throws Exception {
        JSONObject u = b.userByToken(p.get("apiToken"));
        if (u == null)
            return Backend.expired();
        String reqid = p.getOrDefault("reqid", "").trim();
        for (JSONObject t : all(b)) {
            if (!t.optString("uid").equals(u.getString("uid")) || reqid.isEmpty() || !t.optString("tranid").equals(reqid))
                continue;
            if (t.optString("status").equals("FAILED"))
                return Backend.failed("A complaint can be raised only for a successful or pending transaction");
            if (!t.optString("isrefundprocessed", "Complain").equals("Complain"))
                return Backend.failed("A complaint is already registered for this transaction");
            JSONArray complaints = b.data().optJSONArray("complaints");
            if (complaints == null)
                b.data().put("complaints", complaints = new JSONArray());
            String id = "C" + (1001 + complaints.length());
            complaints.put(new JSONObject().put("id", id).put("uid", u.getString("uid")).put("tranid", reqid)
                    .put("timestamp", Backend.now()).put("status", "OPEN"));
            t.put("isrefundprocessed", "Complained");
            return Backend.ok("Complaint registered for transaction " + reqid + ". Complaint ID " + id);
        }
        return Backend.failed("No transaction found with ID " + reqid);
    }

    /** The user's recharges and transfers whose number contains mn, or whose transaction id is mn. */
    static String search(Map<String, String> p, Backend b) throws Exception {
        JSONObject u = b.userByToken(p.get("apiToken"));
        if (u == null)
            return Backend.expired();
        String mn = p.getOrDefault("mn", "").trim();
        if (mn.isEmpty())
            return Backend.failed("Enter a mobile number or transaction ID to search");
        List<JSONObject> rows = select(b, u.getString("uid"), p, t -> (t.has("providername") || isTransfer(t))
                && (t.optString("mn").contains(mn) || t.optString("tranid").equals(mn)));
        return list(page(rows, p), "transactions");
    }

    /** The wallet's movements (FAILED records moved nothing) in dt1..dt2, newest first, paged. */
    static String statement(Map<String, String> p, Backend b, String wallet) throws Exception {
        JSONObject u = b.userByToken(p.get("apiToken"));
        if (u == null)
            return Backend.expired();
        List<JSONObject> rows = select(b, u.getString("uid"), p, t -> wallet(t).equals(wallet) && effect(t) != 0);
        return list(page(rows, p), "statement entries");
    }

    /** Operators with their commission slabs (data-history.json "commission"). */
    static String commission(Map<String, String> p, Backend b) throws Exception {
        if (b.userByToken(p.get("apiToken")) == null)
            return Backend.expired();
        return Backend.status("SUCCESS", "Recharge commission").put("data", b.data().getJSONArray("commission")).toString();
    }

    /** The users whose parent is the caller. */
    static String downlineUsers(Map<String, String> p, Backend b) throws Exception {
        JSONObject u = b.userByToken(p.get("apiToken"));
        if (u == null)
            return Backend.expired();
        JSONArray out = new JSONArray();
        for (JSONObject d : downline(b, u.getString("uid")))
            out.put(new JSONObject().put("uid", d.getString("uid")).put("role", d.optString("role"))
                    .put("name", (d.optString("firstname") + " " + d.optString("lastname")).trim()));
        return Backend.status("SUCCESS", out.length() == 0 ? "No downline users found" : "Downline users").put("data", out).toString();
    }

    /** The recharges and transfers of one downline user (uid) in dt1..dt2, paged. */
    static String downlineTransactions(Map<String, String> p, Backend b) throws Exception {
        JSONObject u = b.userByToken(p.get("apiToken"));
        if (u == null)
            return Backend.expired();
        String uid = p.getOrDefault("uid", "").trim();
        for (JSONObject d : downline(b, u.getString("uid")))
            if (d.getString("uid").equals(uid))
                return list(page(select(b, uid, p, t -> t.has("providername") || isTransfer(t)), p), "transactions");
        return Backend.failed("User " + uid + " is not in your downline");
    }

    /** Opening and closing balance of the wallet around dt1..dt2 and the totals of the movements inside it. */
    static String report(Map<String, String> p, Backend b, String wallet) throws Exception {
        JSONObject u = b.userByToken(p.get("apiToken"));
        if (u == null)
            return Backend.expired();
        String from = day(p.get("dt1")), to = day(p.get("dt2"));
        if (from.isEmpty() || to.isEmpty())
            return Backend.failed("Select both dates");
        if (from.compareTo(to) > 0)
            return Backend.failed("The from date is after the to date");
        double closing = u.getDouble(wallet.equals("dmr") ? "dmrbalance" : "balance");
        double inRange = 0, add = 0, transfer = 0, recharge = 0, refund = 0, commission = 0, surcharge = 0;
        for (JSONObject t : all(b)) {
            if (!t.optString("uid").equals(u.getString("uid")) || !wallet(t).equals(wallet))
                continue;
            String d = t.optString("timestamp").length() < 10 ? "" : t.getString("timestamp").substring(0, 10);
            double e = effect(t);
            if (d.compareTo(to) > 0)
                closing -= e;
            if (d.compareTo(from) < 0 || d.compareTo(to) > 0)
                continue;
            inRange += e;
            if (t.optString("status").equals("FAILED"))
                continue;
            if (t.has("providername") || isTransfer(t))
                recharge += t.optDouble("amt", 0);
            else if (e > 0 && t.optString("type").equals("refund"))
                refund += e;
            else if (e > 0)
                add += e;
            else
                transfer -= e;
            commission += t.optDouble("commission", 0);
            surcharge += t.optDouble("surcharge", 0);
        }
        return Backend.status("SUCCESS", "Report").put("user", u.getString("uid") + " - " + (u.optString("firstname") + " " + u.optString("lastname")).trim())
                .put("openingbal", Backend.money(closing - inRange)).put("closingbalance", Backend.money(closing))
                .put("addbalance", Backend.money(add)).put("baltransfer", Backend.money(transfer))
                .put("totalrecharge", Backend.money(recharge)).put("addoldrefund", Backend.money(refund))
                .put("commission", Backend.money(commission)).put("surcharge", Backend.money(surcharge)).toString();
    }

    /** Seed records, then the run's, oldest first. */
    static List<JSONObject> all(Backend b) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        JSONArray seed = b.data().optJSONArray("history");
        for (int i = 0; seed != null && i < seed.length(); i++)
            out.add(seed.getJSONObject(i));
        out.addAll(b.transactions);
        out.sort((x, y) -> x.optString("timestamp").compareTo(y.optString("timestamp")));
        return out;
    }

    /** The user's records matching the test and the request's dt1..dt2, newest first, as answer rows. */
    static List<JSONObject> select(Backend b, String uid, Map<String, String> p, Predicate<JSONObject> test) throws Exception {
        String from = day(p.get("dt1")), to = day(p.get("dt2"));
        JSONObject owner = b.user(uid);
        double main = owner.getDouble("balance"), dmr = owner.getDouble("dmrbalance");
        List<JSONObject> all = all(b), out = new ArrayList<>();
        for (int i = all.size() - 1; i >= 0; i--) {
            JSONObject t = all.get(i);
            if (!t.optString("uid").equals(uid))
                continue;
            double after = wallet(t).equals("dmr") ? dmr : main;
            if (wallet(t).equals("dmr"))
                dmr -= effect(t);
            else
                main -= effect(t);
            String d = t.optString("timestamp").length() < 10 ? "" : t.getString("timestamp").substring(0, 10);
            if ((!from.isEmpty() && d.compareTo(from) < 0) || (!to.isEmpty() && d.compareTo(to) > 0) || !test.test(t))
                continue;
            double amt = t.optDouble("amt", 0);
            out.add(new JSONObject().put("tranid", t.optString("tranid")).put("timestamp", t.optString("timestamp"))
                    .put("uid", uid).put("providername", t.optString("providername")).put("mn", t.optString("mn"))
                    .put("amt", Backend.money(amt)).put("status", t.optString("status"))
                    .put("deduction", Backend.money(signed(t))).put("balance", Backend.money(after))
                    .put("summary", t.optString("summary", summary(t, amt)))
                    .put("optranid", t.optString("optranid")).put("isrefundprocessed", t.optString("isrefundprocessed", "Complain")));
        }
        return out;
    }

    static List<JSONObject> page(List<JSONObject> rows, Map<String, String> p) {
        int offset = number(p, "offset", 0), count = number(p, "rows", 50);
        return rows.subList(Math.min(offset, rows.size()), Math.min(offset + count, rows.size()));
    }

    static int number(Map<String, String> p, String key, int otherwise) {
        String v = p.getOrDefault(key, "").trim();
        return v.isEmpty() ? otherwise : Integer.parseInt(v);
    }

    static String list(List<JSONObject> rows, String what) throws Exception {
        return Backend.status("SUCCESS", rows.isEmpty() ? "No " + what + " found" : what)
                .put("data", new JSONArray(rows)).toString();
    }

    static List<JSONObject> downline(Backend b, String uid) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        JSONArray users = b.data().getJSONArray("users");
        for (int i = 0; i < users.length(); i++)
            if (users.getJSONObject(i).optString("parent").equals(uid))
                out.add(users.getJSONObject(i));
        return out;
    }

    static boolean isTransfer(JSONObject t) {
        return t.optString("type").equals("transfer") || t.optString("type").equals("DMR");
    }

    static String summary(JSONObject t, double amt) {
        if (t.has("name"))
            return "Transfer to " + t.optString("name") + " A/c " + t.optString("account") + " Rs " + Backend.money(amt);
        return (t.optString("providername", t.optString("type")) + " " + t.optString("mn") + " Rs " + Backend.money(amt)).trim();
    }

    static String wallet(JSONObject t) {
        return t.optString("wallet", "main");
    }

    /** The record's amount with its sign: negative takes money out of the wallet. */
    static double signed(JSONObject t) {
        if (t.has("deduction"))
            return t.optDouble("deduction", 0);
        String type = t.optString("type");
        return (type.equals("credit") || type.equals("refund") ? 1 : -1) * t.optDouble("amt", 0);
    }

    static double effect(JSONObject t) {
        return t.optString("status").equals("FAILED") ? 0 : signed(t);
    }

    /** dd-MM-yyyy (the app's form) or yyyy-MM-dd as yyyy-MM-dd; blank stays blank. */
    static String day(String date) {
        String d = date == null ? "" : date.trim();
        return d.matches("\\d{2}-\\d{2}-\\d{4}") ? d.substring(6) + "-" + d.substring(3, 5) + "-" + d.substring(0, 2) : d;
    }
}

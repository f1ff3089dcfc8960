// Stand-in for the backend's RBL DMR endpoints (ws/rbldmr: Login, KeepAlive, QueryRegistration, QueryBeneficiaryList) and the RBL transfer (ws/mobile/v5/Recharge, op 89).
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

class RblApi {

    static final String DMR = "/ws/rbldmr/";
    static final String TRANSFER_OP = "89";

    static void register(Backend b) {
        b.route(DMR + "Login", RblApi::login);
        b.route(DMR + "KeepAlive", (p, s) -> session(p, s) ? answer("0", "Session is alive") : answer("1", "Session expired"));
        b.route(DMR + "QueryRegistration", RblApi::queryRegistration);
        b.route(DMR + "QueryBeneficiaryList", RblApi::beneficiaries);
        b.route(Backend.BASE + "/Recharge", RblApi::transfer);
    }

    static String answer(String statuscode, String status) throws Exception {
        return Backend.status(statuscode, status).toString();
    }

    static JSONObject sessions(Backend b) throws Exception {
        if (!b.data().has("rblsessions"))
            b.data().put("rblsessions", new JSONObject());
        return b.data().getJSONObject("rblsessions");
    }

    /** True when the request's SessionID was issued by Login to the apiToken's user. */
    static boolean session(Map<String, String> p, Backend b) throws Exception {
        JSONObject u = b.userByToken(p.get("apiToken"));
        String id = p.getOrDefault("SessionID", "");
        return u != null && sessions(b).optString(id).equals(u.getString("uid"));
    }

    static JSONObject sender(Backend b, String mobile) throws Exception {
        JSONArray all = b.data().getJSONArray("rblsenders");
        for (int i = 0; i < all.length(); i++)
            if (all.getJSONObject(i).getString("mobile").equals(mobile))
                return all.getJSONObject(i);
        return null;
    }

    static String login(Map<String, String> p, Backend b) throws Exception {
        JSONObject u = b.userByToken(p.get("apiToken"));
        if (u == null)
            return Backend.expired();
        String id = "RS" + Backend.code(12);
        sessions(b).put(id, u.getString("uid"));
        return Backend.status("0", "Login successful").put("SessionID", id).toString();
    }

    static String queryRegistration(Map<String, String> p, Backend b) throws Exception {
        if (!session(p, b))
            return answer("1", "RBL session expired. Please try again.");
        JSONObject s = sender(b, p.getOrDefault("Mobile", "").trim());
        if (s == null)
            return answer("2", "Sender is not registered with RBL");
        return Backend.status("0", "Sender found").put("Mobile", s.getString("mobile"))
                .put("RemitterCode", s.getString("remittercode")).put("Name", s.getString("name"))
                .put("Gender", s.getString("gender")).put("Limit", String.valueOf(s.getLong("limit"))).toString();
    }

    static String beneficiaries(Map<String, String> p, Backend b) throws Exception {
        if (!session(p, b))
            return answer("1", "RBL session expired. Please try again.");
        JSONObject s = sender(b, p.getOrDefault("Mobile", "").trim());
        if (s == null)
            return answer("2", "Sender is not registered with RBL");
        return Backend.status("0", "Beneficiary list").put("beneficiaries", s.getJSONArray("beneficiaries")).toString();
    }

    /** The wallet a transfer draws on: the DMR balance when the user keeps one apart, else the main balance. */
    static String wallet(JSONObject u) throws Exception {
        return u.optString("separatedmrbalance").equals("true") ? "dmrbalance" : "balance";
    }

    /** A transfer the server took, with its outcome; ec as CommonCustomDialog reads it. */
    static String result(String status, String ec, String remark, JSONObject u) throws Exception {
        JSONObject data = new JSONObject().put("status", status).put("ec", ec).put("remark", remark)
                .put("balance", Backend.money(u.getDouble(wallet(u))));
        return Backend.status("SUCCESS", remark).put("data", data).toString();
    }

    /** Sends money from the user's wallet to a sender's beneficiary: IMPS completes, NEFT is accepted as pending. */
    static String transfer(Map<String, String> p, Backend b) throws Exception {
        JSONObject u = b.userByToken(p.get("apiToken"));
        if (u == null)
            return Backend.expired();
        if (!TRANSFER_OP.equals(p.get("op")))
            return result("FAILED", "5", "Unknown operator", u);
        JSONObject s = sender(b, p.getOrDefault("mn", "").trim());
        if (s == null)
            return result("FAILED", "3", "Sender is not registered with RBL", u);
        JSONObject ben = null;
        JSONArray bens = s.getJSONArray("beneficiaries");
        for (int i = 0; i < bens.length(); i++) {
            JSONObject x = bens.getJSONObject(i);
            if ((x.getString("bencode") + "_" + x.getString("orgackno")).equals(p.get("field1")))
                ben = x;
        }
        if (ben == null)
            return result("FAILED", "3", "Beneficiary not found", u);
        String mode = p.getOrDefault("field2", "");
        if (!mode.equals("IMPS") && !mode.equals("NEFT"))
            return result("FAILED", "1", "Choose IMPS or NEFT", u);
        long amount;
        try {
            amount = Long.parseLong(p.getOrDefault("amt", "").trim());
        } catch (NumberFormatException e) {
            return result("FAILED", "4", "Invalid amount", u);
        }
        JSONObject op = operator(b);
        if (amount <= 0 || op != null && (amount < op.getLong("minamt") || amount > op.getLong("maxamt")))
            return result("FAILED", "4", op == null ? "Invalid amount" : op.getString("validationmessage"), u);
        if (amount > s.getLong("limit"))
            return result("FAILED", "4", "Amount exceeds the sender's monthly limit of " + s.getLong("limit"), u);
        String wallet = wallet(u);
        if (amount > u.getDouble(wallet))
            return result("FAILED", "2", "Insufficient balance", u);
        u.put(wallet, u.getDouble(wallet) - amount);
        s.put("limit", s.getLong("limit") - amount);
        String status = mode.equals("IMPS") ? "SUCCESS" : "PENDING";
        String tranid = "RT" + Backend.code(8);
        b.transactions.add(new JSONObject().put("uid", u.getString("uid")).put("type", "DMR").put("op", TRANSFER_OP)
                .put("mn", s.getString("mobile")).put("amt", Backend.money(amount)).put("field1", p.get("field1"))
                .put("field2", mode).put("name", ben.getString("name")).put("account", ben.getString("account"))
                .put("tranid", tranid).put("status", status).put("timestamp", Backend.now())
                .put("wallet", wallet.equals("dmrbalance") ? "dmr" : "main"));
        String remark = mode + " transfer of Rs " + amount + " to " + ben.getString("name")
                + (status.equals("SUCCESS") ? " successful" : " accepted") + ". Txn ID " + tranid;
        return result(status, "0", remark, u);
    }

    /** The RBL entry of the operator list (min and max amount), if the data holds one. */
    static JSONObject operator(Backend b) throws Exception {
        JSONArray ops = b.data().optJSONArray("operators");
        for (int i = 0; ops != null && i < ops.length(); i++)
            if (ops.getJSONObject(i).optString("providercode").equals("RBLDMR"))
                return ops.getJSONObject(i);
        return null;
    }
}

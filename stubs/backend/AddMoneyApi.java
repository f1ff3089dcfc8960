// Stand-in for the backend's add-money order endpoints (AppConfig GENERATE_*): each records a pending order and answers the link that pays it; the payment (UPI app, gateway) is billing and never arrives, so the wallet never changes here.
package backend;

import org.json.JSONObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

class AddMoneyApi {

    static void register(Backend b) {
        for (String path : new String[]{"/generatororderupinative_v3", "/generatororderupinative_mg",
                "/generatororderupinative_mg2", "/generatororderupinative_v6", "/generatemyqr_icici", "/generatororderhdfcpg"})
            b.route(Backend.BASE + path, (p, s) -> order(p, s, path));
    }

    /** Amount within the user's pgminamt..pgmaxamt: a PENDING order, answered with a upi:// link (the HDFC PG: its gateway page). */
    static String order(Map<String, String> p, Backend b, String path) throws Exception {
        JSONObject u = b.userByToken(p.get("apiToken"));
        if (u == null)
            return Backend.expired();
        String amt = p.getOrDefault("amt", "").trim();
        if (!amt.matches("\\d+(\\.\\d{1,2})?") || Double.parseDouble(amt) < u.getDouble("pgminamt")
                || Double.parseDouble(amt) > u.getDouble("pgmaxamt"))
            return Backend.failed("Enter an amount from \u20B9 " + u.getString("pgminamt") + " to \u20B9 " + u.getString("pgmaxamt"));
        String orderid = "AM" + Backend.code(10), amount = Backend.money(Double.parseDouble(amt));
        b.data().getJSONArray("addmoneyorders").put(new JSONObject().put("orderid", orderid).put("uid", u.getString("uid"))
                .put("amount", amount).put("type", p.getOrDefault("type", "main")).put("gateway", path)
                .put("status", "PENDING").put("timestamp", Backend.now()));
        JSONObject payee = b.data().getJSONObject("addmoneypayee");
        String url = path.equals("/generatororderhdfcpg") ? b.url() + "/hdfcpg/pay?orderid=" + orderid
                : "upi://pay?pa=" + payee.getString("vpa") + "&pn=" + URLEncoder.encode(payee.getString("name"), StandardCharsets.UTF_8)
                + "&tr=" + orderid + "&am=" + amount + "&cu=INR";
        return Backend.status("SUCCESS", "Order " + orderid + " created").put("orderid", orderid).put("amount", amount)
                .put("url", url).toString();
    }
}

// Stand-in for the backend's SP DMR endpoints (ws/dmrSPaisa): customer check and registration with OTC, banks, beneficiaries, transactions.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

class SpApi {

    static final String DMR = "/ws/dmrSPaisa/";

    static void register(Backend b) {
        b.route(DMR + "validateCustomer", SpApi::validate);
        b.route(DMR + "registerCustomer", SpApi::registerCustomer);
        b.route(DMR + "addBeneficiaryOTC", SpApi::otc);
        b.route(DMR + "getbanks", SpApi::banks);
        b.route(DMR + "getBeneficiaries", SpApi::beneficiaries);
        b.route(DMR + "getTransactionHistory", SpApi::transactions);
        b.route(DMR + "addBeneficiary", SpApi::addBeneficiary);
    }

    static String answer(String statuscode, String status) throws Exception {
        return Backend.status(statuscode, status).toString();
    }

    static JSONObject customer(Backend b, String mobile) throws Exception {
        JSONArray all = b.data().getJSONArray("spcustomers");
        for (int i = 0; i < all.length(); i++)
            if (all.getJSONObject(i).getString("mobile").equals(mobile))
                return all.getJSONObject(i);
        return null;
    }

    /** The registered (OTC-verified) customer the request's number names, or null. */
    static JSONObject verified(Map<String, String> p, Backend b) throws Exception {
        JSONObject c = customer(b, p.getOrDefault("number", "").trim());
        return c != null && c.getBoolean("verified") ? c : null;
    }

    /** "0" with the customer's card balance and remaining transfer limit. */
    static String figures(JSONObject c, String status) throws Exception {
        return Backend.status("0", status).put("number", c.getString("mobile"))
                .put("name", c.getString("firstname") + " " + c.getString("lastname"))
                .put("balance", Backend.money(c.getDouble("balance")))
                .put("remitlimitavailable", Backend.money(c.getDouble("remitlimit"))).toString();
    }

    static String validate(Map<String, String> p, Backend b) throws Exception {
        if (b.userByToken(p.get("apiToken")) == null)
            return Backend.expired();
        JSONObject c = verified(p, b);
        return c == null ? answer("2", "Customer is not registered") : figures(c, "Customer found");
    }

    /** Keeps the new customer unverified and sends it an OTC: "23" with the OTC reference. */
    static String registerCustomer(Map<String, String> p, Backend b) throws Exception {
        if (b.userByToken(p.get("apiToken")) == null)
            return Backend.expired();
        String mobile = p.getOrDefault("number", "").trim();
        String first = p.getOrDefault("firstname", "").trim(), last = p.getOrDefault("lastname", "").trim();
        if (!mobile.matches("[6-9][0-9]{9}"))
            return answer("1", "Enter a valid 10 digit mobile number");
        if (first.isEmpty() || last.isEmpty())
            return answer("1", "Enter the customer's first and last name");
        JSONObject c = customer(b, mobile);
        if (c != null && c.getBoolean("verified"))
            return answer("1", "Customer is already registered");
        if (c == null) {
            c = new JSONObject().put("mobile", mobile).put("verified", false).put("balance", 0).put("remitlimit", 25000)
                    .put("beneficiaries", new JSONArray()).put("transactions", new JSONArray());
            b.data().getJSONArray("spcustomers").put(c);
        }
        String otc = Backend.code(6), ref = "OTC" + Backend.code(8);
        c.put("firstname", first).put("lastname", last).put("otc", otc).put("otcrefcode", ref);
        b.sms(mobile, "Your customer registration OTC is " + otc, otc);
        return Backend.status("23", "OTC sent to " + mobile).put("otcrefcode", ref).toString();
    }

    /** Checks the OTC of a pending registration; the customer is then registered. */
    static String otc(Map<String, String> p, Backend b) throws Exception {
        if (b.userByToken(p.get("apiToken")) == null)
            return Backend.expired();
        JSONObject c = customer(b, p.getOrDefault("number", "").trim());
        if (c == null || !c.has("otcrefcode") || !c.getString("otcrefcode").equals(p.get("otcrefcode")))
            return answer("1", "No OTC is pending for this customer");
        if (!c.getString("otc").equals(p.getOrDefault("otc", "").trim()))
            return answer("1", "Invalid OTC");
        c.remove("otc");
        c.remove("otcrefcode");
        c.put("verified", true);
        return figures(c, "Customer registered successfully");
    }

    static String banks(Map<String, String> p, Backend b) throws Exception {
        if (b.userByToken(p.get("apiToken")) == null)
            return Backend.expired();
        return Backend.status("0", "Bank list").put("banks", b.data().getJSONArray("spbanks")).toString();
    }

    static String beneficiaries(Map<String, String> p, Backend b) throws Exception {
        if (b.userByToken(p.get("apiToken")) == null)
            return Backend.expired();
        JSONObject c = verified(p, b);
        if (c == null)
            return answer("2", "Customer is not registered");
        return Backend.status("0", "Beneficiary list").put("beneficiaries", c.getJSONArray("beneficiaries")).toString();
    }

    static String transactions(Map<String, String> p, Backend b) throws Exception {
        if (b.userByToken(p.get("apiToken")) == null)
            return Backend.expired();
        JSONObject c = verified(p, b);
        if (c == null)
            return answer("2", "Customer is not registered");
        return Backend.status("0", "Transaction history").put("transactions", c.getJSONArray("transactions")).toString();
    }

    static String addBeneficiary(Map<String, String> p, Backend b) throws Exception {
        if (b.userByToken(p.get("apiToken")) == null)
            return Backend.expired();
        JSONObject c = verified(p, b);
        if (c == null)
            return answer("2", "Customer is not registered");
        String name = p.getOrDefault("benName", "").trim(), account = p.getOrDefault("benAccountNumber", "").trim();
        String ifsc = p.getOrDefault("benIFSC", "").trim().toUpperCase();
        if (name.isEmpty())
            return answer("1", "Enter the beneficiary name");
        if (!account.matches("[0-9]{9,18}"))
            return answer("1", "Enter a valid account number");
        if (!ifsc.matches("[A-Z]{4}0[A-Z0-9]{6}"))
            return answer("1", "Enter a valid IFSC code");
        String bank = "";
        JSONArray banks = b.data().getJSONArray("spbanks");
        for (int i = 0; i < banks.length(); i++)
            if (banks.getJSONObject(i).getString("ifsc").startsWith(ifsc.substring(0, 4)))
                bank = banks.getJSONObject(i).getString("bankname");
        JSONArray bens = c.getJSONArray("beneficiaries");
        for (int i = 0; i < bens.length(); i++)
            if (bens.getJSONObject(i).getString("account").equals(account) && bens.getJSONObject(i).getString("ifsc").equals(ifsc))
                return answer("1", "This beneficiary is already added");
        String code = "SB" + Backend.code(6);
        bens.put(new JSONObject().put("benecode", code).put("name", name).put("account", account).put("ifsc", ifsc).put("bank", bank));
        return Backend.status("0", "Beneficiary " + name + " added successfully").put("benecode", code).toString();
    }
}

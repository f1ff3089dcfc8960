// Stand-in for the backend's main-screen endpoints: operator list (with the DMR entries) and its icons, feedback, notifications, call-me requests.
package backend;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;

class ShellApi {

    static void register(Backend b) {
        b.route(Backend.BASE + "/operators", ShellApi::operators);
        b.route(Backend.BASE + "/feedback", ShellApi::feedback);
        b.route(Backend.BASE + "/notifications", ShellApi::notifications);
        b.route(Backend.BASE + "/clearnotifications", ShellApi::clearNotifications);
        b.route(Backend.BASE + "/callme", ShellApi::callMe);
        // The operator icons that the data names (/images/operators/...), PNG files under stubs/backend/images/.
        b.server().createContext("/images/", ShellApi::image);
    }

    static void image(HttpExchange ex) throws IOException {
        File f = new File(Backend.dir(), ex.getRequestURI().getPath());
        Backend.send(ex, f.isFile() ? 200 : 404, "image/png", f.isFile() ? Files.readAllBytes(f.toPath()) : new byte[0]);
    }

    static String operators(Map<String, String> p, Backend b) throws Exception {
        if (b.userByToken(p.get("apiToken")) == null)
            return Backend.expired();
        return Backend.status("SUCCESS", "Operators").put("operators", b.data().getJSONArray("operators")).toString();
    }

    static String feedback(Map<String, String> p, Backend b) throws Exception {
        JSONObject u = b.userByToken(p.get("apiToken"));
        if (u == null)
            return Backend.expired();
        String type = p.getOrDefault("type", "").trim(), message = p.getOrDefault("message", "").trim();
        if (type.isEmpty() || message.isEmpty())
            return Backend.failed("Choose a feedback type and write your feedback");
        b.data().getJSONArray("feedbacks").put(new JSONObject().put("uid", u.getString("uid")).put("type", type)
                .put("message", message).put("timestamp", Backend.now()));
        return Backend.ok("Thank you for your feedback");
    }

    /** The user's notifications (addressed to the user's uid or to "all", not cleared by the user), newest first. */
    static String notifications(Map<String, String> p, Backend b) throws Exception {
        JSONObject u = b.userByToken(p.get("apiToken"));
        if (u == null)
            return Backend.expired();
        JSONArray list = new JSONArray();
        JSONArray all = b.data().getJSONArray("usernotifications");
        for (int i = all.length() - 1; i >= 0; i--) {
            JSONObject n = all.getJSONObject(i);
            if (visible(n, u.getString("uid")))
                list.put(new JSONObject().put("message", n.getString("message")).put("timestamp", n.getString("timestamp")));
        }
        return Backend.status("SUCCESS", list.length() + " notifications").put("notifications", list).toString();
    }

    static String clearNotifications(Map<String, String> p, Backend b) throws Exception {
        JSONObject u = b.userByToken(p.get("apiToken"));
        if (u == null)
            return Backend.expired();
        JSONArray all = b.data().getJSONArray("usernotifications");
        int cleared = 0;
        for (int i = 0; i < all.length(); i++) {
            JSONObject n = all.getJSONObject(i);
            if (visible(n, u.getString("uid"))) {
                n.getJSONArray("clearedby").put(u.getString("uid"));
                cleared++;
            }
        }
        if (cleared == 0)
            return Backend.failed("There are no notifications to clear");
        return Backend.ok(cleared + " notifications cleared");
    }

    private static boolean visible(JSONObject n, String uid) throws Exception {
        String to = n.getString("to");
        if (!to.equals("all") && !to.equals(uid))
            return false;
        JSONArray clearedBy = n.getJSONArray("clearedby");
        for (int i = 0; i < clearedBy.length(); i++)
            if (clearedBy.getString(i).equals(uid))
                return false;
        return true;
    }

    static String callMe(Map<String, String> p, Backend b) throws Exception {
        JSONObject u = b.userByToken(p.get("apiToken"));
        if (u == null)
            return Backend.expired();
        b.data().getJSONArray("callbacks").put(new JSONObject().put("uid", u.getString("uid")).put("timestamp", Backend.now()));
        return Backend.ok("Our team will call you shortly on " + u.getString("mobile"));
    }
}

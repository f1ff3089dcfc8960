// Stand-in for the app's backend server (the host AppConfig names): an HTTP server on 127.0.0.1 in the test JVM, state in memory, seeded from data.json.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class Backend {

    /** Answers one request: params are the form fields of the POST body and the query. */
    public interface Handler {
        String handle(Map<String, String> params, Backend b) throws Exception;
    }

    /** The app's BASE_URL path: BASE + "/login" is what USER_LOGIN_URL points at. */
    public static final String BASE = "/ws/mobile/v5";

    private static final String[] GROUPS = {"AccountApi", "ShellApi", "RechargeApi", "HistoryApi", "PaymentApi",
            "KycApi", "AddMoneyApi", "IPayApi", "RblApi", "SpApi"};
    private static final SecureRandom RANDOM = new SecureRandom();
    private static Backend instance;

    private final HttpServer server;
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private JSONObject data;
    /** Every wallet movement (recharge, transfer, ...), oldest first; see AccountApi.lastRecharge for the keys. */
    public final List<JSONObject> transactions = new ArrayList<>();
    /** The SMS the server "sent": {to, text, code}, oldest first. */
    public final List<JSONObject> outbox = new ArrayList<>();

    public static synchronized Backend start() {
        if (instance == null) {
            try {
                instance = new Backend();
            } catch (Exception e) {
                throw new IllegalStateException("backend stand-in did not start", e);
            }
        }
        return instance;
    }

    private Backend() throws Exception {
        reset();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        }));
        for (String group : GROUPS) {
            Class<?> c;
            try {
                c = Class.forName("backend." + group);
            } catch (ClassNotFoundException e) {
                continue;
            }
            Method register = c.getDeclaredMethod("register", Backend.class);
            register.setAccessible(true);
            register.invoke(null, this);
        }
        server.start();
    }

    /** The HTTP server, for a group that serves bytes rather than JSON text. */
    public HttpServer server() {
        return server;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void route(String path, Handler h) {
        routes.put(path, h);
    }

    /** The folder of the seed files (and the files the stand-in serves): stubs/backend unless backend.data names another. */
    static File dir() {
        return new File(System.getProperty("backend.data", "stubs/backend"));
    }

    /** Reloads the seed: stubs/backend/data.json, then each data-*.json beside it (their top-level keys replace or add). */
    public synchronized void reset() {
        try {
            File dir = dir();
            JSONObject seed = read(new File(dir, "data.json"));
            File[] extra = dir.listFiles((d, name) -> name.startsWith("data-") && name.endsWith(".json"));
            if (extra != null) {
                Arrays.sort(extra);
                for (File f : extra) {
                    JSONObject more = read(f);
                    for (Iterator<String> keys = more.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        seed.put(key, more.get(key));
                    }
                }
            }
            JSONArray users = seed.getJSONArray("users");
            for (int i = 0; i < users.length(); i++)
                users.put(i, newUser(seed, users.getJSONObject(i)));
            data = seed;
            tokens.clear();
            transactions.clear();
            outbox.clear();
        } catch (Exception e) {
            throw new IllegalStateException("backend seed data could not be read", e);
        }
    }

    /** The mutable state: users, settings, banks, ... as loaded from the seed files. */
    public JSONObject data() {
        return data;
    }

    /** A user object holding every key of data.userdefaults, overlaid with the given fields. */
    public JSONObject newUser(JSONObject fields) throws Exception {
        return newUser(data, fields);
    }

    private static JSONObject newUser(JSONObject seed, JSONObject fields) throws Exception {
        JSONObject user = new JSONObject(seed.getJSONObject("userdefaults").toString());
        for (Iterator<String> keys = fields.keys(); keys.hasNext(); ) {
            String key = keys.next();
            user.put(key, fields.get(key));
        }
        return user;
    }

    public JSONObject user(String uid) throws Exception {
        JSONArray users = data.getJSONArray("users");
        for (int i = 0; i < users.length(); i++)
            if (users.getJSONObject(i).getString("uid").equals(uid))
                return users.getJSONObject(i);
        return null;
    }

    public synchronized String issueToken(JSONObject user) throws Exception {
        String token = code(32);
        tokens.put(token, user.getString("uid"));
        return token;
    }

    /** The user an apiToken was issued to, or null for a missing, unknown or logged-out token. */
    public synchronized JSONObject userByToken(String apiToken) throws Exception {
        String uid = apiToken == null ? null : tokens.get(apiToken);
        return uid == null ? null : user(uid);
    }

    public synchronized void dropToken(String apiToken) {
        tokens.remove(apiToken);
    }

    public synchronized void dropTokens(String uid) {
        tokens.values().removeIf(uid::equals);
    }

    public synchronized void sms(String to, String text, String code) throws Exception {
        outbox.add(new JSONObject().put("to", to).put("text", text).put("code", code));
    }

    /** The code (OTP, password) of the last SMS sent to this number, or null. */
    public synchronized String lastCode(String to) throws Exception {
        for (int i = outbox.size() - 1; i >= 0; i--)
            if (outbox.get(i).getString("to").equals(to))
                return outbox.get(i).getString("code");
        return null;
    }

    public static JSONObject status(String statuscode, String status) throws Exception {
        return new JSONObject().put("statuscode", statuscode).put("status", status);
    }

    public static String ok(String status) throws Exception {
        return status("SUCCESS", status).toString();
    }

    public static String failed(String status) throws Exception {
        return status("FAILED", status).toString();
    }

    /** The answer to a request whose apiToken names no logged-in user. */
    public static String expired() throws Exception {
        return failed("Session expired. Please login again.");
    }

    public static String money(double amount) {
        return String.format(Locale.US, "%.2f", amount);
    }

    /** The app's timestamp form, yyyy-MM-dd'T'HH:mm:ss. */
    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(new Date());
    }

    /** n random digits (OTPs, passwords, ids, tokens). */
    public static String code(int n) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < n; i++)
            s.append(RANDOM.nextInt(10));
        return s.toString();
    }

    private void serve(HttpExchange ex) throws IOException {
        int code = 200;
        String body;
        try {
            Map<String, String> params = new LinkedHashMap<>();
            parse(ex.getRequestURI().getRawQuery(), params);
            parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
            Handler h = routes.get(ex.getRequestURI().getPath());
            if (h == null) {
                code = 404;
                body = "No such path: " + ex.getRequestURI().getPath();
            } else {
                synchronized (this) {
                    body = h.handle(params, this);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            body = String.valueOf(e);
        }
        send(ex, code, (code == 200 ? "application/json" : "text/plain") + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    /** Writes one whole answer: status, content type and body. */
    static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parse(String form, Map<String, String> params) {
        if (form == null || form.isEmpty())
            return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static JSONObject read(File f) throws Exception {
        return new JSONObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
    }
}

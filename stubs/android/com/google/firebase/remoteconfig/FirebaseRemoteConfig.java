// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config): fetches the values from the backend's GET <host>/remoteconfig.
package com.google.firebase.remoteconfig;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FirebaseRemoteConfig {

    private static FirebaseRemoteConfig instance;
    private final Map<String, String> defaults = new HashMap<>();
    private final Map<String, String> active = new HashMap<>();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null)
            instance = new FirebaseRemoteConfig();
        return instance;
    }

    /**
     * The settings are ignored in this stub, unlike Firebase Remote Config, which applies them,
     * including the minimum fetch interval that limits how often fetches reach the server.
     */
    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return Tasks.forResult(null);
    }

    public Task<Void> setDefaultsAsync(Map<String, Object> values) {
        synchronized (this) {
            defaults.clear();
            for (Map.Entry<String, Object> e : values.entrySet())
                if (e.getValue() != null)
                    defaults.put(e.getKey(), String.valueOf(e.getValue()));
        }
        return Tasks.forResult(null);
    }

    /** Fetches off the main thread; completes on the main thread. On failure the defaults stay. */
    public Task<Boolean> fetchAndActivate() {
        final TaskCompletionSource<Boolean> source = new TaskCompletionSource<>();
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                Map<String, String> fetched = fetch();
                main.post(() -> {
                    synchronized (this) {
                        active.clear();
                        active.putAll(fetched);
                    }
                    // Every successful fetch completes with true in this stub, unlike Firebase
                    // Remote Config, which gives false when the fetched values had already been
                    // activated by an earlier call.
                    source.setResult(true);
                });
            } catch (Exception e) {
                main.post(() -> source.setException(e));
            }
        }, "remote-config-fetch").start();
        return source.getTask();
    }

    public synchronized String getString(String key) {
        if (active.containsKey(key))
            return active.get(key);
        return defaults.containsKey(key) ? defaults.get(key) : "";
    }

    private static Map<String, String> fetch() throws Exception {
        String host = System.getProperty("gardavel.host", "https://www.mobilepay.example");
        HttpURLConnection connection = (HttpURLConnection) new URL(host + "/remoteconfig").openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
                throw new IOException("Remote config fetch failed: HTTP " + connection.getResponseCode());
            JSONObject json = new JSONObject(read(connection.getInputStream()));
            Map<String, String> values = new HashMap<>();
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                values.put(key, json.getString(key));
            }
            return values;
        } finally {
            connection.disconnect();
        }
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = stream.read(buffer)) > 0; )
                out.write(buffer, 0, n);
            return out.toString(StandardCharsets.UTF_8.name());
        }
    }
}

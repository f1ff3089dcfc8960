package com.gardavel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.volley.RequestQueue;

import com.gardavel.activity.CustomActivity;
import com.gardavel.activity.LoginActivity;
import com.gardavel.config.AppConfig;
import com.gardavel.network.CustomVolleyRequestQueue;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import backend.Backend;

/** Base of the app's tests: the backend stand-in serves, the app points at it, steps go through the UI. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTestCase {
    protected static Backend backend;

    @BeforeClass
    public static void startBackend() {
        backend = Backend.start();
        System.setProperty("gardavel.host", backend.url());
    }

    /** Each test is a fresh process: the backend is reseeded and no singleton of the app keeps the
     * context of an earlier test's application. */
    @Before
    public void freshProcess() throws Exception {
        backend.reset();
        // Notifications are allowed, so the login screen asks for nothing before the next screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        Path classes = Paths.get(ClassLoader.getSystemResource("com/gardavel/R.class").toURI()).getParent();
        try (Stream<Path> files = Files.walk(classes)) {
            for (Path p : (Iterable<Path>) files::iterator) {
                String name = "com.gardavel." + classes.relativize(p).toString().replace('/', '.');
                if (!name.endsWith(".class") || name.contains("$")) {
                    continue;
                }
                Class<?> c = Class.forName(name.substring(0, name.length() - 6), false, getClass().getClassLoader());
                for (Field f : c.getDeclaredFields()) {
                    if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers()) && f.getType() == c) {
                        f.setAccessible(true);
                        f.set(null, null);
                    }
                }
            }
        }
    }

    /** The process ends: no answer to this test's requests reaches the next test. */
    @After
    public void endProcess() {
        RequestQueue queue = CustomVolleyRequestQueue.getInstance(RuntimeEnvironment.getApplication()).getRequestQueue();
        queue.cancelAll(request -> true);
        queue.stop();
    }

    /** Runs the main looper until the condition holds: the backend's answers arrive on it. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("condition not met in time");
    }

    /** Lets pending requests finish and their answers run. */
    public static void settle() {
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public static <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent());
    }

    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        intent.setClassName("com.gardavel", cls.getName());
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        settle();
        return activity;
    }

    /** Waits for `from` to start an activity of the given class and brings that one up. */
    public static <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent[] next = new Intent[1];
        // Skips what is not a screen of the app (the notification permission request).
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null && next[0].getComponent() != null);
        assertEquals(cls.getName(), next[0].getComponent().getClassName());
        return start(cls, next[0]);
    }

    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    public static void click(Activity a, int id) {
        View v = a.findViewById(id);
        assertNotNull("no view " + id, v);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the latest dialog once one shows (SweetAlertDialog: title and content). */
    public static String dialogText() {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().getClass() != android.app.ProgressDialog.class);
        return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    public static Dialog dialog() {
        dialogText();
        return ShadowDialog.getLatestDialog();
    }

    /** All texts shown under a view, one per line. */
    public static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), sb);
            }
        }
    }

    /** Logs in from the launcher screen and returns the main screen. */
    public static CustomActivity login(String user, String password) {
        LoginActivity login = start(LoginActivity.class);
        waitFor(() -> login.findViewById(R.id.btn_login).isClickable());
        type(login, R.id.input_username, user);
        type(login, R.id.input_password, password);
        click(login, R.id.btn_login);
        return follow(login, CustomActivity.class);
    }

    /** Logs in and returns the main screen with its tabs: its first start in a process loads the
     * operators and starts it again. */
    public static CustomActivity main(String user, String password) {
        boolean load = AppConfig.LOAD;
        CustomActivity main = login(user, password);
        return load ? follow(main, CustomActivity.class) : main;
    }
}

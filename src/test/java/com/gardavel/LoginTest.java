/*
 * Exercises the login screen and the screens it leads to. Each test drives a fresh LoginActivity
 * against the test backend and checks both the UI and the backend's user records. ready() waits
 * until the login button is clickable and the session holds a settings username, the signs that
 * start-up requests have answered; submit() builds on it to type credentials and press login.
 * unanswered() swaps a backend path for one that closes connections, so a step can meet the app's
 * network error, and it restores the path even if the step throws.
 */
package com.gardavel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;

import com.gardavel.activity.CustomActivity;
import com.gardavel.activity.ForgotActivity;
import com.gardavel.activity.LoginActivity;
import com.gardavel.activity.OTPActivity;
import com.gardavel.activity.ProfileActivity;
import com.gardavel.activity.RegisterActivity;
import com.gardavel.appsession.SessionManager;
import com.gardavel.config.AppConfig;
import com.google.android.material.textfield.TextInputLayout;
import com.sun.net.httpserver.HttpExchange;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

/** The login screen's jobs, each from the start against the backend stand-in. */
public class LoginTest extends AppTestCase {

    private static LoginActivity ready() {
        LoginActivity login = start(LoginActivity.class);
        waitFor(() -> login.findViewById(R.id.btn_login).isClickable()
                && !new SessionManager(login).getPrefSettingsIsusername().isEmpty());
        return login;
    }

    private static LoginActivity submit(String user, String password) {
        LoginActivity login = ready();
        type(login, R.id.input_username, user);
        type(login, R.id.input_password, password);
        click(login, R.id.btn_login);
        return login;
    }

    /** Runs the step while the backend closes each connection to path unanswered, as a lost network does. */
    private static void unanswered(String path, Runnable step) {
        // The JDK server picks the most specific context for a path, so this one wins over the
        // general handler. HttpExchange::close ends each exchange without any response.
        backend.server().createContext(Backend.BASE + path, HttpExchange::close);
        try {
            step.run();
        } finally {
            // Restoring in finally keeps the normal handler for the later steps and tests that use
            // the same server.
            backend.server().removeContext(Backend.BASE + path);
        }
    }

    @Test
    public void startWaitsForTariffsThenLoadsSettingsSilently() throws Exception {
        // Only create() is run, so the button is seen in its fetching state: not clickable, and
        // showing the fetching text.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).create().get();
        Button button = login.findViewById(R.id.btn_login);
        assertFalse(button.isClickable());
        assertFalse(login.findViewById(R.id.btn_forgot).isClickable());
        assertEquals(login.getString(R.string.fetching), button.getText().toString());
        waitFor(() -> button.isClickable());
        assertEquals(login.getString(R.string.btn_login), button.getText().toString());
        SessionManager session = new SessionManager(login);
        assertTrue(session.getTariffsMplan());
        // The settings arrive after the button is enabled, so the support number is waited on
        // separately. No dialog and no started activity show that this load is silent.
        waitFor(() -> session.getPrefSettingsSupportcontact().equals("9000012345"));
        settle();
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void eachRoleReachesTheMainScreen() throws Exception {
        // Each pair is the username and password of one role in the backend data. Every role must
        // reach the main screen with its username saved in the session.
        for (String[] user : new String[][]{{"9876500001", "retail123"}, {"9876500002", "dealer123"},
                {"9876500003", "mdealer123"}, {"9876500004", "sdealer123"}, {"9876500005", "api123"}}) {
            CustomActivity main = login(user[0], user[1]);
            assertEquals(user[0], new SessionManager(main).getUSER_NAME());
        }
    }

    @Test
    public void badLoginsAreRefused() throws Exception {
        LoginActivity login = submit("9876500001", "wrong");
        assertTrue(dialogText().contains("Invalid username or password"));
        assertNull(shadowOf(login).getNextStartedActivity());
        // Clears the recorded dialogs, so the next check reads the error of the lost request and
        // not the earlier refusal.
        ShadowDialog.reset();
        unanswered("/login", () -> {
            LoginActivity lost = submit("9876500001", "retail123");
            assertTrue(dialogText().contains(AppConfig.ERROR));
            assertFalse(lost.pDialog.isShowing());
        });

        // Empty, five-digit and missing-password inputs each get their own field error. No
        // progress dialog, no started activity and lastlogin still "null" show that none of the
        // attempts counted as a login.
        LoginActivity empty = submit("", "retail123");
        assertEquals(empty.getString(R.string.err_msg_name),
                ((TextInputLayout) empty.findViewById(R.id.input_layout_name)).getError().toString());
        type(empty, R.id.input_username, "98765");
        click(empty, R.id.btn_login);
        assertEquals(empty.getString(R.string.err_v_msg_name),
                ((TextInputLayout) empty.findViewById(R.id.input_layout_name)).getError().toString());
        type(empty, R.id.input_username, "9876500001");
        type(empty, R.id.input_password, "");
        click(empty, R.id.btn_login);
        assertEquals(empty.getString(R.string.err_msg_password),
                ((TextInputLayout) empty.findViewById(R.id.input_layout_password)).getError().toString());
        settle();
        assertFalse(empty.pDialog.isShowing());
        assertNull(shadowOf(empty).getNextStartedActivity());
        assertEquals("null", backendUser("9876500001", "lastlogin"));
    }

    @Test
    public void userWithoutPanIsSentToTheProfile() throws Exception {
        // This account has no PAN, so login opens ProfileActivity with the pancard extra. Saving a
        // PAN there moves on to the main screen and stores it on the backend.
        LoginActivity login = submit("9876500007", "nokyc123");
        ProfileActivity profile = follow(login, ProfileActivity.class);
        assertTrue(profile.getIntent().getBooleanExtra("pancard", false));
        type(profile, R.id.input_pancard, "ABCDE1234F");
        click(profile, R.id.btn_update);
        follow(profile, CustomActivity.class);
        assertEquals("ABCDE1234F", backendUser("9876500007", "pancard"));
    }

    @Test
    public void otpLogin() throws Exception {
        LoginActivity login = submit("9876500006", "otp123");
        OTPActivity otp = follow(login, OTPActivity.class);
        String code = backend.lastCode("9876500006");
        // A wrong code sure to differ from the sent one: 000000 unless that was sent, then 111111.
        type(otp, R.id.input_otp, code.equals("000000") ? "111111" : "000000");
        click(otp, R.id.btn_otp);
        assertTrue(dialogText().contains("Invalid OTP"));
        ShadowDialog.reset();
        type(otp, R.id.input_otp, code);
        // The right code is already typed, so the unanswered request fails only on the network.
        // The same code then logs in on the next press.
        unanswered("/loginOTP", () -> {
            click(otp, R.id.btn_otp);
            assertTrue(dialogText().contains(AppConfig.ERROR));
        });
        click(otp, R.id.btn_otp);
        follow(otp, CustomActivity.class);
        // A token longer than five characters is taken as proof that login saved one.
        assertTrue(new SessionManager(otp).getUSER_API_TOKEN().length() > 5);
    }

    @Test
    public void forgotPassword() throws Exception {
        LoginActivity login = ready();
        click(login, R.id.btn_forgot);
        ForgotActivity forgot = follow(login, ForgotActivity.class);
        click(forgot, R.id.btn_forgot);
        assertEquals(forgot.getString(R.string.err_msg_name),
                ((TextInputLayout) forgot.findViewById(R.id.input_layout_username)).getError().toString());
        type(forgot, R.id.input_username, "9876500099");
        click(forgot, R.id.btn_forgot);
        assertTrue(dialogText().contains("No user found"));
        type(forgot, R.id.input_username, "9876500002");
        click(forgot, R.id.btn_forgot);
        assertTrue(dialogText().contains("sent to your registered mobile number"));
        // The last code sent to this number equals the account's password, so the forgot-password
        // message carries the password itself.
        assertEquals("dealer123", backend.lastCode("9876500002"));
    }

    @Test
    public void registerThenLogIn() throws Exception {
        LoginActivity login = ready();
        click(login, R.id.btn_reg);
        RegisterActivity register = follow(login, RegisterActivity.class);
        type(register, R.id.input_number, "9123456780");
        type(register, R.id.input_email, "asha@shop.example");
        type(register, R.id.input_name, "Asha Verma");
        type(register, R.id.input_address, "12 Market Road");
        type(register, R.id.input_pancard, "ASHPV1234K");
        type(register, R.id.input_pincode, "411001");
        click(register, R.id.btn_reg);
        assertTrue(dialogText().contains(register.getString(R.string.register)));
        assertEquals("ASHPV1234K", backendUser("9123456780", "pancard"));
        // The new account logs in with the last code sent to its number, used as its password.
        login("9123456780", backend.lastCode("9123456780"));
    }

    @Test
    public void callSupportDialsTheSettingsNumber() throws Exception {
        LoginActivity login = ready();
        click(login, R.id.btn_call_req);
        Intent dial = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        // The number is the support contact loaded from the settings at start.
        assertEquals("tel:9000012345", dial.getData().toString());
    }

    @Test
    public void backTwiceLeaves() throws Exception {
        LoginActivity login = ready();
        // BACK_PRESS is static and may keep a count from an earlier test, so it is reset before
        // the first press.
        LoginActivity.BACK_PRESS = 0;
        login.onBackPressed();
        settle();
        assertFalse(login.isFinishing());
        // The first press shows the exit message inside the coordinator layout instead of
        // finishing; the second press finishes.
        assertTrue(texts(login.findViewById(R.id.coordinator2)).contains(login.getString(R.string.exit)));
        login.onBackPressed();
        assertTrue(login.isFinishing());
    }

    private static String backendUser(String uid, String key) throws Exception {
        return backend.user(uid).getString(key);
    }
}

/*
 * Robolectric tests that log in as each user role and exercise the main screen: the startup
 * operator load and its retry, the Home header and shortcuts, the More tab of every role, and the
 * account screens reached from More. Most tests go through open(), which chains main(), more() and
 * tap(). more() switches the pager to its last page, tap() touches a row of the More list and
 * takes the intent it started, and open() starts the expected class with that intent. SCREENS
 * holds the expected target class for each More label and is filled once by the static block.
 * Values set on AppConfig or on the backend data before a step decide what that step sees.
 */
package com.gardavel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.gardavel.activity.AboutUsActivity;
import com.gardavel.activity.BankDetailsActivity;
import com.gardavel.activity.ChangePasswordActivity;
import com.gardavel.activity.ContactUsActivity;
import com.gardavel.activity.CustomActivity;
import com.gardavel.activity.FeedbackActivity;
import com.gardavel.activity.LoginActivity;
import com.gardavel.activity.MainProfileActivity;
import com.gardavel.activity.NotificationsActivity;
import com.gardavel.activity.ProfileActivity;
import com.gardavel.adapter.BankAdapter;
import com.gardavel.appsession.SessionManager;
import com.gardavel.config.AppConfig;
import com.gardavel.fragments.MoreApiMemberFragment;
import com.gardavel.fragments.MoreDealerFragment;
import com.gardavel.fragments.MoreFragment;
import com.gardavel.fragments.MoreMDealerFragment;
import com.gardavel.fragments.MoreSDealerFragment;
import com.gardavel.ipaydmr.utils.IPayConstant;
import com.gardavel.rbldmr.utils.RBLConstant;
import com.gardavel.utils.Constant;
import com.google.android.material.textfield.TextInputLayout;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import cn.pedant.SweetAlert.SweetAlertDialog;

/** The main screen, Home, the More lists and the account screens, each from the start. */
public class ShellTest extends AppTestCase {

    /**
     * Maps each More label to the fully qualified activity class its row must start. It is filled
     * once in the static block and only read afterwards. The Logout label has no entry, because
     * Logout starts nothing; the role test handles it separately.
     */
    private static final Map<String, String> SCREENS = new HashMap<>();

    static {
        // Each pair is a label constant and a simple class name, so a label maps to the screen its
        // row opens, as in MORE_SHARE to FeedbackActivity. If two constants held the same string,
        // HashMap.put would keep only the later row's class.
        String[][] rows = {{AppConfig.MORE_DEALER, "DealerPanelActivity"}, {AppConfig.MORE_MDEALER, "MDealerPanelActivity"},
                {AppConfig.MORE_SDEALER, "SDealerPanelActivity"}, {AppConfig.MORE_RECHARGE_HISTORY, "HistoryActivity"},
                {AppConfig.MORE_DMR_HISTORY, "DMRHistoryActivity"}, {AppConfig.MORE_DOWNLINE_HISTORY, "DownActivity"},
                {AppConfig.MORE_TRANSACTION_SEARCH, "TransactionActivity"}, {AppConfig.MORE_COMMISSION, "ExpandableSocialListViewActivity"},
                {AppConfig.MORE_BANK, "BankDetailsActivity"}, {AppConfig.MORE_PAYMENT_REQUEST, "PaymentRequestActivity"},
                {AppConfig.MORE_USER_PAYMENT_REQUEST, "UserPaymentRequestActivity"}, {AppConfig.MORE_ACCOUNT_FILLS, "AccountFillsActivity"},
                {AppConfig.MORE_DMR_ACCOUNT_FILLS, "DMRAccountFillsActivity"}, {AppConfig.MORE_KYC, "KycActivity"},
                {AppConfig.MORE_PROFILE, "ProfileActivity"}, {AppConfig.MORE_CHANGE_PASSWORD, "ChangePasswordActivity"},
                {AppConfig.MORE_NOTIFICATION, "NotificationsActivity"}, {AppConfig.MORE_CONTACT_US, "ContactUsActivity"},
                {AppConfig.MORE_ABOUT_US, "AboutUsActivity"}, {AppConfig.MORE_SHARE, "FeedbackActivity"}};
        // The package prefix is added here, so {MORE_BANK, "BankDetailsActivity"} becomes
        // "com.gardavel.activity.BankDetailsActivity". That is the form
        // Intent.getComponent().getClassName() returns and the form the role test compares
        // against.
        for (String[] row : rows)
            SCREENS.put(row[0], "com.gardavel.activity." + row[1]);
    }

    /** Logs in and returns the main screen with its tabs (the relaunched one if the operators were loaded). */
    private static String text(Activity a, int id) {
        // Casts without checking, so an id whose view is not a TextView throws ClassCastException
        // rather than failing an assertion.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Expects the pager's adapter to be a FragmentPagerAdapter; any other adapter type throws
     * ClassCastException.
     */
    private static Class<?> moreTab(CustomActivity main) {
        FragmentPagerAdapter tabs = (FragmentPagerAdapter) main.viewPager.getAdapter();
        // Asks the adapter for the fragment at the last position and keeps only its class. This
        // checks which More fragment a role gets without showing that page.
        return tabs.getItem(tabs.getCount() - 1).getClass();
    }

    /** Shows the More tab and returns its list. */
    private static RecyclerView more(CustomActivity main) {
        // The More page is always the last one, whether the pager has two pages or three.
        main.viewPager.setCurrentItem(main.viewPager.getAdapter().getCount() - 1);
        // Lets the fragment attach its view; until then more_list cannot be found in the activity.
        settle();
        RecyclerView list = main.findViewById(R.id.more_list);
        assertNotNull(list);
        return list;
    }

    /** Taps the row of the More list with this label (a touch down and up on it) and returns the screen it started. */
    private static Intent tap(CustomActivity main, RecyclerView list, String label) {
        // Stays -1 if no entry of Constant.MORE has this label. With duplicate labels the loop
        // keeps the last match.
        int position = -1;
        for (int i = 0; i < Constant.MORE.size(); i++)
            if (Constant.MORE.get(i).getMenu_name().equals(label))
                position = i;
        // The label is the failure message, so a missing row names itself.
        assertTrue(label, position >= 0);
        // Scrolling alone does not bind the row. Measuring and laying out at the list's current
        // size makes the RecyclerView create the view holder for this position now, so
        // findViewHolderForAdapterPosition does not return null.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // The centre of the row in the list's own coordinates. For example, a row with top 120 and
        // height 60 gives y = 150, which keeps the touch inside that row.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        // The events are dispatched to the list rather than calling performClick on the row. Any
        // touch handling on the RecyclerView therefore sees the gesture: a down and an up at the
        // same point, 50 ms apart, with no meta state.
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle();
        // Robolectric returns the oldest intent not yet taken and removes it, or null when the row
        // started nothing, as Logout does.
        return shadowOf(main).getNextStartedActivity();
    }

    /** Logs in, taps the More row and brings up the screen it opened. */
    private static <T extends Activity> T open(String uid, String password, String label, Class<T> cls) {
        // The same intent the row built is passed to start(), so the screen under test receives
        // whatever extras the More list put on it.
        CustomActivity main = main(uid, password);
        Intent next = tap(main, more(main), label);
        assertNotNull(label, next);
        return start(cls, next);
    }

    @Test
    public void startUpLoadsOperatorsAndFillsTheHeader() throws Exception {
        // Setting LOAD before login makes startup load the operators; its return to false
        // afterwards shows the load completed.
        AppConfig.LOAD = true;
        CustomActivity main = main("9876500001", "retail123");
        assertFalse(AppConfig.LOAD);
        // Every operator in the backend data reaches Constant.OP, so the two counts must match.
        assertEquals(backend.data().getJSONArray("operators").length(), Constant.OP.size());
        assertTrue(Constant.ONE.size() > 0);
        // The IPay and RBL amount limits are filled by the same startup load as the operators.
        assertEquals("Instant Money Transfer", IPayConstant.IPAYDMR.getName());
        assertEquals("100", IPayConstant.IPAYDMR.getMinamt());
        assertEquals("5000", RBLConstant.RBLDMR.getMaxamt());
        assertEquals("Ravi Kumar", text(main, R.id.name));
        assertEquals("9876500001", text(main, R.id.no));
        assertTrue(text(main, R.id.bal).contains("5000.00"));
        assertTrue(text(main, R.id.dmr_bal).contains("2500.00"));
        assertEquals(MoreFragment.class, moreTab(main));
        // After all pending work has run, no SweetAlertDialog may be the latest dialog, so a
        // successful startup leaves no alert on screen.
        settle();
        assertFalse(ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
    }

    @Test
    public void failedOperatorLoadShowsRetry() throws Exception {
        AppConfig.LOAD = true;
        LoginActivity login = start(LoginActivity.class);
        // Typing only starts once the login button is clickable and the session already holds a
        // value for getPrefSettingsIsusername. Typing earlier could be overwritten or ignored.
        waitFor(() -> login.findViewById(R.id.btn_login).isClickable()
                && !new SessionManager(login).getPrefSettingsIsusername().isEmpty());
        type(login, R.id.input_username, "9876500001");
        type(login, R.id.input_password, "retail123");
        click(login, R.id.btn_login);
        // A one-element array lets the lambda store the intent it finds, because locals captured
        // by a lambda must be effectively final.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        // The tokens are dropped after login but before the main screen starts, so only the main
        // screen's operator load fails. The failure shows the network_conn message, leaves LOAD
        // true and shows the fab.
        backend.dropTokens("9876500001");
        CustomActivity main = start(CustomActivity.class, next[0]);
        assertTrue(dialogText().contains(main.getString(R.string.network_conn)));
        assertTrue(AppConfig.LOAD);
        assertEquals(View.VISIBLE, main.findViewById(R.id.fab).getVisibility());
        SessionManager session = new SessionManager(main);
        // The new token is written into the session so that the retry triggered by the fab
        // succeeds. follow() then reaches a fresh CustomActivity, and LOAD ends false.
        session.setApiToken("login", backend.issueToken(backend.user("9876500001")), session.getDeviceID());
        click(main, R.id.fab);
        follow(main, CustomActivity.class);
        assertFalse(AppConfig.LOAD);
    }

    @Test
    public void homeShowsTheSessionAndRefreshes() throws Exception {
        CustomActivity main = main("9876500001", "retail123");
        // The fab stays hidden when the startup load succeeded; it only appears after a failure,
        // as in failedOperatorLoadShowsRetry.
        assertEquals(View.GONE, main.findViewById(R.id.fab).getVisibility());
        assertTrue(text(main, R.id.marqueetext).contains("bill payments are available"));
        assertTrue(text(main, R.id.balance_text).contains("5000.0"));
        // Both the balance and a new transaction change on the backend before the refresh. The
        // single refresh must therefore bring back the new balance and the latest recharge.
        backend.user("9876500001").put("balance", 1234.5);
        backend.transactions.add(new JSONObject().put("uid", "9876500001").put("providername", "Airtel").put("mn", "9812345678")
                .put("amt", "199").put("timestamp", "2024-03-06T10:15:00").put("status", "SUCCESS"));
        click(main, R.id.refersh);
        // balance_text shows the raw number, 1234.5, while the header bal shows two decimals,
        // 1234.50.
        waitFor(() -> text(main, R.id.balance_text).contains("1234.5"));
        assertEquals("Airtel", text(main, R.id.recharge_provider));
        assertEquals("9812345678", text(main, R.id.recharge_mn));
        assertTrue(text(main, R.id.bal).contains("1234.50"));

        click(main, R.id.whatsapp);
        // The shortcut opens a URI whose data carries the phone number as a phone= parameter.
        assertTrue(shadowOf(main).getNextStartedActivity().getData().toString().contains("phone=9000012346"));
        // controls and screens are parallel arrays matched by index. The class names are relative
        // to com.gardavel because one of the screens lives outside the activity package.
        int[] controls = {R.id.report, R.id.history_details, R.id.kyc, R.id.icici, R.id.hdfc, R.id.mrobo};
        String[] screens = {"activity.ReportActivity", "activity.HistoryActivity", "activity.KycActivity",
                "activity.LoadMoneyActivity", "activity.LoadMoneyPActivity", "usingupi.activity.UsingMobRobIntentUPIActivity"};
        for (int i = 0; i < controls.length; i++) {
            click(main, controls[i]);
            // Each getNextStartedActivity call removes the intent it returns, so every iteration
            // sees only the screen its own click started.
            assertEquals("com.gardavel." + screens[i], shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /** Each role gets its own More tab (the API member no Recharge tab); every row opens its screen, Logout closes. */
    @Test
    public void eachRoleHasItsMoreTabWhoseRowsOpenTheirScreens() throws Exception {
        // Each row holds a user id, its password and the More fragment class that role must get.
        Object[][] users = {{"9876500001", "retail123", MoreFragment.class}, {"9876500002", "dealer123", MoreDealerFragment.class},
                {"9876500003", "mdealer123", MoreMDealerFragment.class}, {"9876500004", "sdealer123", MoreSDealerFragment.class},
                {"9876500005", "api123", MoreApiMemberFragment.class}};
        for (Object[] user : users) {
            CustomActivity main = main((String) user[0], (String) user[1]);
            assertEquals(user[2], moreTab(main));
            // The API member's pager has two pages and every other role has three.
            assertEquals(user[2] == MoreApiMemberFragment.class ? 2 : 3, main.viewPager.getAdapter().getCount());
            RecyclerView list = more(main);
            // Constant.MORE is read after each login, so the labels walked are the ones present at
            // that point for this user.
            for (int i = 0; i < Constant.MORE.size(); i++) {
                String label = Constant.MORE.get(i).getMenu_name();
                // Logout is skipped inside the loop because it finishes the main screen; it is
                // tapped once, last, below.
                if (!label.equals(AppConfig.MORE_LOGOUT)) {
                    Intent next = tap(main, list, label);
                    assertNotNull(user[0] + " " + label, next);
                    // SCREENS.get yields null for a label without an entry, so an unmapped row
                    // fails with its label as the message.
                    assertEquals(label, SCREENS.get(label), next.getComponent().getClassName());
                }
            }
            // Logout starts no screen, finishes the main activity and resets the session's API
            // token to "00".
            assertNull(tap(main, list, AppConfig.MORE_LOGOUT));
            assertTrue(main.isFinishing());
            assertEquals("00", new SessionManager(main).getUSER_API_TOKEN());
        }
    }

    @Test
    public void changePassword() throws Exception {
        ChangePasswordActivity change = open("9876500002", "dealer123", AppConfig.MORE_CHANGE_PASSWORD, ChangePasswordActivity.class);
        // A wrong old password gets the backend's refusal in a dialog while the new and confirmed
        // values match. Only the old password decides the outcome.
        type(change, R.id.input_old, "wrong");
        type(change, R.id.input_new, "fresh456");
        type(change, R.id.input_conf, "fresh456");
        click(change, R.id.recharge);
        assertTrue(dialogText().contains("Old password is incorrect"));
        type(change, R.id.input_old, "dealer123");
        type(change, R.id.input_new, "fresh456");
        type(change, R.id.input_conf, "fresh456");
        click(change, R.id.recharge);
        // A successful change sends the user back to LoginActivity. The new password is then
        // stored on the backend and works for a fresh login.
        follow(change, LoginActivity.class);
        assertEquals("fresh456", backend.user("9876500002").getString("password"));
        main("9876500002", "fresh456");
    }

    @Test
    public void contactUsShowsTheSettings() {
        ContactUsActivity contact = open("9876500001", "retail123", AppConfig.MORE_CONTACT_US, ContactUsActivity.class);
        // The text is filled from the backend settings after the screen opens, hence the wait.
        waitFor(() -> text(contact, R.id.para).contains("14 Station Road"));
        assertTrue(text(contact, R.id.para).contains("9000012345"));
        click(contact, R.id.btn_customer);
        Intent call = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The call intent dials the settings number with +91 in front of it.
        assertEquals("tel:+919000012345", call.getData().toString());
    }

    @Test
    public void bankDetailsListSearchAndRefresh() throws Exception {
        BankDetailsActivity banks = open("9876500001", "retail123", AppConfig.MORE_BANK, BankDetailsActivity.class);
        RecyclerView list = banks.findViewById(R.id.activity_listview);
        // The adapter is attached only after the bank list loads, so the wait checks both that it
        // exists and that it holds three rows.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        click(banks, R.id.search_btn);
        assertEquals(View.VISIBLE, banks.findViewById(R.id.search_bar).getVisibility());
        type(banks, R.id.search_field, "HDFC");
        // The search filters the adapter in place, so the count drops to the single match and
        // clearing the search restores all three.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("HDFC Bank", ((BankAdapter) list.getAdapter()).BANK_LIST.get(0).getBankname());
        click(banks, R.id.search_x);
        assertEquals(3, list.getAdapter().getItemCount());
        // A fourth bank is added on the backend so that a refresh has something new to show.
        backend.data().getJSONArray("banks").put(new JSONObject().put("id", "4").put("bankname", "Axis Bank")
                .put("accountname", "Mobile Pay Services").put("accountnumber", "917020012345678").put("ifsc", "UTIB0000123"));
        // SwipeRefreshLayout keeps its listener in the private field mListener. Reflection calls
        // onRefresh directly instead of simulating a pull gesture. If that field is renamed in the
        // library, this throws NoSuchFieldException.
        Field refresh = SwipeRefreshLayout.class.getDeclaredField("mListener");
        refresh.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) refresh.get(banks.findViewById(R.id.swirefersh))).onRefresh();
        waitFor(() -> list.getAdapter().getItemCount() == 4);
    }

    @Test
    public void editProfileThenReLogin() throws Exception {
        // With forcegst set to false, the Profile row is expected to open MainProfileActivity.
        // kycProfileFromMore leaves the settings as they are and expects ProfileActivity.
        backend.data().getJSONObject("settings").put("forcegst", "false");
        MainProfileActivity profile = open("9876500001", "retail123", AppConfig.MORE_PROFILE, MainProfileActivity.class);
        type(profile, R.id.input_first, "Ravindra");
        // A year-first date is refused with err_msg_datedob; the day-month-year form is accepted
        // and stored as typed.
        type(profile, R.id.input_dbo, "1990-08-15");
        click(profile, R.id.btn_reg);
        assertEquals(profile.getString(R.string.err_msg_datedob),
                ((TextInputLayout) profile.findViewById(R.id.input_layout_dbo)).getError().toString());
        type(profile, R.id.input_dbo, "16-08-1990");
        click(profile, R.id.btn_reg);
        assertTrue(dialogText().contains("Profile updated successfully"));
        assertEquals("Ravindra", backend.user("9876500001").getString("firstname"));
        // The session is updated after the success dialog, hence the wait before reading it.
        waitFor(() -> new SessionManager(profile).getUSER_FIRST().equals("Ravindra"));
        assertEquals("16-08-1990", new SessionManager(profile).getUSER_DBO());
    }

    @Test
    public void kycProfileFromMore() throws Exception {
        ProfileActivity profile = open("9876500001", "retail123", AppConfig.MORE_PROFILE, ProfileActivity.class);
        assertEquals("ABCPK1234F", text(profile, R.id.input_pancard));
        // Five digits are not a valid PAN, so the update is refused with a field error and no
        // request is made.
        type(profile, R.id.input_pancard, "12345");
        click(profile, R.id.btn_update);
        assertEquals(profile.getString(R.string.err_msg_kyc_valid_pan),
                ((TextInputLayout) profile.findViewById(R.id.input_layout_pancard)).getError().toString());
        type(profile, R.id.input_pancard, "ABCPK1234F");
        // The GSTIN is typed in lower case and must be stored in upper case.
        type(profile, R.id.input_gstin, "27abcpk1234f1z5");
        click(profile, R.id.btn_update);
        assertTrue(dialogText().contains("Profile updated successfully"));
        assertEquals("27ABCPK1234F1Z5", backend.user("9876500001").getString("gstin"));
    }

    @Test
    public void aboutUsShowsTheVersion() {
        AboutUsActivity about = open("9876500001", "retail123", AppConfig.MORE_ABOUT_US, AboutUsActivity.class);
        // The version line and the app name are both shown as text on the screen.
        assertEquals("Version 2.4", text(about, R.id.ver));
        assertEquals(about.getString(R.string.app_name), text(about, R.id.app_name));
    }

    @Test
    public void feedbackIsRecorded() throws Exception {
        FeedbackActivity feedback = open("9876500003", "mdealer123", AppConfig.MORE_SHARE, FeedbackActivity.class);
        // Submitting with no message text puts err_msg_text on the text field.
        click(feedback, R.id.btn_submit);
        assertEquals(feedback.getString(R.string.err_msg_text),
                ((TextInputLayout) feedback.findViewById(R.id.input_layout_text)).getError().toString());
        // The spinner index is 1, and the stored type must equal entry 1 of R.array.feedback. The
        // label is sent, not the index.
        feedback.feedbackType.setSelection(1);
        type(feedback, R.id.input_text, "Please add bus booking");
        click(feedback, R.id.btn_submit);
        assertTrue(dialogText().contains("Thank you for your feedback"));
        // The feedbacks array starts empty in each test, so this submission is entry 0.
        JSONObject saved = backend.data().getJSONArray("feedbacks").getJSONObject(0);
        assertEquals("9876500003", saved.getString("uid"));
        assertEquals(feedback.getResources().getStringArray(R.array.feedback)[1], saved.getString("type"));
        assertEquals("Please add bus booking", saved.getString("message"));
    }

    @Test
    public void notificationsListAndClear() {
        NotificationsActivity notifications = open("9876500001", "retail123", AppConfig.MORE_NOTIFICATION, NotificationsActivity.class);
        RecyclerView list = notifications.findViewById(R.id.activity_listview);
        // The adapter is set only once the list loads; three notifications exist for this user.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        click(notifications, R.id.btn_clear);
        // The dialog reports how many were cleared, and the list is emptied on screen.
        assertTrue(dialogText().contains("3 notifications cleared"));
        assertEquals(0, list.getAdapter().getItemCount());
        // A fresh screen started directly, not through More, shows the empty-state text. The clear
        // was therefore saved on the backend, and a second clear reports that nothing is left.
        NotificationsActivity again = start(NotificationsActivity.class);
        waitFor(() -> again.findViewById(R.id.text).getVisibility() == View.VISIBLE);
        click(again, R.id.btn_clear);
        assertTrue(dialogText().contains("no notifications to clear"));
    }
}

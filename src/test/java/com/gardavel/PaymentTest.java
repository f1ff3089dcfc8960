/*
 * Covers the money screens reached from the More tab: payment requests, the bank list, a dealer
 * accepting a downline request, credit and debit, each role's panel, creating a user and searching
 * users. home() logs a role in and, when that CustomActivity has no pager, follows the one it
 * starts. more() finds a row by label in Constant.MORE, taps it with real touch events and follows
 * the activity it opens. Results are checked in the UI and in the backend's JSON, where balances
 * and the paymentrequests array change with each accepted, credited or deleted item.
 */
package com.gardavel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardavel.activity.BankDetailsActivity;
import com.gardavel.activity.CreateUserActivity;
import com.gardavel.activity.CreditandDebitActivity;
import com.gardavel.activity.CustomActivity;
import com.gardavel.activity.DealerPanelActivity;
import com.gardavel.activity.LoginActivity;
import com.gardavel.activity.MDealerPanelActivity;
import com.gardavel.activity.PaymentRequestActivity;
import com.gardavel.activity.ProfileActivity;
import com.gardavel.activity.SDealerPanelActivity;
import com.gardavel.activity.UserListActivity;
import com.gardavel.activity.UserPaymentRequestActivity;
import com.gardavel.appsession.SessionManager;
import com.gardavel.config.AppConfig;
import com.gardavel.utils.Constant;
import com.google.android.material.textfield.TextInputLayout;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/** Payment requests, credit and debit, the dealer panels, create user and the user lists. */
public class PaymentTest extends AppTestCase {

    private static CustomActivity home(String user, String password) {
        CustomActivity main = login(user, password);
        // Without a viewPager the first CustomActivity is left behind, and the one it starts is
        // used.
        return main.viewPager != null ? main : follow(main, CustomActivity.class);
    }

    /** Taps the More tab's row with this label and brings up the screen it opens. */
    private static <T extends Activity> T more(CustomActivity main, String label, Class<T> cls) {
        main.viewPager.setCurrentItem(main.viewPager.getAdapter().getCount() - 1);
        settle();
        int position = -1;
        for (int i = 0; i < Constant.MORE.size(); i++)
            if (Constant.MORE.get(i).getMenu_name().equals(label))
                position = i;
        // The label in the message tells which row the logged-in role lacks.
        assertTrue("no More row " + label, position >= 0);
        RecyclerView list = main.findViewById(R.id.more_list);
        tap(list, row(list, position));
        return follow(main, cls);
    }

    private static void tap(RecyclerView list, View row) {
        SystemClock.sleep(1000); // a second after any earlier tap, so no two taps make a double tap
        // getX and getY include any translation, unlike getLeft and getTop, so this is the row's
        // centre as drawn.
        float x = row.getX() + row.getWidth() / 2f, y = row.getY() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The laid-out row view of a list position. */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // A scrolled-to row is laid out later, and findViewByPosition returns null until then, so
        // it is waited for before being read.
        waitFor(() -> list.getLayoutManager().findViewByPosition(position) != null);
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static RecyclerView list(Activity a, int rows) {
        RecyclerView list = a.findViewById(R.id.activity_listview);
        // Waits until the adapter exists and holds exactly this many rows. A list not yet loaded,
        // or still showing its old rows, does not pass.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
        return list;
    }

    private static void select(Activity a, int spinner, String item) {
        Spinner s = a.findViewById(spinner);
        // Waits for more than one item, so a spinner holding only its initial entry is not
        // searched too early.
        waitFor(() -> s.getCount() > 1);
        for (int i = 0; i < s.getCount(); i++)
            if (s.getItemAtPosition(i).toString().startsWith(item)) {
                s.setSelection(i);
                settle();
                return;
            }
        fail("no " + item + " in the spinner");
    }

    private static void confirm() {
        // Confirms the latest dialog, a SweetAlert one, as accept and delete ask for it.
        dialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
    }

    private static String error(Activity a, int layout) {
        CharSequence e = ((TextInputLayout) a.findViewById(layout)).getError();
        // An empty string when there is no error, so assertEquals always compares two strings.
        return e == null ? "" : e.toString();
    }

    private static double balance(String uid) throws Exception {
        return backend.user(uid).getDouble("balance");
    }

    private static JSONObject request(String id) throws Exception {
        // A linear scan of the backend's paymentrequests array by id. It returns null when the id
        // is absent, which the delete check relies on.
        JSONArray all = backend.data().getJSONArray("paymentrequests");
        for (int i = 0; i < all.length(); i++)
            if (all.getJSONObject(i).getString("id").equals(id))
                return all.getJSONObject(i);
        return null;
    }

    @Test
    public void paymentRequestIsRaisedListedAndDeleted() throws Exception {
        PaymentRequestActivity screen = more(home("9876500001", "retail123"), AppConfig.MORE_PAYMENT_REQUEST, PaymentRequestActivity.class);
        select(screen, R.id.select_paymentmode, "NEFT");
        select(screen, R.id.select_bank, "HDFC Bank");
        type(screen, R.id.input_info, "NEFT ref 77001");
        click(screen, R.id.btn_payment_request);
        // Mode, bank and info are set but the amount is not, so the form shows the amount error.
        assertEquals(screen.getString(R.string.err_msg_amountp), error(screen, R.id.input_layout_amount));

        type(screen, R.id.input_amount, "2500");
        click(screen, R.id.btn_payment_request);
        assertTrue(dialogText().contains("Request ID 1006"));
        // The stored record keeps the spinner choices as ids: the chosen mode and the chosen bank
        // are both id 2, and the new request is PENDING.
        JSONObject made = request("1006");
        assertEquals("9876500001", made.getString("uid"));
        assertEquals(2500.0, made.getDouble("amount"), 0);
        assertEquals("2", made.getString("paymentmodeid"));
        assertEquals("2", made.getString("bankid"));
        assertEquals("PENDING", made.getString("status"));

        screen.viewPager.setCurrentItem(1);
        // The user's list holds three requests with the new one first. The row at position 2 shows
        // no delete button.
        RecyclerView mine = list(screen, 3);
        View newest = row(mine, 0);
        assertTrue(texts(newest).contains("#1006"));
        assertEquals(View.GONE, row(mine, 2).findViewById(R.id.delete).getVisibility());
        newest.findViewById(R.id.delete).performClick();
        confirm();
        assertTrue(dialogText().contains("Payment request 1006 deleted"));
        // After deleting, the list drops to two rows and the backend no longer has id 1006.
        list(screen, 2);
        assertNull(request("1006"));
    }

    @Test
    public void bankDetailsSearchLeavesEveryBankToRequest() throws Exception {
        AppConfig.BANK_ID_MODE = true; // as at the app's start: the first payment request fetches the banks
        CustomActivity main = home("9876500001", "retail123");
        Spinner banks = more(main, AppConfig.MORE_PAYMENT_REQUEST, PaymentRequestActivity.class).findViewById(R.id.select_bank);
        // Four entries in the bank spinner.
        waitFor(() -> banks.getCount() == 4);
        BankDetailsActivity details = more(main, AppConfig.MORE_BANK, BankDetailsActivity.class);
        list(details, 3);
        // Searching the bank details narrows them to one row. The payment request screen opened
        // afterwards must still offer all four entries, so the search leaves the request screen's
        // banks untouched.
        click(details, R.id.search_btn);
        type(details, R.id.search_field, "icic");
        list(details, 1);
        Spinner again = more(main, AppConfig.MORE_PAYMENT_REQUEST, PaymentRequestActivity.class).findViewById(R.id.select_bank);
        waitFor(() -> again.getCount() > 1);
        assertEquals(4, again.getCount());
        assertTrue(again.getItemAtPosition(1).toString().startsWith("State Bank of India"));
    }

    @Test
    public void dealerAcceptsADownlineRequest() throws Exception {
        UserPaymentRequestActivity screen = more(home("9876500002", "dealer123"), AppConfig.MORE_USER_PAYMENT_REQUEST, UserPaymentRequestActivity.class);
        // Row 0 is #1004, which exceeds the dealer's balance, so it is refused and stays PENDING.
        // Row 1, #1001, then moves 2000 from the dealer to the retailer: 5000 + 2000 = 7000 and
        // 25000 − 2000 = 23000.
        RecyclerView requests = list(screen, 4);
        View biggest = row(requests, 0);
        assertTrue(texts(biggest).contains("#1004"));
        biggest.findViewById(R.id.accept).performClick();
        confirm();
        assertTrue(dialogText().contains("Insufficient balance"));
        assertEquals("PENDING", request("1004").getString("status"));

        View small = row(requests, 1);
        assertTrue(texts(small).contains("#1001"));
        small.findViewById(R.id.accept).performClick();
        confirm();
        assertTrue(dialogText().contains("Payment request 1001 accepted"));
        assertEquals("ACCEPTED", request("1001").getString("status"));
        assertEquals(7000.0, balance("9876500001"), 0);
        assertEquals(23000.0, balance("9876500002"), 0);
        // The row refreshes to ACCEPTED and its accept button is gone.
        waitFor(() -> texts(row(requests, 1)).contains("ACCEPTED"));
        assertEquals(View.GONE, row(requests, 1).findViewById(R.id.accept).getVisibility());
    }

    @Test
    public void dealerCreditsAndDebitsARetailer() throws Exception {
        DealerPanelActivity panel = more(home("9876500002", "dealer123"), AppConfig.MORE_DEALER, DealerPanelActivity.class);
        click(panel, R.id.credit_debit);
        CreditandDebitActivity screen = follow(panel, CreditandDebitActivity.class);
        type(screen, R.id.input_username, "9876500001");
        type(screen, R.id.input_amount, "500");
        type(screen, R.id.input_info, "Cash received");
        click(screen, R.id.btn_credit_debit);
        // Without a payment mode the app asks for one. The balances checked later show that no
        // credit happened on this press.
        assertTrue(dialogText().contains(screen.getString(R.string.select_payment)));

        select(screen, R.id.select_paymentmode, "Cash");
        click(screen, R.id.btn_credit_debit);
        // A credit moves money from the dealer to the retailer: 5000 + 500 = 5500 and 25000 − 500
        // = 24500. The screen's balance text follows the dealer's figure.
        assertTrue(dialogText().contains("Rs 500.00 credited to 9876500001"));
        assertEquals(5500.0, balance("9876500001"), 0);
        assertEquals(24500.0, balance("9876500002"), 0);
        waitFor(() -> ((TextView) screen.findViewById(R.id.bal_current)).getText().toString().contains("24500.0"));

        // A debit of 6000 is more than the retailer's 5500, so it is refused and the balance
        // stays.
        click(screen, R.id.debit);
        type(screen, R.id.input_username, "9876500001");
        type(screen, R.id.input_amount, "6000");
        type(screen, R.id.input_info, "Reverse");
        select(screen, R.id.select_paymentmode, "Cash");
        click(screen, R.id.btn_credit_debit);
        assertTrue(dialogText().contains("Insufficient balance"));
        assertEquals(5500.0, balance("9876500001"), 0);
    }

    @Test
    public void eachDealerRoleOpensItsPanel() throws Exception {
        CustomActivity retailer = home("9876500001", "retail123");
        retailer.viewPager.setCurrentItem(2);
        settle();
        // No More label for the retailer ends in Panel, so no dealer panel row is offered.
        for (int i = 0; i < Constant.MORE.size(); i++)
            assertFalse(Constant.MORE.get(i).getMenu_name().endsWith("Panel"));

        DealerPanelActivity dealer = more(home("9876500002", "dealer123"), AppConfig.MORE_DEALER, DealerPanelActivity.class);
        // The dealer panel has the AppConfig.DEALER title and shows credit and debit. Its retailer
        // list opens UserListActivity for the Vendor role.
        assertEquals(AppConfig.DEALER, dealer.toolbar.getTitle().toString());
        assertEquals(View.VISIBLE, dealer.findViewById(R.id.credit_debit).getVisibility());
        click(dealer, R.id.retailer_list);
        Intent list = shadowOf(dealer).getNextStartedActivity();
        assertEquals(UserListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("Vendor", list.getStringExtra(AppConfig.ROLE));

        MDealerPanelActivity master = more(home("9876500003", "mdealer123"), AppConfig.MORE_MDEALER, MDealerPanelActivity.class);
        // The master distributor sees the distributor list but not the master distributor list.
        // The super dealer sees that list and can open create user.
        assertEquals(View.VISIBLE, master.findViewById(R.id.distributor_list).getVisibility());
        assertEquals(View.INVISIBLE, master.findViewById(R.id.masterdistributor_list).getVisibility());

        SDealerPanelActivity superDealer = more(home("9876500004", "sdealer123"), AppConfig.MORE_SDEALER, SDealerPanelActivity.class);
        assertEquals(View.VISIBLE, superDealer.findViewById(R.id.masterdistributor_list).getVisibility());
        click(superDealer, R.id.add_user);
        follow(superDealer, CreateUserActivity.class);
    }

    @Test
    public void masterDistributorCreatesARetailerWhoCanLogIn() throws Exception {
        MDealerPanelActivity panel = more(home("9876500003", "mdealer123"), AppConfig.MORE_MDEALER, MDealerPanelActivity.class);
        click(panel, R.id.add_user);
        CreateUserActivity screen = follow(panel, CreateUserActivity.class);
        // The Retailer role is stored as Vendor, the logged-in master distributor becomes the
        // parent, and Silver is package 2. A five-digit mobile is refused first with the number
        // error.
        select(screen, R.id.role, "Retailer");
        select(screen, R.id.packages, "Silver");
        type(screen, R.id.input_first, "Meena");
        type(screen, R.id.input_last, "Joshi");
        type(screen, R.id.input_mobile, "98765");
        click(screen, R.id.btn_submit);
        assertEquals(screen.getString(R.string.err_v_msg_number), error(screen, R.id.input_layout_mobile));

        type(screen, R.id.input_mobile, "9876512345");
        click(screen, R.id.btn_submit);
        assertTrue(dialogText().contains("User 9876512345 created"));
        JSONObject made = backend.user("9876512345");
        assertEquals("Vendor", made.getString("role"));
        assertEquals("9876500003", made.getString("parent"));
        assertEquals("2", made.getString("package"));

        // A fresh LoginActivity is started directly. Only the clickable button is waited for, not
        // the settings username that LoginTest's ready() also waits on.
        LoginActivity login = start(LoginActivity.class);
        waitFor(() -> login.findViewById(R.id.btn_login).isClickable());
        type(login, R.id.input_username, "9876512345");
        // The new user's password is the last code sent to its number. The login opens
        // ProfileActivity with the Vendor role already in the session.
        type(login, R.id.input_password, backend.lastCode("9876512345"));
        click(login, R.id.btn_login);
        follow(login, ProfileActivity.class);
        assertEquals("Vendor", new SessionManager(login).getUSER_ROLE());
    }

    @Test
    public void userListSearchesAndOpensCreditDebit() throws Exception {
        MDealerPanelActivity panel = more(home("9876500003", "mdealer123"), AppConfig.MORE_MDEALER, MDealerPanelActivity.class);
        click(panel, R.id.distributor_list);
        UserListActivity screen = follow(panel, UserListActivity.class);
        // The master distributor's list holds one user with a balance of 25000.00. A search
        // matching nobody empties the list and shows No users found.
        RecyclerView users = list(screen, 1);
        assertTrue(texts(row(users, 0)).contains("Suresh Patil"));
        assertTrue(texts(row(users, 0)).contains("25000.00"));

        type(screen, R.id.search_field, "Ravi");
        click(screen, R.id.search_btn);
        assertTrue(dialogText().contains("No users found"));
        list(screen, 0);

        // The lowercase search still finds the row. Its reverse button opens credit and debit with
        // that user's number already filled in.
        type(screen, R.id.search_field, "suresh");
        click(screen, R.id.search_btn);
        row(list(screen, 1), 0).findViewById(R.id.list_add_reverse).performClick();
        CreditandDebitActivity credit = follow(screen, CreditandDebitActivity.class);
        assertEquals("9876500002", ((TextView) credit.findViewById(R.id.input_username)).getText().toString());
    }
}

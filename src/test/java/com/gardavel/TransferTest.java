/*
 * Robolectric tests for the three money-transfer flows, each starting from a retailer login: IPay
 * remitter lookup and registration, RBL sender lookup and transfers within their limits, and SP
 * customer check, registration, tabs and beneficiary adding. ipay(), rbl() and sp() log in, keep
 * the main screen in the main field and start the flow's first screen directly. lookup(), sender()
 * and check() then type a mobile number and move on. Waits go through until(), which polls a
 * condition while advancing the main looper. The w400dp-h1000dp qualifier gives a tall screen,
 * which sender() relies on when it waits for as many row views as adapter items.
 */
package com.gardavel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.gardavel.activity.CustomActivity;
import com.gardavel.ipaydmr.activity.IPayCreateSenderActivity;
import com.gardavel.ipaydmr.activity.IPayCreateSenderIsVerifiedActivity;
import com.gardavel.ipaydmr.activity.IPayTabsActivity;
import com.gardavel.ipaydmr.activity.MoneyIPayActivity;
import com.gardavel.rbldmr.activity.RBLTabsActivity;
import com.gardavel.rbldmr.activity.RBLTransferActivity;
import com.gardavel.spdmr.dmrfragments.AddBenefFragment;
import com.gardavel.spdmr.dmrfragments.BeneficiariesFragment;
import com.gardavel.spdmr.sptransfer.SPAddBeneAndBeneDataTabsActivity;
import com.gardavel.spdmr.sptransfer.SPCustomerRegisterActivity;
import com.gardavel.spdmr.sptransfer.SPOTCActivity;
import com.gardavel.spdmr.sptransfer.SPTransferActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Money transfer through IPay, RBL and SP, each from the login against the stand-in. */
@Config(qualifiers = "w400dp-h1000dp")
public class TransferTest extends AppTestCase {

    /**
     * Set by ipay(), rbl() and sp() on each test's own instance. rblTransfer reads the header's
     * DMR balance from it after a transfer.
     */
    private CustomActivity main;

    // ---------------------------------------------------------------- IPay

    /** A verified remitter opens its beneficiaries and history; an unknown one the registration; a short number an error. */
    @Test
    public void ipayLookup() {
        // A leading space plus nine digits makes ten characters, enough for the validate button to
        // show. The number is still rejected with err_msg_cust_numberp.
        MoneyIPayActivity m = ipay();
        type(m, R.id.customer_no, " 981110000");
        click(m, R.id.validate);
        assertEquals(m.getString(R.string.err_msg_cust_numberp), error(m, R.id.input_layout_customernumber));

        // A verified remitter lands on the tabs, which first list beneficiaries as rows of name,
        // account number and bank.
        IPayTabsActivity tabs = lookup(m, "9811100001", IPayTabsActivity.class);
        until(() -> texts(tabs.findViewById(R.id.recycler_view)).contains("Kavita Rao"));
        assertTrue(texts(tabs.findViewById(R.id.recycler_view)).contains("Sunil Verma\n50100012345678\nHDFC Bank"));
        ((TabLayout) tabs.findViewById(R.id.tabs)).getTabAt(1).select();
        until(() -> texts(tabs.findViewById(R.id.activity_listview)).contains("IPT70012"));
        assertEquals(View.GONE, tabs.findViewById(R.id.recycler_view).getVisibility());

        // An unknown mobile number leads to the create-sender screen instead.
        lookup(m, "9811100099", IPayCreateSenderActivity.class);
    }

    /** A new remitter gets an OTP, a wrong one is refused, the right one verifies it and opens the tabs. */
    @Test
    public void ipayRegister() throws Exception {
        IPayCreateSenderActivity c = lookup(ipay(), "9811100099", IPayCreateSenderActivity.class);
        type(c, R.id.input_first, "Asha");
        type(c, R.id.input_surname, "Menon");
        // Five digits are refused as a pincode; six are accepted, and the OTP is sent.
        type(c, R.id.input_address, "12345");
        click(c, R.id.btn_sendotp);
        assertTrue(dialogText().contains("Enter a valid 6 digit pincode"));
        type(c, R.id.input_address, "560001");
        click(c, R.id.btn_sendotp);
        assertTrue(dialogText().contains("OTP sent to 9811100099"));
        // Chooses a code that cannot equal the one issued. If the backend issued 000000, 111111 is
        // typed; otherwise 000000 is typed.
        type(c, R.id.input_otp, "000000".equals(backend.lastCode("9811100099")) ? "111111" : "000000");
        click(c, R.id.btn_add);
        assertTrue(dialogText().contains("Invalid OTP"));
        type(c, R.id.input_otp, backend.lastCode("9811100099"));
        click(c, R.id.btn_add);
        assertTrue(dialogText().contains("Remitter verified successfully"));
        // The success dialog must be confirmed before the screen moves on to the tabs.
        confirm();
        IPayTabsActivity tabs = follow(c, IPayTabsActivity.class);
        assertEquals("Asha ( 9811100099 )", text(tabs, R.id.sendername));
        // The backend record now holds the typed first name and is marked verified.
        JSONObject r = find(backend.data().getJSONArray("ipayremitters"), "mobile", "9811100099");
        assertEquals("Asha", r.getString("name"));
        assertTrue(r.getBoolean("verified"));
    }

    /** A registered but unverified remitter verifies by OTP and reaches its beneficiaries. */
    @Test
    public void ipayUnverified() throws Exception {
        // The remitter exists but is not verified, so lookup lands on the verification screen
        // showing the name and number.
        IPayCreateSenderIsVerifiedActivity v = lookup(ipay(), "9811100002", IPayCreateSenderIsVerifiedActivity.class);
        assertTrue(texts(v.findViewById(R.id.sendername)).contains("Meena ( 9811100002 )"));
        click(v, R.id.btn_sendotp);
        assertTrue(dialogText().contains("OTP sent to 9811100002"));
        type(v, R.id.input_otp, backend.lastCode("9811100002"));
        click(v, R.id.btn_submit);
        assertTrue(dialogText().contains("Remitter verified successfully"));
        confirm();
        IPayTabsActivity tabs = follow(v, IPayTabsActivity.class);
        // After verification the tabs load this remitter's beneficiaries, and the backend record
        // turns verified.
        until(() -> texts(tabs.findViewById(R.id.recycler_view)).contains("Arjun Devi"));
        assertTrue(find(backend.data().getJSONArray("ipayremitters"), "mobile", "9811100002").getBoolean("verified"));
    }

    // ---------------------------------------------------------------- RBL

    /** The sender's mobile brings its name, limit and beneficiaries; an unknown or short one does not. */
    @Test
    public void rblSender() {
        RBLTabsActivity t = rbl();
        // Five digits are refused with a field error before any request. A ten-digit unregistered
        // number reaches the backend and gets its dialog.
        type(t, R.id.input_mobile, "98222");
        click(t, R.id.btn_validate);
        assertEquals(t.getString(R.string.err_msg_rbl_valid_mobile), error(t, R.id.input_layout_mobile));
        type(t, R.id.input_mobile, "9822200009");
        click(t, R.id.btn_validate);
        assertTrue(dialogText().contains("Sender is not registered with RBL"));
        sender(t, "9822200001");
        assertEquals("Anil Sharma", text(t, R.id.sendername));
        // The limit text ends in the sender's monthly limit, the figure the transfers below are
        // debited from.
        assertTrue(text(t, R.id.limit).endsWith("25000"));
        assertTrue(texts(t.findViewById(R.id.recycler_view)).contains("Rohit Jain\n0123000100234\nPunjab National Bank\nPUNB0012300"));
    }

    /** IMPS completes and NEFT is accepted; each debits the DMR wallet and the sender's limit, which the screens show. */
    @Test
    public void rblTransfer() throws Exception {
        // Row 0 is the beneficiary reached from this sender's list; sender() has already waited
        // for every row to be laid out.
        RBLTransferActivity r = beneficiary(sender(rbl(), "9822200001"), 0);
        assertEquals("Pooja Sharma", text(r, R.id.acname));
        type(r, R.id.input_amt, "1500");
        click(r, R.id.btn_transfer);
        String ask = dialogText();
        // The confirmation dialog shows the name and account, and no literal <br/> may appear in
        // the text.
        assertTrue(ask, ask.contains("Pooja Sharma ( 917010012345 )") && !ask.contains("<br/>"));
        confirm();
        String result = dialogText();
        assertTrue(result, result.contains("Success\nIMPS transfer of Rs 1500 to Pooja Sharma successful"));
        // The sender's limit drops by the amount: 25000 - 1500 = 23500.0. The header DMR balance
        // on the main screen, kept in main, must also update.
        until(() -> text(r, R.id.limit).endsWith("23500.0"));
        until(() -> text(main, R.id.dmr_bal).contains("1000.00"));
        assertEquals(1000.0, backend.user("9876500001").getDouble("dmrbalance"), 0.001);

        // Choosing NEFT before the transfer sends the second payment by NEFT; the limit falls
        // again to 23500 - 700 = 22800.
        type(r, R.id.input_amt, "700");
        click(r, R.id.neft);
        click(r, R.id.btn_transfer);
        // As in the IMPS step, the confirmation dialog's text is read, unused here, before
        // confirm() taps it.
        dialogText();
        confirm();
        result = dialogText();
        assertTrue(result, result.contains(r.getString(R.string.Accepted) + "\nNEFT transfer of Rs 700"));
        until(() -> text(r, R.id.limit).endsWith("22800.0"));
        // An accepted NEFT is recorded as PENDING, with the acknowledgement reference in field1.
        JSONObject last = backend.transactions.get(backend.transactions.size() - 1);
        assertEquals("PENDING", last.getString("status"));
        assertEquals("RB8001_ACK44001", last.getString("field1"));
        assertEquals(22800, find(backend.data().getJSONArray("rblsenders"), "mobile", "9822200001").getLong("limit"));
    }

    /** Amounts under the minimum, over the maximum or over the sender's limit show their message and send nothing; the female sender shows her icon. */
    @Test
    public void rblLimits() {
        // This sender's monthly limit is 4000, below the per-transaction maximum.
        RBLTransferActivity r = beneficiary(sender(rbl(), "9822200002"), 0);
        assertEquals("Sunita Gupta", text(r, R.id.sendername));
        assertNotNull(((ImageView) r.findViewById(R.id.gender)).getDrawable());
        // Each case pairs an amount with the message expected in errorinputAmt. 5 is under the
        // minimum of 10, 6000 is over the maximum of 5000, and 4500 is inside 10 to 5000 but over
        // the 4000 monthly limit.
        String[][] cases = {{"5", "Transfer from Rs 10 to Rs 5000 per transaction"},
                {"6000", "Enter an amount between Rs 10 and Rs 5000"}, {"4500", "Available Monthly Limit ₹ 4000"}};
        for (String[] c : cases) {
            type(r, R.id.input_amt, c[0]);
            click(r, R.id.btn_transfer);
            assertEquals(c[1], text(r, R.id.errorinputAmt));
        }
        // Any request a refused amount had sent would have run during settle(); the transaction
        // list must still be empty.
        settle();
        assertTrue(backend.transactions.isEmpty());
    }

    /** Back from the transfer lists the same sender's beneficiaries again. */
    @Test
    public void rblBack() {
        // beneficiary() has already checked that the tabs screen finished, so Back must start a
        // new one that reloads the same sender.
        RBLTransferActivity r = beneficiary(sender(rbl(), "9822200001"), 1);
        click(r, R.id.back);
        RBLTabsActivity t = follow(r, RBLTabsActivity.class);
        until(() -> texts(t.findViewById(R.id.recycler_view)).contains("Pooja Sharma"));
        assertEquals("Anil Sharma", text(t, R.id.sendername));
    }

    // ---------------------------------------------------------------- SP

    /** A known customer opens the hub with card balance and limit, an unknown one the registration; a short number an error. */
    @Test
    public void spCheck() {
        SPTransferActivity s = sp();
        // Five digits give a field error; a known customer goes to the hub; an unknown one goes to
        // registration with the number filled in.
        type(s, R.id.input_customer_no, "98333");
        click(s, R.id.btn_customer);
        assertEquals(s.getString(R.string.err_msg_cust_numberp), error(s, R.id.input_layout_customer_no));
        SPAddBeneAndBeneDataTabsActivity hub = check(s, "9833300001", SPAddBeneAndBeneDataTabsActivity.class);
        assertTrue(text(hub, R.id.card).endsWith("1250.5"));
        assertTrue(text(hub, R.id.limit).endsWith("20500.0"));
        SPCustomerRegisterActivity reg = check(s, "9833300099", SPCustomerRegisterActivity.class);
        assertEquals("9833300099", text(reg, R.id.input_customer_no));
    }

    /** Registration of an edited number sends the OTC for that number; a wrong OTC is refused, the right one opens the hub. */
    @Test
    public void spRegister() throws Exception {
        // The number is changed on the registration form, and the OTC screen and the issued code
        // both follow the edited number, not the one checked.
        SPCustomerRegisterActivity reg = check(sp(), "9833300099", SPCustomerRegisterActivity.class);
        type(reg, R.id.input_customer_no, "9833300077");
        type(reg, R.id.input_first, "Lata");
        type(reg, R.id.input_last, "Joshi");
        click(reg, R.id.btn_reg_cust);
        SPOTCActivity otc = follow(reg, SPOTCActivity.class);
        assertEquals("9833300077", text(otc, R.id.mobile_no));
        // Uses the same rule as ipayRegister to pick a code that differs from the issued one.
        type(otc, R.id.input_otc, "000000".equals(backend.lastCode("9833300077")) ? "111111" : "000000");
        click(otc, R.id.btn_otc);
        assertTrue(dialogText().contains("Invalid OTC"));
        type(otc, R.id.input_otc, backend.lastCode("9833300077"));
        click(otc, R.id.btn_otc);
        SPAddBeneAndBeneDataTabsActivity hub = follow(otc, SPAddBeneAndBeneDataTabsActivity.class);
        // A newly registered customer starts with a limit of 25000.0 and is stored as verified
        // under its first name.
        assertTrue(text(hub, R.id.limit).endsWith("25000.0"));
        JSONObject c = find(backend.data().getJSONArray("spcustomers"), "mobile", "9833300077");
        assertEquals("Lata", c.getString("firstname"));
        assertTrue(c.getBoolean("verified"));
    }

    /** The hub lists the customer's beneficiaries and, in the second tab, its transactions. */
    @Test
    public void spTabs() {
        // The first page lists the customer's beneficiaries; after settle() the pager moves to
        // page 1, where the transactions appear, including a failed one.
        SPAddBeneAndBeneDataTabsActivity hub = check(sp(), "9833300001", SPAddBeneAndBeneDataTabsActivity.class);
        until(() -> texts(page(hub, BeneficiariesFragment.class)).contains("Rekha Singh\n50100098765432\nHDFC Bank"));
        settle();
        ((ViewPager) hub.findViewById(R.id.viewpager)).setCurrentItem(1);
        until(() -> texts(hub.findViewById(R.id.viewpager)).contains("SPT90002"));
        assertTrue(texts(hub.findViewById(R.id.viewpager)).contains("FAILED"));
    }

    /** A beneficiary added with a bank's IFSC appears in the list; a bad account number shows the stand-in's message. */
    @Test
    public void spAddBeneficiary() throws Exception {
        SPAddBeneAndBeneDataTabsActivity hub = check(sp(), "9833300001", SPAddBeneAndBeneDataTabsActivity.class);
        // Each of the hub's two loads (banks, beneficiaries) rebuilds the pages and shows the first one.
        until(() -> texts(page(hub, BeneficiariesFragment.class)).contains("Manoj Singh"));
        // The pages are rebuilt by each load, so the switch to the add page waits until the
        // beneficiary load has finished and settled.
        settle();
        ((ViewPager) hub.findViewById(R.id.viewpager)).setCurrentItem(2);
        // The bank spinner fills after its own load; until it has more than one entry, selecting
        // index 2 is not possible.
        until(() -> ((Spinner) page(hub, AddBenefFragment.class).findViewById(R.id.select_bank)).getCount() > 1);
        View add = page(hub, AddBenefFragment.class);
        type(add, R.id.input_name, "Vinod Kale");
        type(add, R.id.input_accountnumber, "12");
        Spinner banks = add.findViewById(R.id.select_bank);
        // Choosing a bank fills the IFSC field by itself, so the test waits for the value rather
        // than typing it.
        banks.setSelection(2);
        until(() -> text(add, R.id.input_ifsc).equals("HDFC0000001"));
        add.findViewById(R.id.btn_addbenef).performClick();
        // A two-digit account number is refused by the backend with a dialog, and nothing is
        // added.
        assertTrue(dialogText().contains("Enter a valid account number"));
        type(add, R.id.input_accountnumber, "778899001122");
        add.findViewById(R.id.btn_addbenef).performClick();
        assertTrue(dialogText().contains("Beneficiary Vinod Kale added successfully"));
        until(() -> texts(page(hub, BeneficiariesFragment.class)).contains("Vinod Kale\n778899001122\nHDFC Bank\nHDFC0000001"));
        // A successful add takes the pager back to page 0, where the new beneficiary is listed,
        // and the backend customer now holds three beneficiaries.
        assertEquals(0, ((ViewPager) hub.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals(3, find(backend.data().getJSONArray("spcustomers"), "mobile", "9833300001").getJSONArray("beneficiaries").length());
    }

    // ---------------------------------------------------------------- helpers

    private MoneyIPayActivity ipay() {
        // The flow's first screen is started directly rather than through the Home shortcuts.
        main = login("9876500001", "retail123");
        return start(MoneyIPayActivity.class);
    }

    private RBLTabsActivity rbl() {
        main = login("9876500001", "retail123");
        return start(RBLTabsActivity.class);
    }

    private SPTransferActivity sp() {
        main = login("9876500001", "retail123");
        return start(SPTransferActivity.class);
    }

    /** Types the remitter's mobile (the validate button shows at 10 characters), taps it and follows. */
    private static <T extends Activity> T lookup(MoneyIPayActivity m, String mobile, Class<T> next) {
        // type() sets the text through setText, so the field's text watchers run and can show the
        // validate button, which must be visible before the click.
        type(m, R.id.customer_no, mobile);
        assertEquals(View.VISIBLE, m.findViewById(R.id.validate).getVisibility());
        click(m, R.id.validate);
        return follow(m, next);
    }

    /**
     * The wait needs an attached adapter, at least one row view, and as many row views as adapter
     * items, so any row can be tapped afterwards. A sender with no beneficiaries never meets it,
     * and until() fails after 15 seconds.
     */
    private static RBLTabsActivity sender(RBLTabsActivity t, String mobile) {
        type(t, R.id.input_mobile, mobile);
        click(t, R.id.btn_validate);
        until(() -> {
            RecyclerView list = t.findViewById(R.id.recycler_view);
            return list.getAdapter() != null && list.getChildCount() > 0 && list.getChildCount() == list.getAdapter().getItemCount();
        });
        return t;
    }

    private static RBLTransferActivity beneficiary(RBLTabsActivity t, int position) {
        RecyclerView list = t.findViewById(R.id.recycler_view);
        // Clicks the row view itself, which throws NullPointerException if that position has no
        // view holder.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        RBLTransferActivity r = follow(t, RBLTransferActivity.class);
        // Opening a transfer finishes the tabs screen.
        assertTrue(t.isFinishing());
        return r;
    }

    /**
     * Starts no screen itself; follow() waits for whichever class the check led to.
     */
    private static <T extends Activity> T check(SPTransferActivity s, String mobile, Class<T> next) {
        type(s, R.id.input_customer_no, mobile);
        click(s, R.id.btn_customer);
        return follow(s, next);
    }

    /** The view of the hub's page of this class, once it is attached. */
    private static View page(AppCompatActivity hub, Class<? extends Fragment> cls) {
        // A one-element array lets the lambda pass out the view it found.
        View[] found = new View[1];
        until(() -> {
            // Only the hub's own fragment manager is searched, and the first fragment of the class
            // whose view is attached wins.
            for (Fragment f : hub.getSupportFragmentManager().getFragments())
                if (cls.isInstance(f) && f.getView() != null)
                    return (found[0] = f.getView()) != null;
            return false;
        });
        return found[0];
    }

    /** Taps the confirm button of the dialog on screen. */
    private static void confirm() {
        // Clicks the confirm button of the dialog returned by dialog(), then runs the main looper
        // so the work posted by the click is done before the next step.
        dialog().findViewById(R.id.confirm_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Linear scan returning the first element whose key equals the value. getString throws
     * JSONException if an element lacks the key.
     */
    private static JSONObject find(JSONArray all, String key, String value) throws Exception {
        for (int i = 0; i < all.length(); i++)
            if (all.getJSONObject(i).getString(key).equals(value))
                return all.getJSONObject(i);
        // fail() throws AssertionError, so the return below is never reached.
        fail("no " + key + " " + value);
        return null;
    }

    /**
     * Takes any root view, so it works on a fragment page as well as on an activity's views.
     */
    private static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    /**
     * Reads an activity's TextView; the overload below reads one inside a page view.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Returns null when no error is set, so assertEquals against the expected message fails as an
     * assertion rather than with NullPointerException.
     */
    private static String error(Activity a, int id) {
        CharSequence e = ((TextInputLayout) a.findViewById(id)).getError();
        return e == null ? null : e.toString();
    }

    /** Waits for the condition, running layout frames between the checks. */
    private static void until(BooleanSupplier condition) {
        // The deadline is 15 seconds of real time, checked before each round, so a condition that
        // never holds ends in fail().
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                fail("condition not met in time");
            // Each round advances the main looper's clock by three 50 ms steps, running posted
            // work and layout. It then sleeps 20 ms of real time so work on other threads can
            // deliver its results.
            for (int i = 0; i < 3; i++)
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as an unchecked exception, so the test fails rather
                // than continuing to poll.
                throw new RuntimeException(e);
            }
        }
    }
}

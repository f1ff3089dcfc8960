/*
 * Drives the app's Recharge tab under Robolectric, one test per service page: each test logs in,
 * brings up its page with open, fills it through set, pick and tap, and checks field errors,
 * dialog texts and the backend's wallet and transaction records. The helpers share the main field,
 * which open sets and confirm uses for string lookups. Every helper that changes the UI ends by
 * running frames, so posted layout, spinner selections and replies are delivered before the next
 * step reads anything. Tests call ShadowDialog.reset between steps that each read a dialog, as
 * confirm does before its click. Each test's balance checks start from the retailer's 5000.
 */
package com.gardavel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.gardavel.activity.CustomActivity;
import com.gardavel.appsession.SessionManager;
import com.gardavel.config.AppConfig;
import com.gardavel.fragments.DTHCFragment;
import com.gardavel.fragments.DataCardFragment;
import com.gardavel.fragments.DthFragment;
import com.gardavel.fragments.ElectricityFragment;
import com.gardavel.fragments.GasFragment;
import com.gardavel.fragments.PostPaidFragment;
import com.gardavel.fragments.PrepaidFragment;
import com.gardavel.fragments.RechargeFragment;
import com.gardavel.model.ItemData;
import com.gardavel.plan.activity.PlanActivity;
import com.google.android.material.textfield.TextInputLayout;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Recharges and bill payments, each from the login through the Recharge tab against the stand-in. */
public class RechargeTest extends AppTestCase {

    /**
     * Set by open and replaced there when the first start restarts the main screen; tests read its
     * decor view, session and started activities through it.
     */
    private CustomActivity main;

    /** Logs in as the retailer (balance 5000) and brings up the Recharge tab's page of the given class. */
    private <T extends Fragment> T open(Class<T> cls) {
        // These credentials select the retailer account that balance() reads, so every debit
        // asserted below is measured against that one wallet.
        main = login("9876500001", "retail123");
        // The first start in a process loads the operators and restarts the main screen with its tabs.
        until(() -> main.isFinishing() || ((ViewPager) main.findViewById(R.id.viewpager)).getAdapter() != null);
        if (main.isFinishing())
            main = follow(main, CustomActivity.class);
        ViewPager tabs = main.findViewById(R.id.viewpager);
        // The followed screen may still be setting up its tabs, so the wait repeats against its
        // own view pager.
        until(() -> tabs.getAdapter() != null);
        // Item 1 of the main pager holds the Recharge tab, whose nested viewpagerrecharge pager
        // holds the service pages.
        tabs.setCurrentItem(1);
        // Lets the pager lay out the new tab so the nested pager and its adapter exist before they
        // are looked up.
        frames();
        ViewPager pager = main.findViewById(R.id.viewpagerrecharge);
        RechargeFragment.ViewPagerAdapter adapter = (RechargeFragment.ViewPagerAdapter) pager.getAdapter();
        // Pages are found by class, not by fixed position, and the instance returned by getItem is
        // the one whose view is then awaited.
        for (int i = 0; i < adapter.getCount(); i++) {
            if (cls.isInstance(adapter.getItem(i))) {
                pager.setCurrentItem(i);
                frames();
                T page = cls.cast(adapter.getItem(i));
                // A page gets its view only after the pager attaches it, so the wait guarantees
                // that callers can use page.getView() directly.
                until(() -> page.getView() != null);
                return page;
            }
        }
        // fail throws, so the null return below is never handed to a caller.
        fail("no page " + cls.getSimpleName());
        return null;
    }

    /** Runs pending frames (layout), which delivers spinner selections. */
    private static void frames() {
        // Five 50 ms steps move the paused main looper on by 250 ms, running posted layout passes
        // and callbacks due within that span.
        for (int i = 0; i < 5; i++)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Like waitFor, with layout passes between the checks. */
    private static void until(BooleanSupplier condition) {
        // Fifteen seconds of wall time bound the wait; a condition still false after that fails
        // the test instead of hanging it.
        long end = System.currentTimeMillis() + 15000;
        // The condition is checked first, so one already true returns at once without advancing
        // the looper.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                fail("condition not met in time");
            // Each round advances the looper, then sleeps 20 ms so work on other threads gets time
            // to post back before the next check.
            frames();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Wrapped so callers need not declare InterruptedException.
                throw new RuntimeException(e);
            }
        }
    }

    /** Taps the plan row whose price shows this amount. */
    private static void row(Activity a, String price) {
        // A one-element array lets the lambda hand back the view it found, since a lambda can only
        // capture effectively final locals.
        View[] found = new View[1];
        // Rows show the price after AppConfig.RUPEE_SIGN, so row(a, "299") waits for a TextView
        // whose whole text is that sign followed by 299; a partial match does not count.
        until(() -> (found[0] = find(a.getWindow().getDecorView(), AppConfig.RUPEE_SIGN + price)) != null);
        View row = found[0];
        // Climbs from the price label to the view that is a direct child of the RecyclerView, the
        // row item that receives the click.
        while (!(row.getParent() instanceof RecyclerView))
            row = (View) row.getParent();
        row.performClick();
    }

    /**
     * Setting text fires the field's watchers; the frames after it let posted work, such as
     * operator detection from the number prefix, finish before the next step.
     */
    private static void set(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
        frames();
    }

    /**
     * performClick runs the view's click listener without any touch, and the frames deliver what
     * it posts.
     */
    private static void tap(View root, int id) {
        root.findViewById(id).performClick();
        frames();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Returns the TextInputLayout's error as a String, or null when none is set, which tests check
     * with assertNull after valid input.
     */
    private static String error(View root, int id) {
        CharSequence e = ((TextInputLayout) root.findViewById(id)).getError();
        return e == null ? null : e.toString();
    }

    /** Selects the spinner entry shown as text (operator rows or plain strings). */
    private static void pick(View root, int id, String text) {
        Spinner s = root.findViewById(id);
        // Compares display text: ItemData entries by getText, any other entry by toString; the
        // first equal entry is selected.
        for (int i = 0; i < s.getAdapter().getCount(); i++) {
            Object item = s.getAdapter().getItem(i);
            if ((item instanceof ItemData ? ((ItemData) item).getText() : item.toString()).equals(text)) {
                // The selection listener runs during a later layout pass, hence the frames before
                // returning.
                s.setSelection(i);
                frames();
                return;
            }
        }
        // An absent entry fails the test, naming the text that was sought.
        fail("no entry " + text);
    }

    private static String selected(View root, int id) {
        // Casts the selection to ItemData, so it suits only spinners holding ItemData rows, such
        // as the operator list.
        return ((ItemData) ((Spinner) root.findViewById(id)).getSelectedItem()).getText();
    }

    /**
     * Depth-first in child order; returns the first TextView whose full text equals the label, or
     * null. Buttons are TextViews, so confirm finds its button by caption this way.
     */
    private static View find(View v, String label) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(label))
            return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), label);
                if (f != null)
                    return f;
            }
        return null;
    }

    /** Confirms the recharge dialog and returns the result dialog's texts. */
    private String confirm() {
        // The dialog and its button are fetched before the reset; resetting before the click means
        // the dialog read afterwards is the one the confirmation opens.
        Dialog d = dialog();
        View ok = find(d.getWindow().getDecorView(), main.getString(R.string.confirm));
        ShadowDialog.reset();
        ok.performClick();
        return dialogText();
    }

    /** Picks a billing unit in the open search dialog and closes it. */
    private static void unit(String name) {
        Dialog d = dialog();
        // The units are listed in the search dialog's banklist view; waiting for children ensures
        // rows are laid out so getChildAt returns them.
        ListView units = d.getWindow().getDecorView().findViewById(R.id.banklist);
        until(() -> units.getChildCount() > 0);
        // Every entry equal to the name is clicked, with its position as id, and then the helper
        // dismisses the dialog itself.
        for (int i = 0; i < units.getCount(); i++)
            if (units.getItemAtPosition(i).toString().equals(name))
                units.performItemClick(units.getChildAt(i), i, i);
        d.dismiss();
        frames();
    }

    private static double balance() throws Exception {
        // Reads the wallet from the backend's record of the user, not from the app, so a debit is
        // checked where it was made; the session copy is asserted separately.
        return backend.user("9876500001").getDouble("balance");
    }

    private static JSONObject lastTransaction() {
        // The newest record is the last in the list; callers use it only after a payment attempt
        // has been made.
        return backend.transactions.get(backend.transactions.size() - 1);
    }

    /** The phone book the contact picker reads: one contact. */
    public static class Contacts extends ContentProvider {
        /**
         * Returns true so the provider counts as ready once the first test registers it under the
         * contacts authority.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Ignores the URI, projection and selection and always returns one row with only the
            // number column, so the picked data URI reads this number.
            MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
            // Country code, spaces and a dash are included so that the app's cleanup has to reduce
            // them for 9812345670 to appear in the field.
            c.addRow(new Object[]{"+91 98123-45670"});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            // The picker only reads, so the other operations do nothing: no type, no inserted URI
            // and zero rows affected.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void prepaidRechargeDetectsOperatorPicksContactAndDebitsWallet() throws Exception {
        PrepaidFragment page = open(PrepaidFragment.class);
        View v = page.getView();
        // An empty number is refused with the field error before anything reaches the backend, so
        // no transaction is recorded.
        tap(v, R.id.recharge);
        assertEquals(main.getString(R.string.err_msg_numberp), error(v, R.id.input_layout_prepaidnumber));
        assertEquals(0, backend.transactions.size());
        // Once a number error has shown and cleared, the contacts icon is still in place.
        set(v, R.id.input_prepaidnumber, "9812345670");
        tap(v, R.id.recharge);
        assertNull(error(v, R.id.input_layout_prepaidnumber));

        // The contacts icon opens the picker; the picked "+91 98123-45670" is unwrapped and its operator detected.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        EditText number = v.findViewById(R.id.input_prepaidnumber);
        long now = SystemClock.uptimeMillis();
        // A touch release at x = getRight() lands on the field's end, where the contacts icon
        // sits.
        number.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, number.getRight(), 5, 0));
        // Robolectric records the pick intent instead of starting it; receiveResult returns a
        // Phone URI with row id 1, which the provider above answers.
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, "1")));
        assertEquals("9812345670", number.getText().toString());
        // The cleaned number's prefix selects Airtel, and the wait covers detection posted after
        // the text change.
        until(() -> selected(v, R.id.operator).equals("Airtel"));
        // The selected operator's row shows the icon that its data names.
        until(() -> ((ImageView) ((Spinner) v.findViewById(R.id.operator)).getSelectedView().findViewById(R.id.img)).getDrawable() != null);
        frames();

        set(v, R.id.input_amount, "299");
        tap(v, R.id.recharge);
        // The confirmation pairs number and amount as "9812345670 = 299".
        assertTrue(dialogText().contains("9812345670 = 299"));
        String result = confirm();
        assertTrue(result, result.contains("Airtel 9812345670 Rs 299.00 successful"));
        // 5000 - 299 = 4701 on the backend, and the session holds the same figure with two
        // decimals.
        assertEquals(4701.0, balance(), 0.001);
        assertEquals("4701.00", new SessionManager(main).getUSER_BALANCE());
        assertEquals("SUCCESS", lastTransaction().getString("status"));
        assertEquals("AT", lastTransaction().getString("providercode"));
        // Home reloads the login and the header shows the new balance.
        until(() -> text(main.getWindow().getDecorView(), R.id.bal).contains("4701"));

        // Beyond the balance the stand-in answers FAILED and nothing is debited.
        set(v, R.id.input_prepaidnumber, "9812");
        // Entering only the 9812 prefix and waiting for Airtel settles the operator before the
        // full number and amount go in.
        until(() -> selected(v, R.id.operator).equals("Airtel"));
        set(v, R.id.input_prepaidnumber, "9812345670");
        set(v, R.id.input_amount, "9000");
        // 9000 exceeds the 4701 left, so the backend reports Insufficient Balance with the current
        // figure, records FAILED and debits nothing.
        tap(v, R.id.recharge);
        result = confirm();
        assertTrue(result, result.contains("Insufficient Balance") && result.contains("Rs 4701.00"));
        assertEquals(4701.0, balance(), 0.001);
        assertEquals("FAILED", lastTransaction().getString("status"));
    }

    @Test
    public void plansAndROffersFillTheAmount() throws Exception {
        PrepaidFragment page = open(PrepaidFragment.class);
        View v = page.getView();
        set(v, R.id.input_prepaidnumber, "9812");
        until(() -> selected(v, R.id.operator).equals("Airtel"));
        frames();
        // The browse-plan icon is visible once an operator is selected.
        assertEquals(View.VISIBLE, v.findViewById(R.id.mdi_browseplan).getVisibility());
        set(v, R.id.input_prepaidnumber, "98123");
        tap(v, R.id.mdi_browseplan);
        // Five digits give the validity error and no plan screen is started, so
        // getNextStartedActivity returns null.
        assertEquals(main.getString(R.string.err_v_msg_numberp), error(v, R.id.input_layout_prepaidnumber));
        assertNull(shadowOf(main).getNextStartedActivity());

        set(v, R.id.input_prepaidnumber, "9812345670");
        tap(v, R.id.mdi_browseplan);
        PlanActivity plans = follow(main, PlanActivity.class);
        // Choosing the circle loads its plans; row then waits until the 299 row shows.
        pick(plans.getWindow().getDecorView(), R.id.select_circle, "Maharashtra Goa");
        row(plans, "299");
        // Picking a row finishes the plan screen and puts the amount, without the rupee sign, into
        // the amount field.
        assertTrue(plans.isFinishing());
        assertEquals("299", text(v, R.id.input_amount));

        // Offers go by the number already entered and need no circle choice.
        tap(v, R.id.mdi_roffer);
        PlanActivity offers = follow(main, PlanActivity.class);
        row(offers, "455");
        assertEquals("455", text(v, R.id.input_amount));

        // A number without offers: the stand-in answers none and the list stays empty.
        set(v, R.id.input_prepaidnumber, "9812000000");
        tap(v, R.id.mdi_roffer);
        PlanActivity none = follow(main, PlanActivity.class);
        // The empty answer shows as a dialog, and no adapter is ever set on the list.
        assertTrue(dialogText().contains("No offers for 9812000000"));
        assertNull(((RecyclerView) none.findViewById(R.id.recycler_view)).getAdapter());
    }

    @Test
    public void postpaidBillIsPaid() throws Exception {
        PostPaidFragment page = open(PostPaidFragment.class);
        View v = page.getView();
        set(v, R.id.input_postpaidnumber, "9820");
        until(() -> selected(v, R.id.operator).equals("Airtel Postpaid"));
        set(v, R.id.input_postpaidnumber, "9820012345");
        tap(v, R.id.recharge);
        // Number and operator are valid, so the missing amount is the only error.
        assertEquals(main.getString(R.string.err_msg_amount), error(v, R.id.input_layout_amountpost));

        // A number ending in a dash goes as an empty number, which the server refuses.
        set(v, R.id.input_postpaidnumber, "9820012345-");
        set(v, R.id.input_amountpost, "649");
        tap(v, R.id.recharge);
        String refused = confirm();
        assertTrue(refused, refused.contains("Invalid"));
        // Clears the refusal dialog so the next dialog() finds the new confirmation.
        ShadowDialog.reset();

        set(v, R.id.input_postpaidnumber, "9820");
        // As before the refusal, the prefix settles the operator before the full number.
        until(() -> selected(v, R.id.operator).equals("Airtel Postpaid"));
        set(v, R.id.input_postpaidnumber, "9820012345");
        set(v, R.id.input_amountpost, "649");
        tap(v, R.id.recharge);
        String result = confirm();
        assertTrue(result, result.contains("Airtel Postpaid 9820012345 Rs 649.00 successful"));
        // 5000 - 649 = 4351, and entry 4 of the backend's bills is now marked paid.
        assertEquals(4351.0, balance(), 0.001);
        assertTrue(backend.data().getJSONArray("bills").getJSONObject(4).getBoolean("paid"));
    }

    @Test
    public void dthRechargeWithPlansCustomerInfoAndHeavyRefresh() throws Exception {
        DthFragment page = open(DthFragment.class);
        View v = page.getView();
        pick(v, R.id.operator, "Tata Play");
        // Choosing Tata Play makes the customer-info icon visible.
        assertEquals(View.VISIBLE, v.findViewById(R.id.mdi_customerinfo).getVisibility());
        tap(v, R.id.mdi_customerinfo);
        assertEquals(main.getString(R.string.err_msg_customerid), error(v, R.id.input_layout_dthnumber));

        set(v, R.id.input_dthnumber, "1023456789");
        tap(v, R.id.mdi_customerinfo);
        // The info reply fills name and balance; 120.00 is the subscriber's balance before the
        // recharge.
        until(() -> text(v, R.id.CustomerName).equals("Name : Meera Joshi"));
        assertEquals("=> Balance (\u20B9) : 120.00", text(v, R.id.planbal));

        tap(v, R.id.mdi_dthheavy);
        // The heavy refresh answer names the subscriber id in a dialog.
        assertTrue(dialogText().contains("Heavy refresh sent to 1023456789"));
        ShadowDialog.reset();

        tap(v, R.id.mdi_dthplan);
        PlanActivity plans = follow(main, PlanActivity.class);
        // Waits for the plan list to show Hindi Smart HD before tapping the 249 row.
        until(() -> texts(plans.getWindow().getDecorView()).contains("Hindi Smart HD"));
        row(plans, "249");
        assertEquals("249", text(v, R.id.input_amountdth));

        tap(v, R.id.recharge);
        String result = confirm();
        assertTrue(result, result.contains("Tata Play 1023456789 Rs 249.00 successful"));
        // 5000 - 249 = 4751.
        assertEquals(4751.0, balance(), 0.001);
        ShadowDialog.reset();
        // The subscriber's account has the recharge.
        pick(v, R.id.operator, "Tata Play");
        set(v, R.id.input_dthnumber, "1023456789");
        tap(v, R.id.mdi_customerinfo);
        // Fetching info again shows the credit reached the subscriber: 120.00 + 249 = 369.00.
        until(() -> text(v, R.id.planbal).equals("=> Balance (\u20B9) : 369.00"));

        // A deactivated subscriber gets no heavy refresh.
        set(v, R.id.input_dthnumber, "1098765432");
        tap(v, R.id.mdi_dthheavy);
        // A deactivated id is refused with a dialog containing "is Deactive".
        assertTrue(dialogText().contains("is Deactive"));
    }

    @Test
    public void dthConnectionIsBookedWithAPackage() throws Exception {
        DTHCFragment page = open(DTHCFragment.class);
        View v = page.getView();
        pick(v, R.id.operator, "Tata Play New Connection");
        // The box drop-down appears only after the new-connection operator is chosen, and may show
        // after posted work, hence the wait.
        until(() -> v.findViewById(R.id.show_drop_field_box).getVisibility() == View.VISIBLE);
        pick(v, R.id.drop_field_box, "Tata Play HD Box");
        // Choosing the box fills its price and package name.
        assertEquals("1499", text(v, R.id.input_amount));
        assertEquals("HD Box with Hindi Basic", text(v, R.id.box_name));
        tap(v, R.id.proceed_btn);
        // With every customer field empty, the full name error is the one shown.
        assertEquals(main.getString(R.string.err_msg_fullname), error(v, R.id.input_layout_field_name));

        set(v, R.id.text_field_name, "Asha Verma");
        set(v, R.id.text_field_mobile, "9812345670");
        set(v, R.id.text_field_pin, "411001");
        set(v, R.id.text_field_add, "12 Hill Road, Pune");
        tap(v, R.id.proceed_btn);
        String ask = dialogText();
        // The package appears in the confirmation text while no raw <br/> markup does.
        assertTrue(ask, ask.contains("HD Box with Hindi Basic") && !ask.contains("<br/>"));
        String result = confirm();
        assertTrue(result, result.contains("PENDING") && result.contains("Installation is pending"));
        // The connection stays PENDING yet 1499 is debited: 5000 - 1499 = 3501.
        assertEquals(3501.0, balance(), 0.001);
        JSONObject t = lastTransaction();
        assertEquals("TSKC-HD1", t.getString("field1"));
        // field2 joins pin, name and address with "|" plus a trailing "|", each URL-encoded:
        // spaces become "+" and the comma %2C.
        assertEquals("411001|Asha+Verma|12+Hill+Road%2C+Pune|", t.getString("field2"));
    }

    @Test
    public void dataCardRecharge() throws Exception {
        DataCardFragment page = open(DataCardFragment.class);
        View v = page.getView();
        pick(v, R.id.operator, "JioFi");
        set(v, R.id.input_datacardnumber, "98123");
        set(v, R.id.input_amountdata, "399");
        tap(v, R.id.recharge);
        // Five digits fail the number check even with operator and amount set.
        assertEquals(main.getString(R.string.err_v_msg_number), error(v, R.id.input_layout_datacardnumber));

        set(v, R.id.input_datacardnumber, "7021345678");
        tap(v, R.id.recharge);
        String result = confirm();
        assertTrue(result, result.contains("JioFi 7021345678 Rs 399.00 successful"));
        // 5000 - 399 = 4601.
        assertEquals(4601.0, balance(), 0.001);
    }

    @Test
    public void electricityBillIsViewedAndPaid() throws Exception {
        ElectricityFragment page = open(ElectricityFragment.class);
        View v = page.getView();
        pick(v, R.id.operator, "Maharashtra State Electricity");
        // This operator needs a billing unit, so the first drop field shows and the account hint
        // reads Consumer Number.
        assertEquals(View.VISIBLE, v.findViewById(R.id.show_drop_field_one).getVisibility());
        assertEquals("Consumer Number", ((TextInputLayout) v.findViewById(R.id.input_layout_accountnumber)).getHint().toString());
        tap(v, R.id.search);
        unit("4549 - Bhandup Urban");
        assertEquals("4549 - Bhandup Urban", text(v, R.id.drop_field_one));

        tap(v, R.id.view_bill);
        // With the unit chosen but no consumer number, the account field shows the please message.
        assertEquals(main.getString(R.string.please), error(v, R.id.input_layout_accountnumber));

        set(v, R.id.input_accountnumber, "170012345678");
        tap(v, R.id.view_bill);
        until(() -> "Kavita Pawar".equals(text(v, R.id.bill_cust_name)));
        // The fetched bill fills the amount field with 860.00.
        assertEquals("860.00", text(v, R.id.input_amount));

        set(v, R.id.text_field_mobile, "9812345670");
        tap(v, R.id.pay_btn);
        // Paying shows the result without a confirmation step, so dialogText is read straight
        // after the tap.
        String result = dialogText();
        assertTrue(result, result.contains("SUCCESS") && result.contains("Rs 860.00"));
        // 5000 - 860 = 4140; the account goes as mn and the unit's code as field1.
        assertEquals(4140.0, balance(), 0.001);
        assertEquals("170012345678", lastTransaction().getString("mn"));
        assertEquals("4549", lastTransaction().getString("field1"));
        ShadowDialog.reset();

        // Paid: the bill is no longer due.
        pick(v, R.id.operator, "Maharashtra State Electricity");
        // The unit is chosen again after re-picking the operator, before the paid account is
        // looked up.
        tap(v, R.id.search);
        unit("4549 - Bhandup Urban");
        ShadowDialog.reset();
        set(v, R.id.input_accountnumber, "170012345678");
        tap(v, R.id.view_bill);
        // The paid bill is not returned again, so the app shows No bill due.
        assertTrue(dialogText().contains("No bill due"));
        ShadowDialog.reset();

        // A later bill with a due date and a maximum shows both rows again.
        pick(v, R.id.operator, "BSES Rajdhani");
        set(v, R.id.input_accountnumber, "100234567");
        tap(v, R.id.view_bill);
        until(() -> "Rakesh Gupta".equals(text(v, R.id.bill_cust_name)));
        assertEquals(View.VISIBLE, v.findViewById(R.id.b_due).getVisibility());
        assertEquals(View.VISIBLE, v.findViewById(R.id.b_max).getVisibility());
        // The maximum row reads 5000.00 with two decimals.
        assertEquals("Max Bill Amt : 5000.00", text(v, R.id.b_max));
        ShadowDialog.reset();

        // Another operator clears the picked unit, and its own entries of the same names are the ones sent.
        pick(v, R.id.operator, "Maharashtra State Electricity");
        tap(v, R.id.search);
        unit("4549 - Bhandup Urban");
        pick(v, R.id.operator, "Adani Electricity Mumbai");
        assertEquals("", text(v, R.id.drop_field_one));
        tap(v, R.id.search);
        // The same unit name, picked from Adani's own list, carries Adani's code.
        unit("4549 - Bhandup Urban");
        tap(v, R.id.search_two);
        // Adani also needs a second unit, chosen through search_two.
        unit("North");
        set(v, R.id.input_accountnumber, "150099887766");
        tap(v, R.id.view_bill);
        until(() -> "Imran Qureshi".equals(text(v, R.id.bill_cust_name)));
        set(v, R.id.text_field_mobile, "9812345670");
        tap(v, R.id.pay_btn);
        dialogText();
        // The sent codes are A4549 and AEMN, Adani's own entries rather than the 4549 of the other
        // operator.
        assertEquals("A4549", lastTransaction().getString("field1"));
        assertEquals("AEMN", lastTransaction().getString("field2"));
    }

    /** The recharge page, taken down and put back as a pager does with a page out of its range, shows its tabs again. */
    @Test
    public void rechargePageIsRebuilt() {
        open(PrepaidFragment.class);
        FragmentManager fm = main.getSupportFragmentManager();
        Fragment recharge = null;
        // The last RechargeFragment among the manager's fragments is kept; the one opened above
        // makes sure there is one.
        for (Fragment f : fm.getFragments())
            if (f instanceof RechargeFragment)
                recharge = f;
        // commitNow runs each transaction at once, so detach takes the view down and attach builds
        // a new one before the next line.
        fm.beginTransaction().detach(recharge).commitNow();
        fm.beginTransaction().attach(recharge).commitNow();
        frames();
        ViewPager pager = recharge.getView().findViewById(R.id.viewpagerrecharge);
        // The rebuilt nested pager must host the prepaid page again, found by its number field.
        until(() -> pager.findViewById(R.id.input_prepaidnumber) != null);
    }

    @Test
    public void gasBillIsPaidAndRefusedBeyondBalance() throws Exception {
        GasFragment page = open(GasFragment.class);
        View v = page.getView();
        pick(v, R.id.operator, "Indraprastha Gas");
        set(v, R.id.input_amountgas, "712");
        tap(v, R.id.recharge);
        // With the amount set but no account number, the account-number error shows.
        assertEquals(main.getString(R.string.err_msg_account_number), error(v, R.id.input_layout_gasnumber));

        set(v, R.id.input_gasnumber, "5001234567");
        tap(v, R.id.recharge);
        String result = confirm();
        assertTrue(result, result.contains("Indraprastha Gas 5001234567 Rs 712.00 successful"));
        // 5000 - 712 = 4288.
        assertEquals(4288.0, balance(), 0.001);
        ShadowDialog.reset();

        pick(v, R.id.operator, "Indraprastha Gas");
        set(v, R.id.input_gasnumber, "5001234567");
        set(v, R.id.input_amountgas, "6000");
        // 6000 is above the 4288 left, so the backend refuses it, records FAILED and leaves the
        // wallet unchanged.
        tap(v, R.id.recharge);
        result = confirm();
        assertTrue(result, result.contains("Insufficient Balance"));
        assertEquals(4288.0, balance(), 0.001);
        assertEquals("FAILED", lastTransaction().getString("status"));
    }
}

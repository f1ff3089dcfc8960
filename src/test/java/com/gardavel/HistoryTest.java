/*
 * Drives the history, statement, commission, downline and report screens from login. Each test
 * reaches its screen through the Home controls (home) or a tap on a row of the More tab (more).
 * Dates are set through the screens' own picker dialogs (range, pick), and backend answers are
 * awaited with waitFor. Rows are read back as the visible text of the list (rows, row), after a
 * forced layout so that newly bound rows are counted. Alerts are checked and closed with alert
 * before the next step, because a dialog left open would be the one the next dialogText call
 * finds. The tall screen qualifier lets one layout bind a whole page of rows.
 */
package com.gardavel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardavel.activity.AccountFillsActivity;
import com.gardavel.activity.CustomActivity;
import com.gardavel.activity.DMRAccountFillsActivity;
import com.gardavel.activity.DMRHistoryActivity;
import com.gardavel.activity.DownActivity;
import com.gardavel.activity.ExpandableSocialListViewActivity;
import com.gardavel.activity.HistoryActivity;
import com.gardavel.activity.ReportActivity;
import com.gardavel.activity.TransactionActivity;
import com.gardavel.adapter.DMRHistoryAdapter;
import com.gardavel.adapter.HistoryAdapter;
import com.gardavel.config.AppConfig;
import com.gardavel.model.DMRHistoryBean;
import com.gardavel.utils.Constant;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

/** History, statements, commission, downline transactions and the report, from login through the UI (a tall screen shows whole lists). */
@Config(qualifiers = "h2000dp")
public class HistoryTest extends AppTestCase {

    /** Recharge history: today is empty, March lists the seed rows, and status, number and search narrow them. */
    @Test
    public void rechargeHistoryFilters() {
        // The first load is for today, finds nothing, and raises an alert that must be closed
        // before the pickers can be used.
        HistoryActivity h = home(R.id.history_details, HistoryActivity.class);
        alert("No transactions found");
        range(h, 2024, 3, 1, 2024, 3, 31);
        click(h, R.id.btn_view);
        waitFor(() -> rows(h).contains("Airtel 9812345670"));
        assertTrue(rows(h).contains("Tata Play 1234567890"));
        assertTrue(rows(h).contains("Jio 9898989898"));
        // A debit row shows its amount as "-339.50 DR".
        assertTrue(rows(h).contains("-339.50 DR"));

        ((Spinner) h.findViewById(R.id.spinner)).setSelection(1);
        // Spinner position 1 and this number together drop the Tata Play row. They also drop the
        // Vi row for the same number, which returns when position 0 is chosen.
        type(h, R.id.input_number, "9812345670");
        click(h, R.id.btn_view);
        waitFor(() -> !rows(h).contains("Tata Play"));
        assertTrue(rows(h).contains("Airtel 9812345670"));
        assertFalse(rows(h).contains("Vi 9812345670"));

        ((Spinner) h.findViewById(R.id.spinner)).setSelection(0);
        click(h, R.id.btn_view);
        waitFor(() -> rows(h).contains("Vi 9812345670"));
        // The search field filters the loaded rows without a new request, so settle is enough.
        // "pending" keeps the Vi row and drops the Airtel one.
        type(h, R.id.search_field, "pending");
        settle();
        assertFalse(rows(h).contains("Airtel"));
        assertTrue(rows(h).contains("Vi 9812345670"));

        range(h, 2024, 4, 1, 2024, 4, 30);
        click(h, R.id.btn_view);
        alert("No transactions found");
        // An April range with no rows gives the alert, and the list is left with no adapter at all
        // rather than an empty one.
        assertEquals(null, ((RecyclerView) h.findViewById(R.id.activity_listview)).getAdapter());
    }

    /** A row is shared as text; a complaint is registered once, the reloaded row then refuses a second one. */
    @Test
    public void shareAndComplaint() throws Exception {
        HistoryActivity h = home(R.id.history_details, HistoryActivity.class);
        alert("No transactions found");
        range(h, 2024, 3, 3, 2024, 3, 3);
        click(h, R.id.btn_view);
        waitFor(() -> rows(h).contains("Tata Play"));
        // On 3 March the first row is the RC2003 recharge.
        View row = row(h, 0);

        row.findViewById(R.id.share).performClick();
        // Sharing starts a chooser whose wrapped intent holds the row's text in EXTRA_TEXT.
        Intent chooser = shadowOf(h).getNextStartedActivity();
        String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared.contains("Transaction ID : RC2003"));
        assertTrue(shared.contains("User ID : 9876500001"));

        row.findViewById(R.id.request_refund).performClick();
        // The refund request asks for confirmation first; only the confirm button sends the
        // complaint.
        dialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        waitFor(() -> backend.data().optJSONArray("complaints").length() == 1);
        assertEquals("RC2003", backend.data().getJSONArray("complaints").getJSONObject(0).getString("tranid"));
        // After the complaint the list reloads, and row 0 is fetched again because the old view
        // may have been rebound.
        waitFor(() -> rows(h).contains("Complained"));
        row(h, 0).findViewById(R.id.request_refund).performClick();
        alert(h.getString(R.string.sorry));
        // The second request is refused with the sorry alert, and the backend still has a single
        // complaint.
        assertEquals(1, backend.data().getJSONArray("complaints").length());
    }

    /** Recharges made today appear in today's history; the next page loads at the end of the first 50 rows. */
    @Test
    public void historyPages() throws Exception {
        // Sixty rows dated now, ids RX100 to RX159, so today's history is more than one page of
        // 50.
        for (int i = 0; i < 60; i++)
            backend.transactions.add(new JSONObject().put("uid", "9876500001").put("tranid", "RX" + (100 + i))
                    .put("timestamp", Backend.now()).put("type", "recharge").put("providername", "Airtel")
                    .put("mn", "9812345670").put("amt", "10.00").put("status", "SUCCESS"));
        HistoryActivity h = home(R.id.history_details, HistoryActivity.class);
        RecyclerView list = h.findViewById(R.id.activity_listview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 50);
        // Scrolling to the last loaded row triggers the next page, which brings the list to 60.
        list.scrollToPosition(49);
        waitFor(() -> list.getAdapter().getItemCount() == 60);
        // Search and its clearing cover the loaded page too.
        String later = ((HistoryAdapter) list.getAdapter()).HISTORY_LIST.get(55).getTranid();
        type(h, R.id.search_field, later);
        settle();
        assertEquals(1, list.getAdapter().getItemCount());
        type(h, R.id.search_field, "");
        settle();
        assertEquals(60, list.getAdapter().getItemCount());
    }

    /**
     * DMR history lists the money transfers of the range and none for a range without them. A search that holds 50
     * rows pages on after all the rows held and shows only the new rows that match; a row without a deduction still
     * shows its own values.
     */
    @Test
    public void dmrHistory() throws Exception {
        DMRHistoryActivity h = more("9876500001", "retail123", AppConfig.MORE_DMR_HISTORY, DMRHistoryActivity.class);
        alert("No transactions found");
        range(h, 2024, 3, 1, 2024, 3, 31);
        click(h, R.id.btn_view);
        waitFor(() -> rows(h).contains("Sunil Verma"));
        assertTrue(rows(h).contains("Kavita Rao"));
        assertTrue(rows(h).contains("-1010.00 DR"));
        range(h, 2024, 2, 1, 2024, 2, 29);
        click(h, R.id.btn_view);
        alert("No transactions found");

        // 110 DMR rows for today alternate SUCCESS and PENDING (even i succeeds), so 55 of them
        // are SUCCESS.
        for (int i = 0; i < 110; i++)
            backend.transactions.add(new JSONObject().put("uid", "9876500001").put("tranid", "DX" + (100 + i))
                    .put("timestamp", Backend.now()).put("type", "DMR").put("wallet", "dmr").put("name", "Ravi Kumar")
                    .put("account", "1234567890").put("amt", "100.00").put("status", i % 2 == 0 ? "SUCCESS" : "PENDING"));
        java.time.LocalDate today = java.time.LocalDate.now();
        range(h, today.getYear(), today.getMonthValue(), today.getDayOfMonth(), today.getYear(), today.getMonthValue(), today.getDayOfMonth());
        click(h, R.id.btn_view);
        RecyclerView list = h.findViewById(R.id.activity_listview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 50);
        list.scrollToPosition(49);
        // One more page of 50 after the first gives 100 rows held, with 10 still on the server.
        waitFor(() -> list.getAdapter().getItemCount() == 100);
        list.scrollToPosition(0);
        // Of the 100 held rows, 50 are SUCCESS, which fills the filtered list to the page size.
        type(h, R.id.search_field, "success");
        settle();
        assertEquals(50, list.getAdapter().getItemCount());
        list.scrollToPosition(49);
        // Scrolling to the end of the filtered list loads the last 10 rows, and only their 5
        // SUCCESS rows are added: 50 + 5 = 55.
        waitFor(() -> list.getAdapter().getItemCount() == 55);
        DMRHistoryAdapter adapter = (DMRHistoryAdapter) list.getAdapter();
        for (DMRHistoryBean row : adapter.DMR_HISTORY_LIST)
            assertEquals("SUCCESS", row.getStatus());
        type(h, R.id.search_field, "");
        settle();
        // Clearing the search shows every row held, 100 from before plus the 10 just loaded.
        assertEquals(110, adapter.getItemCount());

        list.scrollToPosition(0);
        // Row 0 is edited in place to have no deduction; rebinding it must still show the row's
        // own status.
        adapter.DMR_HISTORY_LIST.get(0).setDeduction("");
        adapter.DMR_HISTORY_LIST.get(0).setStatus("FAILED");
        adapter.notifyItemChanged(0);
        assertEquals("FAILED", ((TextView) row(h, 0).findViewById(R.id.trans_status)).getText().toString());
    }

    /** Transaction search needs a number, finds the user's rows with it, and says so when none match. */
    @Test
    public void transactionSearch() {
        TransactionActivity t = more("9876500001", "retail123", AppConfig.MORE_TRANSACTION_SEARCH, TransactionActivity.class);
        // Searching with an empty field raises the enter_trans_search alert and sends no search.
        click(t, R.id.search_btn);
        alert(t.getString(R.string.enter_trans_search));
        type(t, R.id.search_trans, "9812345670");
        click(t, R.id.search_btn);
        // The number matches RC2004 and RC2001 but not RC2003.
        waitFor(() -> rows(t).contains("RC2004"));
        assertTrue(rows(t).contains("RC2001"));
        assertFalse(rows(t).contains("RC2003"));
        type(t, R.id.search_trans, "9000000000");
        click(t, R.id.search_btn);
        alert("No transactions found");
    }

    /** The main statement of 1-2 March: the credit and the debit with the balance after each; FAILED rows moved nothing. */
    @Test
    public void accountFills() {
        // The first load of the main statement finds no entries and raises an alert that is closed
        // before the range is set.
        AccountFillsActivity a = more("9876500001", "retail123", AppConfig.MORE_ACCOUNT_FILLS, AccountFillsActivity.class);
        alert("No statement entries found");
        range(a, 2024, 3, 1, 2024, 3, 2);
        click(a, R.id.btn_view);
        waitFor(() -> rows(a).contains("Balance added by 9876500002"));
        assertTrue(rows(a).contains("2000.00 CR"));
        // The test expects the 2000.00 credit from 9876500002, the 195.02 debit and a running
        // balance of 5387.52.
        assertTrue(rows(a).contains("195.02 DR"));
        assertTrue(rows(a).contains("5387.52"));
        assertFalse(rows(a).contains("Jio"));
    }

    /**
     * The DMR statement for March shows the Sunil Verma transfer as a 1010.00 debit. The Kavita
     * Rao transfer, which DMR history does list, does not appear here.
     */
    @Test
    public void dmrAccountFills() {
        DMRAccountFillsActivity a = more("9876500001", "retail123", AppConfig.MORE_DMR_ACCOUNT_FILLS, DMRAccountFillsActivity.class);
        alert("No statement entries found");
        range(a, 2024, 3, 1, 2024, 3, 31);
        click(a, R.id.btn_view);
        waitFor(() -> rows(a).contains("Sunil Verma"));
        assertTrue(rows(a).contains("1010.00 DR"));
        assertFalse(rows(a).contains("Kavita Rao"));
    }

    /** Recharge commission: one group per operator, its slabs shown when expanded. */
    @Test
    public void commission() {
        ExpandableSocialListViewActivity c = more("9876500001", "retail123", AppConfig.MORE_COMMISSION, ExpandableSocialListViewActivity.class);
        ExpandableListView list = c.findViewById(R.id.expandable_lv_social_list_view);
        waitFor(() -> list.getExpandableListAdapter() != null);
        // One group per operator, six in all; group 4 is the one expected to hold Tata Play (DTH).
        assertEquals(6, list.getExpandableListAdapter().getGroupCount());
        list.expandGroup(4);
        settle();
        String shown = texts(list);
        assertTrue(shown.contains("Tata Play (DTH)"));
        assertTrue(shown.contains("3.00 %"));
        // Expanding the group shows its slabs, here 3.00 % and ₹35.00.
        assertTrue(shown.contains(AppConfig.RUPEE_SIGN + "35.00"));
    }

    /** A dealer picks a downline user and a range; without a user nothing is asked. */
    @Test
    public void downlineTransactions() {
        DownActivity d = more("9876500002", "dealer123", AppConfig.MORE_DOWNLINE_HISTORY, DownActivity.class);
        Spinner users = d.findViewById(R.id.users);
        // The dealer's user spinner is filled from a request, so the test waits until it holds 4
        // entries.
        waitFor(() -> users.getCount() == 4);
        click(d, R.id.btn_view);
        alert(d.getString(R.string.select_user));
        users.setSelection(2);
        // With a user picked but the default range still set, the screen raises the
        // no-transactions alert.
        click(d, R.id.btn_view);
        alert("No transactions found");
        range(d, 2024, 3, 1, 2024, 3, 31);
        click(d, R.id.btn_view);
        waitFor(() -> rows(d).contains("RC2101"));
        // For March the picked user's rows include RC2101 for number 9700000001.
        assertTrue(rows(d).contains("9700000001"));
    }

    /** The report: balances of today, then of 1-3 March computed from the records; a reversed range is refused. */
    @Test
    public void report() {
        ReportActivity r = home(R.id.report, ReportActivity.class);
        // The report fills its fields from requests; the DMR closing balance is awaited as the
        // sign that today's figures are in.
        waitFor(() -> r.dmr_closingbalance.getText().length() > 0);
        assertEquals("5000.00", r.main_openingbal.getText().toString());
        assertEquals("2500.00", r.dmr_closingbalance.getText().toString());
        range(r, 2024, 3, 1, 2024, 3, 3);
        click(r, R.id.btn_view);
        // For 1-3 March: 3582.54 opening + 2000.00 added - 549.00 recharges + 14.48 commission =
        // 5048.02 closing.
        waitFor(() -> r.main_closingbalance.getText().toString().equals("5048.02"));
        assertEquals("3582.54", r.main_openingbal.getText().toString());
        assertEquals("2000.00", r.main_addbalance.getText().toString());
        assertEquals("549.00", r.main_totalrecharge.getText().toString());
        assertEquals("14.48", r.main_commission.getText().toString());
        assertEquals("9876500001 - Ravi Kumar", r.user.getText().toString());
        // The DMR figures are awaited on their own, so they are checked after the main ones.
        waitFor(() -> r.dmr_openingbal.getText().toString().equals("3510.00"));
        // From 5 March to 3 March is refused with an alert.
        range(r, 2024, 3, 5, 2024, 3, 3);
        click(r, R.id.btn_view);
        alert("The from date is after the to date");
    }

    /** Logs in and returns the main screen with its tabs (the relaunched one when the operators were loaded first). */
    /** Logs in as the seed retailer and taps a Home control. */
    private static <T extends Activity> T home(int control, Class<T> cls) {
        CustomActivity c = main("9876500001", "retail123");
        click(c, control);
        return follow(c, cls);
    }

    /** Logs in, opens the More tab and taps the row with the label. */
    private static <T extends Activity> T more(String uid, String password, String label, Class<T> cls) {
        CustomActivity c = main(uid, password);
        // The More tab is the last page of the pager.
        c.viewPager.setCurrentItem(c.viewPager.getAdapter().getCount() - 1);
        settle();
        RecyclerView list = c.findViewById(R.id.more_list);
        int position = 0;
        // Finds the label's index in Constant.MORE, which the list is expected to show in the same
        // order.
        while (!Constant.MORE.get(position).getMenu_name().equals(label))
            position++;
        // Scrolling and then laying out makes the holder at that position exist; without the
        // layout, findViewHolderForAdapterPosition returns null.
        list.scrollToPosition(position);
        layout(list);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A down and an up at the row's centre, 20 ms apart, are passed through the list, so the
        // tap goes through the list's own touch handling and not a click on the row view.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
        return follow(c, cls);
    }

    /** Lays the list out at its size now, as the next frame would. */
    private static void layout(View list) {
        // Uses the list's current size, with both specs EXACTLY, so the layout binds the rows that
        // fit without changing the list's bounds.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
    }

    /** Sets the From and To dates through their pickers (month 1-12). */
    private static void range(Activity a, int y1, int m1, int d1, int y2, int m2, int d2) {
        pick(a, R.id.date1, y1, m1, d1);
        pick(a, R.id.date2, y2, m2, d2);
    }

    private static void pick(Activity a, int control, int y, int m, int d) {
        click(a, control);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate takes a zero-based month, so March (3) is passed as 2.
        picker.updateDate(y, m - 1, d);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the picker's OK button posted, so the chosen date reaches the screen before
        // the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Asserts the alert on screen says the text, and closes it. */
    private static void alert(String text) {
        String shown = dialogText();
        assertTrue(shown, shown.contains(text));
        dialog().dismiss();
    }

    private static String rows(Activity a) {
        // Laying out first lets rows bound since the last frame be included; texts skips views
        // that are not visible.
        layout(a.findViewById(R.id.activity_listview));
        return texts(a.findViewById(R.id.activity_listview));
    }

    private static View row(Activity a, int position) {
        RecyclerView list = a.findViewById(R.id.activity_listview);
        layout(list);
        // The position must already be laid out; otherwise there is no holder and this line
        // throws.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}

/*
 * Tests adding money from the main screen. Each test logs in through the UI with main, opens a
 * payment screen with tap and follow, types an amount and presses load. Where a screen hands off
 * to another app, handedOver waits for that start and cancel answers it with RESULT_CANCELED. The
 * backend's addmoneyorders array, read through orders, shows whether an order was made and that it
 * stays PENDING. The user's balance is read from the backend record and from the screen.
 */
package com.gardavel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.gardavel.activity.CustomActivity;
import com.gardavel.activity.LoadMoneyActivity;
import com.gardavel.activity.LoadMoneyPActivity;
import com.gardavel.usingupi.activity.UsingMobRobIntentUPIActivity;
import com.gardavel.usingupi.activity.UsingMobRobUPIActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/** Add money from the Home tiles and the header QR; every payment ends unpaid. */
public class AddMoneyTest extends AppTestCase {

    /** Job 1: each control the login enables shows and opens its screen; one the login leaves out is hidden. */
    @Test
    public void tilesOpenTheirScreens() throws Exception {
        // The retailer's login enables all four controls, and tap asserts each one is shown before
        // clicking it.
        CustomActivity c = main("9876500001", "retail123");
        tap(c, R.id.icici);
        follow(c, LoadMoneyActivity.class);
        tap(c, R.id.hdfc);
        follow(c, LoadMoneyPActivity.class);
        tap(c, R.id.mrobo);
        follow(c, UsingMobRobIntentUPIActivity.class);
        tap(c, R.id.qrcode);
        follow(c, UsingMobRobUPIActivity.class);

        // The dealer's backend record changes before the dealer logs in, so the login answer
        // carries these values; the asserts below expect only mrobo to stay visible.
        backend.user("9876500002").put("upinativeapi", "mrobo2").put("enablepg", "false");
        CustomActivity d = main("9876500002", "dealer123");
        assertEquals(View.GONE, d.findViewById(R.id.icici).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.hdfc).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.qrcode).getVisibility());
        assertEquals(View.VISIBLE, d.findViewById(R.id.mrobo).getVisibility());
    }

    /** Job 2: an amount out of range is refused with the screen's message; a good one is a pending order on the server. */
    @Test
    public void goodAmountCreatesAnOrder() throws Exception {
        CustomActivity c = main("9876500001", "retail123");
        tap(c, R.id.mrobo);
        UsingMobRobIntentUPIActivity upi = follow(c, UsingMobRobIntentUPIActivity.class);
        // One value below 10, one above 50000 and one that is not a number: each must leave the
        // same message in the valid view.
        for (String bad : new String[]{"5", "50001", "abc"}) {
            type(upi, R.id.load_amount, bad);
            click(upi, R.id.btn_load);
            assertEquals("Enter an amount from \u20B9 10 to \u20B9 50000", texts(upi.findViewById(R.id.valid)).trim());
        }
        type(upi, R.id.load_amount, "250");
        click(upi, R.id.btn_load);
        Intent chooser = handedOver(upi).intent;
        JSONObject order = orders().getJSONObject(0);
        assertEquals("9876500001", order.getString("uid"));
        assertEquals("250.00", order.getString("amount"));
        assertEquals("/generatororderupinative_mg2", order.getString("gateway"));
        assertEquals("PENDING", order.getString("status"));
        // The started intent is a chooser, so the UPI link is the intent wrapped in its
        // EXTRA_INTENT.
        String link = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString();
        assertTrue(link, link.startsWith("upi://pay?") && link.contains("tr=" + order.getString("orderid")) && link.contains("am=250.00"));

        tap(c, R.id.hdfc);
        LoadMoneyPActivity pg = follow(c, LoadMoneyPActivity.class);
        // On this screen 9 is not refused; the valid view says the default ₹ 10 is paid instead.
        type(pg, R.id.load_amount, "9");
        click(pg, R.id.btn_load);
        assertEquals("Paying Default Amount \u20B9 10", texts(pg.findViewById(R.id.valid)).trim());
        type(pg, R.id.load_amount, "60000");
        click(pg, R.id.btn_load);
        assertTrue(dialogText().contains("Enter an amount from \u20B9 10 to \u20B9 50000"));
        dialog().dismiss();
        // The count is still the one UPI order, so neither the 9 nor the 60000 attempt had added
        // an order when this check ran.
        assertEquals(1, orders().length());
        type(pg, R.id.load_amount, "500");
        click(pg, R.id.btn_load);
        Intent page = handedOver(pg).intent;
        // Index 1 is the order from this screen, after the UPI order at index 0.
        order = orders().getJSONObject(1);
        assertEquals("/generatororderhdfcpg", order.getString("gateway"));
        assertEquals("500.00", order.getString("amount"));
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // The gateway page is opened as a VIEW intent whose data ends with the new order's id.
        assertTrue(page.getDataString().endsWith("orderid=" + order.getString("orderid")));
    }

    /** Job 3: the UPI SDK, a UPI app and the gateway all come back unpaid; the screens say so and the wallet stays. */
    @Test
    public void paymentEndsUnpaid() throws Exception {
        CustomActivity c = main("9876500001", "retail123");
        tap(c, R.id.icici);
        LoadMoneyActivity sdk = follow(c, LoadMoneyActivity.class);
        type(sdk, R.id.load_amount, "100");
        click(sdk, R.id.btn_load);
        // The SDK screen reports the result in a dialog, with no hand-off to catch here.
        String shown = dialogText();
        assertTrue(shown, shown.contains("FAILED") && shown.contains("not completed"));
        dialog().dismiss();

        tap(c, R.id.qrcode);
        UsingMobRobUPIActivity upi = follow(c, UsingMobRobUPIActivity.class);
        type(upi, R.id.load_amount, "100");
        click(upi, R.id.btn_load);
        // The UPI app comes back cancelled, and the screen must report that the payment was not
        // completed.
        cancel(upi, handedOver(upi));
        assertTrue(dialogText().contains("Payment not completed"));
        dialog().dismiss();

        tap(c, R.id.hdfc);
        LoadMoneyPActivity pg = follow(c, LoadMoneyPActivity.class);
        type(pg, R.id.load_amount, "100");
        click(pg, R.id.btn_load);
        cancel(pg, handedOver(pg));
        assertTrue(dialogText().contains("Payment not completed"));

        // Three attempts leave two orders, one from the UPI screen and one from the gateway
        // screen, and none of them has left PENDING.
        assertEquals(2, orders().length());
        for (int i = 0; i < orders().length(); i++)
            assertEquals("PENDING", orders().getJSONObject(i).getString("status"));
        // The backend balance and the pre_amt text both stay at 5000.0 after all three unpaid
        // attempts.
        assertEquals(5000.0, backend.user("9876500001").getDouble("balance"), 0);
        assertEquals("\u20B9 5000.0", texts(pg.findViewById(R.id.pre_amt)).trim());
    }

    /** Logs in and returns the main screen with its tabs (the relaunched one if the operators were loaded). */
    private static void tap(Activity a, int id) {
        // Fails before clicking if the control is hidden, so a control the login disables cannot
        // be tapped by mistake.
        assertTrue(a.findViewById(id).isShown());
        click(a, id);
    }

    private static ShadowActivity.IntentForResult handedOver(Activity a) {
        // One-element array, so the lambda can store the intent it pulls off the queue.
        ShadowActivity.IntentForResult[] next = new ShadowActivity.IntentForResult[1];
        // Skips the app's own screens: the hand-over goes to another app.
        waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivityForResult()) != null && next[0].intent.getComponent() == null);
        // Earlier starts for result were taken off the queue while waiting and are discarded.
        return next[0];
    }

    private static void cancel(Activity a, ShadowActivity.IntentForResult handed) {
        // Delivers a cancel with no data to the screen as that app's answer, and settle lets the
        // screen's follow-up requests and dialog run.
        shadowOf(a).receiveResult(handed.intent, Activity.RESULT_CANCELED, null);
        settle();
    }

    private static JSONArray orders() throws Exception {
        // getJSONArray throws if the backend data has no addmoneyorders array.
        return backend.data().getJSONArray("addmoneyorders");
    }
}

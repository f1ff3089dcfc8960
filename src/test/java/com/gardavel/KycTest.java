/*
 * Drives the KYC screen end to end in Robolectric. Each test logs in the PRIYA account, whose
 * profile first gets a PAN so that the login lands on the main screen. It then opens KYC from the
 * Home tile or the More tab and works the form. Results are checked both in the UI and in the JSON
 * user record the backend keeps. Opening KYC sets that record's lastlogin to the string "null" and
 * waits for it to change, so checks run only after the screen's refresh login has reached the
 * backend. Tests also edit the same record to set a KYC status, and read it back for verified
 * flags, stored fields and uploaded file paths.
 */
package com.gardavel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardavel.activity.CustomActivity;
import com.gardavel.activity.KycActivity;
import com.gardavel.activity.LoginActivity;
import com.gardavel.appsession.SessionManager;
import com.gardavel.config.AppConfig;
import com.gardavel.utils.Constant;
import com.google.android.material.textfield.TextInputLayout;
import com.squareup.picasso.PicassoProvider;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

import javax.imageio.ImageIO;

/** The KYC screen's jobs, each from the login through the UI against the backend stand-in. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KycTest extends AppTestCase {

    /**
     * Username of the account these tests work on. Its last four digits are the ones the masked
     * OTP prompt shows, so 9876500007 appears there as XXXXXX0007.
     */
    private static final String PRIYA = "9876500007";

    /** A device creates Picasso's provider (merged from its AAR's manifest) at start; Robolectric only on first use. */
    @Before
    public void picasso() {
        // The authority is the app's package followed by the provider's own suffix, so Picasso
        // gets the same provider it would on a device before the KYC screen loads document images
        // through it.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.gardavel.com.squareup.picasso");
    }

    /** Logs in and returns the main screen with its tabs (the relaunched one when the operators were loaded first). */
    /** Priya's KYC is REQUIRED; a PAN on her profile lets the login through to the main screen. */
    private static CustomActivity loginPriya() throws Exception {
        // Must be set before main() logs in, because the login reads the profile's pancard.
        // LoginTest's userWithoutPanIsSentToTheProfile shows a user without one being sent to
        // ProfileActivity instead of the main screen.
        backend.user(PRIYA).put("pancard", "GHIPN7890M");
        return main(PRIYA, "nokyc123");
    }

    /** The Home tile opens KYC. */
    private static KycActivity openKyc(CustomActivity main) throws Exception {
        // The mark is made before the click, so the wait in opened() can only end on a login sent
        // after the KYC screen was asked for.
        JSONObject u = loggingIn(main);
        click(main, R.id.kyc);
        return opened(main, u);
    }

    /** Marks the user's last login, to see when the KYC screen's own login (its refresh) reaches the stand-in. */
    private static JSONObject loggingIn(Activity main) throws Exception {
        // Keyed by the username the session saved at login, so this marks whichever user is logged
        // in. put returns the same JSONObject, which the caller keeps in order to watch that field
        // change.
        return backend.user(new SessionManager(main).getUSER_NAME()).put("lastlogin", "null");
    }

    /**
     * Follows to the KycActivity the previous screen started. It then waits until lastlogin no
     * longer holds the marker string, which means the screen's own login has reached the backend.
     * Settling afterwards lets the handlers of that response run before the caller asserts on the
     * form.
     */
    private static KycActivity opened(Activity from, JSONObject u) {
        KycActivity kyc = follow(from, KycActivity.class);
        waitFor(() -> !u.optString("lastlogin").equals("null"));
        settle();
        return kyc;
    }

    /** Taps the More tab's KYC row (a touch down and up on it). */
    private static KycActivity moreKyc(CustomActivity main) throws Exception {
        JSONObject u = loggingIn(main);
        // The More tab is the pager's last page, so its index is the adapter's count minus one.
        main.viewPager.setCurrentItem(main.viewPager.getAdapter().getCount() - 1);
        settle();
        RecyclerView list = main.findViewById(R.id.more_list);
        // Finds the KYC row by its label in Constant.MORE instead of a fixed index. If the label
        // appears twice the last match wins, and if it is absent the assertion fails.
        int position = -1;
        for (int i = 0; i < Constant.MORE.size(); i++)
            if (Constant.MORE.get(i).getMenu_name().equals(AppConfig.MORE_KYC))
                position = i;
        assertTrue(position >= 0);
        // Scrolling alone only asks for the position. Measuring and laying out the list by hand,
        // at its current size, binds the row now, so findViewHolderForAdapterPosition below does
        // not return null.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // The centre of the row in the list's own coordinates, since getLeft and getTop are
        // relative to the parent. A row at top 120 with height 80 gives y = 120 + 40 = 160.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, are dispatched to the list itself. The
        // tap therefore goes through the list's touch handling rather than a click on the row
        // view.
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        return opened(main, u);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Gives null, not an empty string, when the layout shows no error. PaymentTest's error helper
     * gives an empty string instead.
     */
    private static String error(Activity a, int id) {
        CharSequence e = ((TextInputLayout) a.findViewById(id)).getError();
        return e == null ? null : e.toString();
    }

    private static int visibility(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    private static void waitVisible(Activity a, int id) {
        waitFor(() -> a.findViewById(id).getVisibility() == View.VISIBLE);
    }

    /**
     * optBoolean gives false when the flag is absent from the nested verified object, but
     * getJSONObject throws if the record has no verified object at all.
     */
    private static boolean verified(String field) throws Exception {
        return backend.user(PRIYA).getJSONObject("verified").optBoolean(field);
    }

    /** Types the OTP into the kycotp dialog and submits it. */
    private static void submitOtp(Dialog otp, String code) {
        ((TextView) otp.findViewById(R.id.input_otp)).setText(code);
        // Same dialog that took the code, so the submit checks exactly the string set above.
        otp.findViewById(R.id.btn_submit).performClick();
    }

    /** Taps a document slot and answers the picker with a content Uri that serves a real JPEG. */
    private static void attach(KycActivity kyc, int slot) throws Exception {
        // The slot's click is expected to start an activity for a result. That intent is read from
        // the shadow and checked to be a GET_CONTENT request for images.
        click(kyc, slot);
        Intent pick = shadowOf(kyc).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        // A real 64 by 48 RGB image with one coloured pixel, encoded by ImageIO, gives the app
        // bytes that decode as a JPEG.
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        image.setRGB(10, 10, 0x3366cc);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", jpeg);
        // The slot's resource id is part of the Uri, so two slots attached in one test get
        // different content Uris.
        Uri uri = Uri.parse("content://picker/doc" + slot + ".jpg");
        // The supplier builds a new stream on each call, so the app can open the same Uri more
        // than once.
        shadowOf(kyc.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(jpeg.toByteArray()));
        // Delivers the picker's answer to the activity as RESULT_OK with this Uri as the data.
        shadowOf(kyc).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
    }

    /**
     * Walks the statuses in order on one main screen. Each later status, with its remark, is
     * written to the backend record before openKyc, so the screen's refresh login carries it.
     * REQUIRED and REJECTED keep the form editable with upload shown; SCREENING and APPROVED lock
     * fields and make upload INVISIBLE.
     */
    @Test
    public void eachKycStatusLocksWhatItShould() throws Exception {
        CustomActivity main = loginPriya();
        KycActivity kyc = moreKyc(main);
        // Back to the first page, so the later openKyc calls find the Home tile.
        main.viewPager.setCurrentItem(0);
        assertEquals("Your KYC status: REQUIRED", text(kyc, R.id.kyc_status));
        assertEquals("Priya", text(kyc, R.id.input_firstname));
        assertEquals("9876500007", text(kyc, R.id.input_mobile));
        assertEquals("GHIPN7890M", text(kyc, R.id.input_pan));
        assertEquals("Voter ID", ((TextInputLayout) kyc.findViewById(R.id.input_layout_voter)).getHint().toString());
        assertEquals("Aadhaar Card Front", text(kyc, R.id.text1));
        assertEquals(View.GONE, visibility(kyc, R.id.gst_click));
        assertTrue(kyc.findViewById(R.id.input_firstname).isEnabled());
        assertFalse(kyc.findViewById(R.id.input_mobile).isEnabled());
        assertEquals(View.VISIBLE, visibility(kyc, R.id.verify_pan));
        assertEquals(View.GONE, visibility(kyc, R.id.pan_verify));
        assertEquals(View.VISIBLE, visibility(kyc, R.id.btn_upload));

        backend.user(PRIYA).put("kycstatus", "REJECTED").put("kycremark", "PAN copy is not readable");
        KycActivity rejected = openKyc(main);
        // Waits on the status suffix, which only the refreshed data can supply, before reading the
        // remark.
        waitFor(() -> text(rejected, R.id.kyc_status).endsWith("REJECTED"));
        assertEquals("PAN copy is not readable", text(rejected, R.id.kyc_reason));
        assertTrue(rejected.findViewById(R.id.input_firstname).isEnabled());
        assertEquals(View.VISIBLE, visibility(rejected, R.id.btn_upload));

        backend.user(PRIYA).put("kycstatus", "SCREENING").put("kycremark", "Documents received");
        KycActivity screening = openKyc(main);
        waitFor(() -> text(screening, R.id.kyc_status).endsWith("SCREENING"));
        assertFalse(screening.findViewById(R.id.input_firstname).isEnabled());
        assertFalse(screening.findViewById(R.id.input_pan).isEnabled());
        assertTrue(screening.findViewById(R.id.input_voter).isEnabled());
        assertEquals(View.INVISIBLE, visibility(screening, R.id.btn_upload));

        // Setting the pancard flag under verified is what turns the verify button into the
        // verified mark on the APPROVED screen.
        backend.user(PRIYA).put("kycstatus", "APPROVED").put("kycremark", "").getJSONObject("verified").put("pancard", true);
        KycActivity approved = openKyc(main);
        waitFor(() -> text(approved, R.id.kyc_status).endsWith("APPROVED"));
        assertFalse(approved.findViewById(R.id.input_address).isEnabled());
        assertEquals(View.VISIBLE, visibility(approved, R.id.pan_verify));
        assertEquals(View.GONE, visibility(approved, R.id.verify_pan));
        assertEquals(View.INVISIBLE, visibility(approved, R.id.btn_upload));
    }

    /**
     * Mobile, email and Aadhaar are each confirmed through an OTP dialog. backend.lastCode gives
     * the code sent: keyed by the mobile number for mobile and Aadhaar, and by the address for
     * email.
     */
    @Test
    public void mobileEmailAndAadhaarAreVerifiedByOtp() throws Exception {
        KycActivity kyc = openKyc(loginPriya());
        click(kyc, R.id.verify_mob);
        Dialog otp = dialog();
        assertTrue(texts(otp.getWindow().getDecorView()).contains("OTP sent to your mobile number XXXXXX0007"));
        submitOtp(otp, backend.lastCode(PRIYA));
        assertTrue(dialogText().contains("Mobile number verified successfully"));
        waitVisible(kyc, R.id.mob_verify);
        assertEquals(View.GONE, visibility(kyc, R.id.verify_mob));

        String email = "priya@mobilepay.example";
        click(kyc, R.id.verify_email);
        Dialog wrong = dialog();
        String sent = backend.lastCode(email);
        // Picks a code sure to differ from the one sent: 000000, unless that was the sent code, in
        // which case 111111. The email flag must stay false after it.
        submitOtp(wrong, sent.equals("000000") ? "111111" : "000000");
        assertTrue(dialogText().contains("Invalid OTP"));
        assertFalse(verified("email"));
        // Lets the error dialog's work finish before the second request, so dialog() gets the new
        // OTP dialog.
        settle();
        click(kyc, R.id.verify_email);
        Dialog again = dialog();
        submitOtp(again, backend.lastCode(email));
        assertTrue(dialogText().contains("Email verified successfully"));
        waitVisible(kyc, R.id.email_verify);

        type(kyc, R.id.input_aadhaarnumber, "890123456789");
        click(kyc, R.id.verify_aadhaar);
        Dialog aadhaar = dialog();
        assertTrue(texts(aadhaar.getWindow().getDecorView()).contains("linked with your Aadhaar"));
        submitOtp(aadhaar, backend.lastCode(PRIYA));
        assertTrue(dialogText().contains("Aadhaar verified successfully"));
        waitVisible(kyc, R.id.aadhaar_verify);
        // A verified Aadhaar number locks its field, and the backend keeps the number that was
        // typed.
        assertFalse(kyc.findViewById(R.id.input_aadhaarnumber).isEnabled());
        assertTrue(verified("mobile") && verified("email") && verified("aadhaarnumber"));
        assertEquals("890123456789", backend.user(PRIYA).getString("aadhaarnumber"));
    }

    @Test
    public void panGstinBankAndVoterIdAreVerified() throws Exception {
        KycActivity kyc = openKyc(loginPriya());
        // Differs from the accepted PAN only in its last character, a digit instead of a letter.
        // It is refused with the format error, and no progress dialog shows.
        type(kyc, R.id.input_pan, "GHIPN78900");
        click(kyc, R.id.verify_pan);
        assertEquals(kyc.getString(R.string.err_msg_kyc_valid_pan), error(kyc, R.id.input_layout_pan));
        assertFalse(kyc.pDialog.isShowing());
        type(kyc, R.id.input_pan, "GHIPN7890M");
        click(kyc, R.id.verify_pan);
        assertTrue(dialogText().contains("PAN verified: Priya Nair"));
        waitVisible(kyc, R.id.pan_verify);

        type(kyc, R.id.input_gst, "32GHIPN7890M1Z3");
        click(kyc, R.id.verify_gst);
        assertTrue(dialogText().contains("GSTIN verified: Priya Nair"));
        waitVisible(kyc, R.id.gst_verify);

        type(kyc, R.id.input_bank, "50100098765432");
        type(kyc, R.id.input_ifsc, "HDFC0000123");
        click(kyc, R.id.verify_bank);
        assertTrue(dialogText().contains("Bank account verified: Priya Nair"));
        waitVisible(kyc, R.id.bank_verify);

        // The first voter ID is refused with the name-mismatch message. The second is then
        // accepted.
        type(kyc, R.id.input_voter, "MHB7654321");
        click(kyc, R.id.verify_voter);
        assertTrue(dialogText().contains("The name on this Voter ID does not match your name"));
        settle();
        type(kyc, R.id.input_voter, "KLA1234567");
        click(kyc, R.id.verify_voter);
        assertTrue(dialogText().contains("Voter ID verified: Priya Nair"));
        waitVisible(kyc, R.id.voter_verify);
        assertTrue(verified("pancard") && verified("gstin") && verified("bankaccount") && verified("voterid"));
        // The IFSC typed with the account number is stored on the record as well.
        assertEquals("HDFC0000123", backend.user(PRIYA).getString("bankifsc"));
    }

    @Test
    public void dateOfBirthIsPickedWhileKycIsOpen() throws Exception {
        KycActivity kyc = openKyc(loginPriya());
        click(kyc, R.id.calender);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The latest date the picker allows is not after now.
        assertTrue(picker.getDatePicker().getMaxDate() <= System.currentTimeMillis());
        // Months are zero-based here, so 3 is April, and the field shows day, month and year as
        // 05-04-1995.
        picker.updateDate(1995, 3, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("05-04-1995", text(kyc, R.id.input_dob));

        // For a second account, a click on the calendar must not leave a DatePickerDialog showing.
        KycActivity approved = openKyc(main("9876500001", "retail123"));
        click(approved, R.id.calender);
        assertFalse(ShadowDialog.getLatestDialog() instanceof DatePickerDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aDocumentImageIsAttachedToItsSlot() throws Exception {
        KycActivity kyc = openKyc(loginPriya());
        attach(kyc, R.id.aadhaar_front_click);
        assertEquals(View.GONE, visibility(kyc, R.id.aadhaar_front_hide));
        assertNotNull(((ImageView) kyc.findViewById(R.id.aadhaar_front_img)).getDrawable());

        click(kyc, R.id.shop_click);
        // A cancelled pick carries no data intent, hence null. It shows the Task Cancelled toast
        // and leaves the shop slot's placeholder visible.
        shadowOf(kyc).receiveResult(shadowOf(kyc).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals("Task Cancelled", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, visibility(kyc, R.id.shop_hide));
    }

    @Test
    public void submittedKycIsStoredScreenedAndItsDocumentsShow() throws Exception {
        CustomActivity main = loginPriya();
        KycActivity kyc = openKyc(main);
        attach(kyc, R.id.aadhaar_front_click);
        attach(kyc, R.id.shop_click);
        type(kyc, R.id.input_aadhaarnumber, "890123456789");
        type(kyc, R.id.input_bank, "50100098765432");
        type(kyc, R.id.input_ifsc, "HDFC0000123");
        // Only two slots are attached, so the profile picture path is expected to be stored empty.
        click(kyc, R.id.btn_upload);
        assertTrue(dialogText().contains("KYC submitted successfully"));
        JSONObject u = backend.user(PRIYA);
        assertEquals("SCREENING", u.getString("kycstatus"));
        assertEquals("890123456789", u.getString("aadhaarnumber"));
        assertEquals("50100098765432", u.getString("bankaccount"));
        assertEquals("HDFC0000123", u.getString("bankifsc"));
        String front = u.getString("aadhaarfilepath");
        // Stored paths start with /kyc/ followed by the username.
        assertTrue(front.startsWith("/kyc/9876500007/"));
        assertFalse(u.getString("shoppicturepath").isEmpty());
        assertTrue(u.getString("profilepicturepath").isEmpty());
        // Fetches the stored file from the backend's own HTTP server. It checks that the first two
        // bytes are 0xFF 0xD8, the JPEG start-of-image marker, so the upload carried the encoded
        // image intact.
        try (InputStream in = new URL(backend.url() + front).openStream()) {
            byte[] served = in.readAllBytes();
            assertTrue(served.length > 2 && (served[0] & 0xff) == 0xff && (served[1] & 0xff) == 0xd8);
        }

        // Reopening in SCREENING loads both documents back from their stored paths. Filled slots
        // stop being clickable, and the empty profile slot keeps its placeholder.
        KycActivity again = openKyc(main);
        waitFor(() -> text(again, R.id.kyc_status).endsWith("SCREENING"));
        waitFor(() -> ((ImageView) again.findViewById(R.id.aadhaar_front_img)).getDrawable() != null
                && ((ImageView) again.findViewById(R.id.shop_img)).getDrawable() != null);
        assertEquals(View.GONE, visibility(again, R.id.aadhaar_front_hide));
        assertFalse(again.findViewById(R.id.aadhaar_front_click).isClickable());
        assertEquals(View.VISIBLE, visibility(again, R.id.profile_hide));
        assertEquals(View.INVISIBLE, visibility(again, R.id.btn_upload));
    }

    @Test
    public void formChecksAndARefusedUpload() throws Exception {
        KycActivity kyc = openKyc(loginPriya());
        // Aadhaar and PAN errors appear while typing, before any button. Five digits and five
        // letters are each refused.
        type(kyc, R.id.input_aadhaarnumber, "12345");
        assertEquals(kyc.getString(R.string.err_msg_kyc_aadhaar), error(kyc, R.id.input_layout_aadhaar));
        type(kyc, R.id.input_pan, "GHIPN");
        assertEquals(kyc.getString(R.string.err_msg_kyc_pan), error(kyc, R.id.input_layout_pan));
        type(kyc, R.id.input_pan, "GHIPN7890M");
        type(kyc, R.id.input_aadhaarnumber, "890123456789");
        // A lone space counts as no address when upload is pressed. The missing progress dialog
        // shows that nothing was sent.
        type(kyc, R.id.input_address, " ");
        click(kyc, R.id.btn_upload);
        assertEquals(kyc.getString(R.string.err_msg_address), error(kyc, R.id.input_layout_address));
        assertFalse(kyc.pDialog.isShowing());

        type(kyc, R.id.input_address, "17 Beach Road");
        click(kyc, R.id.btn_upload);
        // With the form valid but no document attached, the upload is refused and the record's
        // status stays REQUIRED.
        assertTrue(dialogText().contains("Attach at least one KYC document"));
        assertEquals("REQUIRED", backend.user(PRIYA).getString("kycstatus"));
    }

    @Test
    public void logoutFromKycReturnsToLogin() throws Exception {
        main("9876500001", "retail123");
        // Starts KycActivity directly, with a SELECTTYPE extra, after a login that filled the
        // session. A visible logout button marks the screen as ready.
        KycActivity kyc = start(KycActivity.class, new Intent().putExtra(AppConfig.SELECTTYPE, "JAI"));
        waitVisible(kyc, R.id.logout);
        String token = new SessionManager(kyc).getUSER_API_TOKEN();
        assertNotNull(backend.userByToken(token));
        click(kyc, R.id.logout);
        follow(kyc, LoginActivity.class);
        // Logging out must end the token on the backend, so looking it up afterwards gives null.
        assertTrue(backend.userByToken(token) == null);
        assertEquals("Logged out successfully", ShadowToast.getTextOfLatestToast());
    }
}

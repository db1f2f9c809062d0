/*
 * Drives the GHMC screens of a non-consumer under Robolectric: the property tax lookup reached
 * from the dashboard tile, and the photo complaint forms. propertyTax opens the tax screen and
 * waits until its circle spinner has an adapter; lookUp then selects a circle, types a number and
 * submits. The tests check the payment screen the lookup opens, or the toast it shows instead.
 * takePhoto answers the form's camera intent with a one-colour bitmap, which the complaint test
 * later finds again on the details screen, and each test uses its own mobile number.
 */
package com.zennetec.hmwssb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** GHMC property tax and GHMC complaints with a photo. */
@RunWith(RobolectricTestRunner.class)
public class GhmcTest {

    @Before
    public void setUp() throws Exception {
        Phone.setUp();
    }

    /**
     * Casts the view to TextView, so an id naming any other kind of view throws
     * ClassCastException.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The property tax screen from the dashboard, its circles loaded. */
    private static GhmcWebview propertyTax(String mobile) {
        NonConsumerDashboard dashboard = NonConsumerRegistrationTest.dashboard(mobile);
        dashboard.findViewById(R.id.ghmclayout).performClick();
        GhmcWebview tax = Phone.next(dashboard, GhmcWebview.class);
        Spinner circles = tax.findViewById(R.id.spinner);
        // The circles come in after the screen is created, so the helper waits for the adapter;
        // lookUp's setSelection would otherwise act on an empty spinner.
        Phone.waitFor(() -> circles.getAdapter() != null);
        return tax;
    }

    private static void lookUp(GhmcWebview tax, int circle, String number) {
        ((Spinner) tax.findViewById(R.id.spinner)).setSelection(circle);
        // Idling lets the selection settle before the number is typed and submitted, so the lookup
        // goes out for the chosen circle.
        Phone.idle();
        ((EditText) tax.findViewById(R.id.propertytaxnum)).setText(number);
        tax.findViewById(R.id.buttononsubmit).performClick();
    }

    @Test
    public void propertyTaxShowsTheRecordOfTheChosenCircle() {
        GhmcWebview tax = propertyTax("9000000015");
        Spinner circles = tax.findViewById(R.id.spinner);
        // Position 1 renders as Uppal, and that is the position lookUp selects below.
        assertEquals(3, circles.getAdapter().getCount());
        View uppal = circles.getAdapter().getView(1, null, circles);
        assertEquals("Uppal", ((TextView) uppal.findViewById(R.id.Transactiontype)).getText().toString());

        lookUp(tax, 1, "1020598765");
        // peek leaves the started intent in place so that Phone.next can still take the payment
        // screen.
        Phone.waitFor(() -> shadowOf(tax).peekNextStartedActivity() != null);
        GhmcPaymentScreen payment = Phone.next(tax, GhmcPaymentScreen.class);
        String record = text(payment, R.id.properttext);
        // The record is shown as key=value text, so only owner, PTIN and current balance are
        // checked rather than the whole string.
        assertTrue(record, record.contains("OWNER_NAME=Lakshmi") && record.contains("PTIN=1020598765")
                && record.contains("BAL_CURR=4810"));
        assertTrue(text(payment, R.id.properttext1).contains("ARREAR_TAX=0"));
        assertEquals("Pay Now", text(payment, R.id.paynow));
    }

    @Test
    public void propertyTaxRefusesAnEmptyNumber() {
        GhmcWebview tax = propertyTax("9000000115");
        lookUp(tax, 0, "");
        // The refusal is a toast shown straight after the click, without waiting.
        assertEquals("Please enter Property tax number", ShadowToast.getTextOfLatestToast());

        assertNull(shadowOf(tax).getNextStartedActivity());
    }

    @Test
    public void aFailedLookupAfterAGoodOneIsReported() throws Exception {
        GhmcWebview tax = propertyTax("9000000215");
        lookUp(tax, 1, "1020598765");
        // getNextStartedActivity consumes the first lookup's payment screen, so the final
        // assertNull sees only what the failing lookup started.
        Phone.waitFor(() -> shadowOf(tax).getNextStartedActivity() != null);
        try (AutoCloseable down = Phone.boardFails("GetPtn")) {
            lookUp(tax, 1, "1020598765");
            // The failure shows only as a toast, so the test waits for that exact text.
            Phone.waitFor(() -> "Unable to get the property tax details, try again".equals(ShadowToast.getTextOfLatestToast()));
        }
        assertNull(shadowOf(tax).getNextStartedActivity());
    }

    /** Takes a photo of one colour through the camera the form starts. */
    static void takePhoto(Activity form, int colour) {
        form.findViewById(R.id.takephoto).performClick();
        // The click must start an image-capture intent, and the test reads it back so that it can
        // answer that very request.
        Intent camera = shadowOf(form).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // A 64x48 bitmap of one colour lets later screens be checked by size and by the colour of
        // a pixel.
        Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        photo.eraseColor(colour);
        // The reply carries the bitmap under the data extra with RESULT_OK, in the form the camera
        // intent's caller reads.
        shadowOf(form).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
    }

    @Test
    public void dumpingPointComplaintIsListedAndShownWithItsPhoto() {
        NonConsumerDashboard dashboard = NonConsumerRegistrationTest.dashboard("9000000019");
        dashboard.findViewById(R.id.dumpingpoints).performClick();
        PotholesActivity form = Phone.next(dashboard, PotholesActivity.class);
        assertEquals("Open Dumping Points", text(form, R.id.maintexts));
        takePhoto(form, Color.RED);
        ((EditText) form.findViewById(R.id.descedit)).setText("Garbage dumped on the footpath");
        form.findViewById(R.id.btnsubmit).performClick();
        // The form finishes once the complaint is registered, and its toast carries the new id.
        Phone.waitFor(form::isFinishing);
        // Stripping the prefix leaves the bare id, e.g. "Complaint Id : 42" gives "42", which the
        // list and the details must both show.
        String id = ShadowToast.getTextOfLatestToast().replace("Complaint Id : ", "");

        PotHolesComplaints mine = Phone.next(form, PotHolesComplaints.class);
        ListView list = mine.findViewById(R.id.list);
        Phone.waitFor(() -> list.getAdapter() != null);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals("Complaint Id : " + id, list.getAdapter().getItem(0));
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);

        ImagefromComplaintcode details = Phone.next(mine, ImagefromComplaintcode.class);
        // The details arrive after the screen opens, so the test waits until the text begins with
        // the Type line.
        Phone.waitFor(() -> text(details, R.id.detailstext).startsWith("Type"));
        assertEquals("Complaint Id : " + id, text(details, R.id.maintexts));
        assertTrue(text(details, R.id.detailstext).startsWith(
                "Type : Open Dumping Points\nDescription : Garbage dumped on the footpath\nDate : "));
        Bitmap shown = ((BitmapDrawable) ((ImageView) details.findViewById(R.id.image)).getDrawable()).getBitmap();
        assertEquals(64, shown.getWidth());
        assertEquals(48, shown.getHeight());
        // The centre pixel (32, 24) must be strongly red, with red above 200 and green below 50,
        // so the image shown is the photo that was taken.
        assertTrue(Color.red(shown.getPixel(32, 24)) > 200 && Color.green(shown.getPixel(32, 24)) < 50);
    }

    @Test
    public void ghmcComplaintNeedsPhotoAndDescription() {
        NonConsumerDashboard dashboard = NonConsumerRegistrationTest.dashboard("9000000119");
        dashboard.findViewById(R.id.dumperbin).performClick();
        PotholesActivity form = Phone.next(dashboard, PotholesActivity.class);
        assertEquals("Dumper Bin Overflow", text(form, R.id.maintexts));
        ((EditText) form.findViewById(R.id.descedit)).setText("Bin overflowing");
        form.findViewById(R.id.btnsubmit).performClick();
        // With no photo yet, the photo check fires even though a description is set.
        assertEquals("Take a photo", ShadowToast.getTextOfLatestToast());
        takePhoto(form, Color.RED);
        ((EditText) form.findViewById(R.id.descedit)).setText(" ");
        form.findViewById(R.id.btnsubmit).performClick();
        assertEquals("Enter Complaint Description", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(form).getNextStartedActivity());
    }
}

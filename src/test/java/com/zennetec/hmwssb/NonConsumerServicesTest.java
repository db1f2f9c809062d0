/*
 * Drives the non-consumer dashboard's service screens end to end under Robolectric. Each test
 * starts from a dashboard signed in with its own mobile number and follows the chain of screens
 * with Phone.next, which checks the started class and builds the next screen from the captured
 * intent. Replies come from the board server that Phone.setUp points the app at before every test,
 * and result dialogs are awaited with answer(), which keeps running the main looper. Input checks
 * are read from the latest toast or an EditText error, and outgoing links from the shadow's next
 * started intent.
 */
package com.zennetec.hmwssb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Self billing, rain water pits, payments, meter fixation, contact and the other apps. */
@RunWith(RobolectricTestRunner.class)
public class NonConsumerServicesTest {

    /**
     * Runs before each test so the soap.server setting, signing certificate, phone permission and
     * SIM are in place before any screen is built; the server itself is started only on the first
     * call.
     */
    @Before
    public void setUp() throws Exception {
        Phone.setUp();
    }

    /**
     * Reads a view's text as a String; this fails with a ClassCastException if the id is not a
     * TextView and a NullPointerException if the screen has no such view.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** The answer dialog a screen shows once its request is done. */
    private static AlertDialog answer() {
        // A ProgressDialog is also an AlertDialog, so the wait would end while the request's
        // spinner was still up; excluding it makes the wait last until the result dialog replaces
        // it, or fail after Phone.waitFor's 15 seconds.
        Phone.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * The shadow of this package manager lets tests install packages and launcher activities so
     * that screens see other apps as present.
     */
    private static PackageManager packages() {
        return RuntimeEnvironment.getApplication().getPackageManager();
    }

    @Test
    public void selfBillingKeepsTheCansAndOpensTheMeterReadingPageOrApp() {
        NonConsumerDashboard dashboard = NonConsumerRegistrationTest.dashboard("9000000014");
        dashboard.findViewById(R.id.btnsmr).performClick();
        CanListActivity cans = Phone.next(dashboard, CanListActivity.class);
        // Clicking add with the CAN field still empty must only toast, so the list holds nothing
        // until the valid number is added below.
        cans.findViewById(R.id.add).performClick();
        assertEquals("Enter Can Number", ShadowToast.getTextOfLatestToast());
        type(cans, R.id.canno, "150123456");
        cans.findViewById(R.id.add).performClick();

        // A fresh CanListActivity is built rather than reusing the first one, so the row can only
        // come from what the add stored, showing the CAN outlives the screen that added it.
        CanListActivity again = Robolectric.buildActivity(CanListActivity.class).setup().get();
        RecyclerView list = again.findViewById(R.id.canlist);
        // Idling lets the RecyclerView lay out its rows; without it getChildCount would still be
        // 0.
        Phone.idle();
        assertEquals(1, list.getChildCount());
        View row = list.getChildAt(0);
        assertEquals("150123456", ((TextView) row.findViewById(R.id.canno)).getText().toString());

        // With no meter-reading app installed, the row opens a web page by ACTION_VIEW, carrying
        // the CAN and the dashboard's mobile as query parameters.
        row.performClick();
        Intent page = shadowOf(again).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("selfmr.bharatsmr.com", page.getData().getHost());
        assertEquals("150123456", page.getData().getQueryParameter("CONSUMER_NO"));
        assertEquals("9000000014", page.getData().getQueryParameter("MOBILE_NO"));

        // Once that package is installed, the same row click must switch to an ACTION_SEND intent
        // addressed to the package, with the CAN and mobile as extras instead of query parameters.
        PackageInfo meterApp = new PackageInfo();
        meterApp.packageName = "in.coral.met";
        shadowOf(packages()).installPackage(meterApp);
        row.performClick();
        Intent app = shadowOf(again).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, app.getAction());
        assertEquals("in.coral.met", app.getPackage());
        assertEquals("150123456", app.getStringExtra("CONSUMER_NO"));
        assertEquals("9000000014", app.getStringExtra("MOBILE_NO"));
    }

    @Test
    public void rainWaterPitIsSavedWithItsPhotoAndGetsAReference() {
        NonConsumerDashboard dashboard = NonConsumerRegistrationTest.dashboard("9000000016");
        dashboard.findViewById(R.id.layoutnew).performClick();
        RWHConstruction form = Phone.next(dashboard, RWHConstruction.class);
        Spinner types = form.findViewById(R.id.organizationspinner);
        // The spinner's adapter is set only after the organisation types load, so the test polls
        // for it; the list has 5 entries, and index 1, Apartment, is then selected.
        Phone.waitFor(() -> types.getAdapter() != null);
        assertEquals(5, types.getAdapter().getCount());
        assertEquals("Apartment", types.getAdapter().getItem(1));
        types.setSelection(1);
        Phone.idle();
        type(form, R.id.edit1, "Anil Rao");
        type(form, R.id.edit2, "12-5 Tarnaka");
        type(form, R.id.edit4, "150123456");
        form.findViewById(R.id.save_button).performClick();

        RWHImages pit = Phone.next(form, RWHImages.class);
        // The details join the four values with newlines in the fixed order name, address,
        // organisation type, CAN, so the type picked at index 1 shows up as Apartment.
        assertEquals("Name : Anil Rao\nAddress : 12-5 Tarnaka\nOrganization Type : Apartment\nCAN : 150123456",
                text(pit, R.id.detailstext));
        // GhmcTest.takePhoto supplies the pit photo; submitting without one is refused, as the
        // next test checks.
        GhmcTest.takePhoto(pit, Color.GREEN);
        pit.findViewById(R.id.btnsubmit).performClick();
        AlertDialog dialog = answer();
        String message = shadowOf(dialog).getMessage().toString();
        // The reference is RWH followed by one or more digits, and matches requires the whole
        // message to fit, not just contain it.
        assertTrue(message, message.matches("Your reference number : RWH\\d+"));
        // Confirming the reference dialog is what finishes the photo screen.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Phone.idle();
        assertTrue(pit.isFinishing());
    }

    @Test
    public void rainWaterPitRefusesMissingDetailsShortCanAndNoPhoto() {
        RWHConstruction form = Robolectric.buildActivity(RWHConstruction.class).setup().get();
        // Each row holds name, address, CAN and the expected toast, so every case breaks exactly
        // one field; the last CAN has 8 digits to reach the length check rather than the empty
        // check.
        String[][] cases = {{"", "Tarnaka", "150123456", "Enter Name"}, {"Anil", "", "150123456", "Enter address"},
                {"Anil", "Tarnaka", "", "Enter CAN"}, {"Anil", "Tarnaka", "15012345", "Enter 9 Digit CAN"}};
        for (String[] c : cases) {
            type(form, R.id.edit1, c[0]);
            type(form, R.id.edit2, c[1]);
            type(form, R.id.edit4, c[2]);
            form.findViewById(R.id.save_button).performClick();
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        // None of the four clicks may have opened the photo screen.
        assertNull(shadowOf(form).getNextStartedActivity());

        // The photo screen is built directly with only a name extra, so submit meets no photo at
        // all.
        RWHImages pit = Robolectric.buildActivity(RWHImages.class, new Intent().putExtra("name", "Anil")).setup().get();
        pit.findViewById(R.id.btnsubmit).performClick();
        assertEquals("Take a photo of the pit", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void onlinePaymentShowsTheOutstandingAmountAndOpensThePaymentPage() {
        NonConsumerDashboard dashboard = NonConsumerRegistrationTest.dashboard("9000000020");
        dashboard.findViewById(R.id.btnOnlinebill).performClick();
        Non_MultiplecanBillPayment payment = Phone.next(dashboard, Non_MultiplecanBillPayment.class);
        View pay = payment.findViewById(R.id.btnpay);
        // The pay button stays hidden until an amount has been fetched, and the wait below takes
        // its turning visible as the sign that the reply arrived.
        assertEquals(View.GONE, pay.getVisibility());
        type(payment, R.id.canedit, "260987654");
        payment.findViewById(R.id.btnsubmit).performClick();
        Phone.waitFor(() -> pay.getVisibility() == View.VISIBLE);
        // The amount appears after Rs. with two decimals, here 5.50 from the board server's reply
        // for this CAN.
        assertEquals("Outstanding Amount : Rs. 5.50", text(payment, R.id.amounttext));

        pay.performClick();
        // Pay opens the payment page by ACTION_VIEW with the CAN as its can query parameter.
        Intent page = shadowOf(payment).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("260987654", page.getData().getQueryParameter("can"));
    }

    @Test
    public void canScreensRefuseShortAndUnknownCans() {
        Non_MultiplecanBillPayment payment = Robolectric.buildActivity(Non_MultiplecanBillPayment.class).setup().get();
        // An 8-digit CAN gets both a toast and an error set on the field itself.
        type(payment, R.id.canedit, "26098765");
        payment.findViewById(R.id.btnsubmit).performClick();
        assertEquals("Enter 9 digits CAN number", ShadowToast.getTextOfLatestToast());
        assertEquals("Invalid CAN Number", ((EditText) payment.findViewById(R.id.canedit)).getError().toString());
        // A well-formed CAN that has no bills ends in a toast and leaves the pay button hidden;
        // the toast comes after the request returns, hence the wait.
        type(payment, R.id.canedit, "999999999");
        payment.findViewById(R.id.btnsubmit).performClick();
        Phone.waitFor(() -> "No Bill History".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, payment.findViewById(R.id.btnpay).getVisibility());

        // Meter fixation applies the same 9-digit rule, and a 7-digit CAN keeps the screen open.
        MeterFixationActivity meter = Robolectric.buildActivity(MeterFixationActivity.class).setup().get();
        type(meter, R.id.canedit, "1501234");
        meter.findViewById(R.id.btnsubmit).performClick();
        assertEquals("Enter 9 digits CAN number", ShadowToast.getTextOfLatestToast());
        assertFalse(meter.isFinishing());
    }

    @Test
    public void meterFixationRequestGetsANumber() {
        NonConsumerDashboard dashboard = NonConsumerRegistrationTest.dashboard("9000000120");
        dashboard.findViewById(R.id.meterfixation).performClick();
        MeterFixationActivity meter = Phone.next(dashboard, MeterFixationActivity.class);
        type(meter, R.id.canedit, "150123456");
        meter.findViewById(R.id.btnsubmit).performClick();
        // Both the dialog title and a request number of MF plus digits are checked; confirming the
        // dialog then finishes the screen.
        AlertDialog dialog = answer();
        assertEquals("Meter Fixation Request", shadowOf(dialog).getTitle().toString());
        String message = shadowOf(dialog).getMessage().toString();
        assertTrue(message, message.matches("Your request number : MF\\d+"));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Phone.idle();
        assertTrue(meter.isFinishing());
    }

    @Test
    public void contactShowsTheBoardOrBothOffices() {
        NonConsumerDashboard dashboard = NonConsumerRegistrationTest.dashboard("9000000220");
        dashboard.findViewById(R.id.btnHelp).performClick();
        // From the help tile only the water board's contact block shows, while the second office's
        // address and the contacts list stay GONE.
        Help board = Phone.next(dashboard, Help.class);
        assertEquals("HYDERABAD METROPOLITAN WATER SUPPLY AND SEWERAGE BOARD", text(board, R.id.addressone));
        assertEquals(View.GONE, board.findViewById(R.id.addressseven).getVisibility());
        assertEquals(View.GONE, board.findViewById(R.id.contacts).getVisibility());

        // The municipal corporation tile opens the same Help screen, but with both offices and the
        // contacts shown.
        dashboard.findViewById(R.id.ghmcimage).performClick();
        Help both = Phone.next(dashboard, Help.class);
        assertEquals("Greater Hyderabad Municipal Corporation", text(both, R.id.addressseven));
        assertEquals(View.VISIBLE, both.findViewById(R.id.addressseven).getVisibility());
        assertEquals(View.VISIBLE, both.findViewById(R.id.contacts).getVisibility());
        // In this mode the screen puts up a dialog, and the test waits until it is no longer
        // showing; if no dialog exists this throws a NullPointerException.
        Phone.waitFor(() -> !ShadowAlertDialog.getLatestDialog().isShowing());
    }

    @Test
    public void facebookAndOtherAppTilesOpenThePageTheStoreOrTheApp() {
        // The consumer app is registered with a MAIN/LAUNCHER filter before the dashboard is
        // built, so the application-status tile can resolve a launch intent and start that
        // component directly.
        ComponentName consumerApp = new ComponentName("com.hmwssb.consumer", "com.hmwssb.consumer.Start");
        shadowOf(packages()).addActivityIfNotPresent(consumerApp);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(packages()).addIntentFilterForActivity(consumerApp, launcher);
        NonConsumerDashboard dashboard = NonConsumerRegistrationTest.dashboard("9000000320");

        // The social tile opens its page URL, while the rain-water tile, whose app is not
        // installed here, opens the store's details URI.
        dashboard.findViewById(R.id.fbimage).performClick();
        assertEquals(Uri.parse("https://www.facebook.com/HMWSSB/?fref=ts"), shadowOf(dashboard).getNextStartedActivity().getData());
        dashboard.findViewById(R.id.rainwater).performClick();
        assertEquals(Uri.parse("market://details?id=com.ts.rwh.activities"), shadowOf(dashboard).getNextStartedActivity().getData());
        dashboard.findViewById(R.id.applicationstatus).performClick();
        assertEquals(consumerApp, shadowOf(dashboard).getNextStartedActivity().getComponent());
    }
}

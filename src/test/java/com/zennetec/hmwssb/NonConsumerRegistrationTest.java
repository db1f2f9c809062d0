/*
 * Tests registering as a non-consumer, from the main screen through the SMS OTP to the dashboard,
 * and the checks the form and the OTP screen make. setUp keeps the BoardServer that Phone.setUp
 * returns, so tests can read the SMS the board sent with smsFor. dashboard is shared with the
 * other test classes: it writes the nonconsumerreg preferences and builds the dashboard at once,
 * skipping registration. awaitOtp waits for the SMS and for the latest dialog to close before a
 * test looks at the OTP field.
 */
package com.zennetec.hmwssb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import board.BoardServer;

/** Registering as a non-consumer, and the form's and the OTP's rules. */
@RunWith(RobolectricTestRunner.class)
public class NonConsumerRegistrationTest {

    private BoardServer server;

    @Before
    public void setUp() throws Exception {
        server = Phone.setUp();
    }

    /** The dashboard of a non-consumer registered with this mobile, as the form saves one. */
    static NonConsumerDashboard dashboard(String mobile) {
        // commit writes at once, so the dashboard built on the next line reads these name, mobile
        // and address values.
        RuntimeEnvironment.getApplication().getSharedPreferences("nonconsumerreg", 0).edit()
                .putString("namest", "Anil Rao").putString("mobilest", mobile)
                .putString("addressst", "12-5 Tarnaka, Hyderabad").commit();
        return Robolectric.buildActivity(NonConsumerDashboard.class).setup().get();
    }

    private static void fill(NonConsumerRegistration form, String name, String address, String mobile) {
        ((EditText) form.findViewById(R.id.name)).setText(name);
        ((EditText) form.findViewById(R.id.address)).setText(address);
        ((EditText) form.findViewById(R.id.number)).setText(mobile);
        form.findViewById(R.id.btnsubmit).performClick();
    }

    /** Waits until the board has sent the OTP SMS to this mobile and the OTP screen has its reply. */
    private void awaitOtp(String mobile) {
        // The SMS check comes first, so the dialog is looked up only after the board has sent the
        // code.
        Phone.waitFor(() -> server.smsFor(mobile) != null && !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void registersWithTheSmsOtpAndOpensTheDashboard() {
        Mainscreen main = Robolectric.buildActivity(Mainscreen.class).setup().get();
        main.findViewById(R.id.nonconsumer).performClick();
        NonConsumerRegistration form = Phone.next(main, NonConsumerRegistration.class);
        fill(form, "Anil Rao", "12-5 Tarnaka, Hyderabad", "9000000013");
        // The form finishes as soon as the valid details are submitted.
        assertTrue(form.isFinishing());

        ActUserotp otp = Phone.next(form, ActUserotp.class);
        awaitOtp("9000000013");
        Phone.receiveSms("9000000013");
        // Characters 4 to 7 of the SMS are the four-digit code, and the received SMS must have
        // filled the field with them.
        String sent = server.smsFor("9000000013").substring(4, 8);
        assertEquals(sent, ((EditText) otp.findViewById(R.id.textView5)).getText().toString());
        otp.findViewById(R.id.btnSubmits).performClick();
        assertEquals("Please wait for 5 sec", ShadowToast.getTextOfLatestToast());

        AccountVerified verified = Phone.next(otp, AccountVerified.class);
        assertEquals("Account verified", ((TextView) verified.findViewById(R.id.maintexts)).getText().toString());
        // The verified screen moves on after five seconds, so the main looper is advanced by that
        // much rather than waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(verified.isFinishing());
        NonConsumerDashboard dashboard = Phone.next(verified, NonConsumerDashboard.class);
        assertEquals("Name : Anil Rao", ((TextView) dashboard.findViewById(R.id.usernametext)).getText().toString());
        assertEquals("Mobile : 9000000013", ((TextView) dashboard.findViewById(R.id.mobilenumtext)).getText().toString());
        assertEquals("Address : 12-5 Tarnaka, Hyderabad", ((TextView) dashboard.findViewById(R.id.addresstext)).getText().toString());
    }

    @Test
    public void formRefusesEmptyFieldsAndShortMobile() {
        NonConsumerRegistration form = Robolectric.buildActivity(NonConsumerRegistration.class).setup().get();
        // Each fill submits at once; the first bad field in the order name, address, mobile gets
        // the error, and nine digits fail the ten-digit rule.
        fill(form, "", "", "");
        assertEquals("Enter FullName", ((EditText) form.findViewById(R.id.name)).getError().toString());
        fill(form, "Anil Rao", "", "");
        assertEquals("Enter Address", ((EditText) form.findViewById(R.id.address)).getError().toString());
        fill(form, "Anil Rao", "Tarnaka", "900000001");
        assertEquals("Enter 10 digits MobileNumber", ((EditText) form.findViewById(R.id.number)).getError().toString());

        assertNull(shadowOf(form).getNextStartedActivity());
        assertFalse(form.isFinishing());
        // Refused forms must save nothing to the nonconsumerreg preferences.
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("nonconsumerreg", 0).getAll().isEmpty());
    }

    @Test
    public void otpScreenRefusesShortAndWrongOtp() {
        // Built directly with the nonconsumerotp and mobilenum extras, so the screen asks for an
        // OTP without going through the form.
        ActUserotp otp = Robolectric.buildActivity(ActUserotp.class, new Intent()
                .putExtra("nonconsumerotp", "1").putExtra("mobilenum", "9000000113")).setup().get();
        awaitOtp("9000000113");
        String sent = server.smsFor("9000000113").substring(4, 8);
        EditText field = otp.findViewById(R.id.textView5);

        // Three of the four digits are refused as missing rather than wrong.
        field.setText(sent.substring(0, 3));
        otp.findViewById(R.id.btnSubmits).performClick();
        assertEquals("Enter OTP", ShadowToast.getTextOfLatestToast());
        // Picks 1000, or 1001 if 1000 was sent, so the code entered is four digits and never the
        // one sent.
        field.setText(sent.equals("1000") ? "1001" : "1000");
        otp.findViewById(R.id.btnSubmits).performClick();
        assertEquals("Invalid OTP Entry", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(otp).getNextStartedActivity());
    }
}

/*
 * Covers consumer registration from the start screen to the services dashboard: CAN and mobile
 * lookup, the details check, the OTP step, and the timed hand-off. It also tests the OTP resend
 * when the SMS retriever times out, the form's input rules, and the form's links. The static
 * helpers registered, loaded, reply and text are shared with other test classes. registered writes
 * the "temp" preferences that registration leaves behind, so those tests can start at the
 * dashboard. Phone supplies the fake board and the simulated SMS events.
 */
package com.zennetec.hmwssb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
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

/** Registering as a consumer, and the registration form's rules. */
@RunWith(RobolectricTestRunner.class)
public class ConsumerRegistrationTest {

    /**
     * The fake board from Phone.setUp; tests read from it the SMS it sent to a number.
     */
    private BoardServer server;

    @Before
    public void setUp() throws Exception {
        server = Phone.setUp();
        // Helper.lan_str is static and survives from one test to the next, so it is reset here to
        // get English labels.
        Helper.lan_str = "english";
    }

    /** The consumer's main screen, with the "temp" preferences as registration leaves them. */
    static TankerGreviance registered(String can, String mobile, String name) throws Exception {
        // Resets Phone itself, so classes without their own setUp can use this helper to start
        // from a clean board.
        Phone.setUp();
        Helper.lan_str = "english";
        // commit writes synchronously, so the values are in place before the dashboard's onCreate
        // runs.
        RuntimeEnvironment.getApplication().getSharedPreferences("temp", 0).edit()
                .putString("number", mobile).putString("namest", name).putString("canst", can).commit();
        return Robolectric.buildActivity(TankerGreviance.class).setup().get();
    }

    /** Runs the main looper until the screen's progress dialog is gone. */
    static void loaded() {
        // Assumes a dialog has already been shown; with none, getLatestDialog is null and the
        // check throws.
        Phone.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Runs the main looper until a dialog other than a progress dialog shows, and returns it. */
    static AlertDialog reply() {
        // The cast fails if the first non-progress dialog is not an AlertDialog.
        Phone.waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static String text(android.app.Activity screen, int id) {
        // Looks up the id through the decor view, so views anywhere in the window are found.
        return text(screen.getWindow().getDecorView(), id);
    }

    static String text(android.view.View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Puts the mobile in textView5 and the CAN in textView6, then submits.
     */
    private static ActUserRegistration form(String mobile, String can) {
        ActUserRegistration form = Robolectric.buildActivity(ActUserRegistration.class).setup().get();
        ((EditText) form.findViewById(R.id.textView5)).setText(mobile);
        ((EditText) form.findViewById(R.id.textView6)).setText(can);
        form.findViewById(R.id.btnsubmit).performClick();
        return form;
    }

    @Test
    public void registersWithCanMobileAndTypedOtp() {
        Mainscreen main = Robolectric.buildActivity(Mainscreen.class).setup().get();
        main.findViewById(R.id.consumer).performClick();
        ActUserRegistration form = Phone.next(main, ActUserRegistration.class);
        ((EditText) form.findViewById(R.id.textView5)).setText("9849012345");
        ((EditText) form.findViewById(R.id.textView6)).setText("150123456");
        form.findViewById(R.id.btnsubmit).performClick();
        // The form finishes only after the board accepts the CAN and mobile pair.
        Phone.waitFor(form::isFinishing);

        ActVerifyUserDetails details = Phone.next(form, ActVerifyUserDetails.class);
        assertEquals("Name : Ravi Kumar", text(details, R.id.text1));
        assertEquals("CAN No. 150123456", text(details, R.id.text2));
        assertEquals("Mobile Number : 9849012345", text(details, R.id.text5));
        assertEquals("Outstanding Amount : 602.00", text(details, R.id.text6));
        assertEquals("Water Pipe Size : 15 MM", text(details, R.id.text7));
        details.findViewById(R.id.nextbutton).performClick();

        ActUserotp otp = Phone.next(details, ActUserotp.class);
        loaded();
        String sent = server.smsFor("9849012345");
        // The SMS starts with "[#] " and then the code, so substring(4, 8) takes the four
        // characters after the prefix; "[#] 1234 is your OTP." gives "1234".
        assertTrue(sent, sent.startsWith("[#] ") && sent.contains(" is your OTP."));
        ((EditText) otp.findViewById(R.id.textView5)).setText(sent.substring(4, 8));
        otp.findViewById(R.id.btnSubmits).performClick();
        assertEquals("Please wait for 5 sec", ShadowToast.getTextOfLatestToast());
        // Accepting the OTP writes serialnum "1" into the "sim" preferences before moving on.
        assertEquals("1", RuntimeEnvironment.getApplication().getSharedPreferences("sim", 0).getString("serialnum", null));

        AccountVerified verified = Phone.next(otp, AccountVerified.class);
        // AccountVerified stays exactly 5 seconds: still open at 4.9 seconds and finishing after
        // 100 ms more, which matches the toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertFalse(verified.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(verified.isFinishing());
        TankerGreviance services = Phone.next(verified, TankerGreviance.class);
        assertEquals("Consumer Services", text(services, R.id.maintexts));
        SharedPreferences temp = RuntimeEnvironment.getApplication().getSharedPreferences("temp", 0);
        assertEquals("150123456", temp.getString("canst", null));
        assertEquals("9849012345", temp.getString("number", null));
        assertEquals("Ravi Kumar", temp.getString("namest", null));
    }

    @Test
    public void retrieverTimeoutAsksTheBoardToSendTheOtpAgain() {
        ActUserotp otp = Robolectric.buildActivity(ActUserotp.class, new Intent()
                .putExtra("mobilenum", "9849012345").putExtra("nonconsumerotp", "2")).setup().get();
        loaded();
        String sent = server.smsFor("9849012345");
        // Blanks the board's record of the SMS, so the equality check below proves a new SMS with
        // the same text was sent after the timeout.
        server.sendSms("9849012345", "");

        // Simulates the SMS retriever timing out.
        Phone.smsTimeOut();
        assertEquals("OTP Time out", ShadowToast.getTextOfLatestToast());
        loaded();
        assertEquals(sent, server.smsFor("9849012345"));

        // Delivering the SMS fills the OTP field with the four code characters.
        Phone.receiveSms("9849012345");
        assertEquals(sent.substring(4, 8), ((EditText) otp.findViewById(R.id.textView5)).getText().toString());
    }

    /**
     * A 9-digit mobile and an 8-digit CAN are refused on the form itself. A 10-digit mobile the
     * board does not link to the CAN is refused after the lookup, and nothing is stored and no
     * screen opens.
     */
    @Test
    public void refusesShortInputAndAMobileOfAnotherCan() {
        ActUserRegistration form = form("984901234", "150123456");
        assertEquals("Invalid Mobile Number", ((EditText) form.findViewById(R.id.textView5)).getError().toString());
        assertEquals("Enter 10 digits Phone number", ShadowToast.getTextOfLatestToast());

        form = form("9849012345", "15012345");
        assertEquals("Invalid CAN Number", ((EditText) form.findViewById(R.id.textView6)).getError().toString());
        assertEquals("Enter 9 digits CAN number", ShadowToast.getTextOfLatestToast());

        form = form("9912345678", "150123456");
        Phone.waitFor(() -> "Enter valid Details".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(form.isFinishing());
        assertNull(shadowOf(form).getNextStartedActivity());
        // Empty "temp" preferences show that a refused lookup writes nothing.
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("temp", 0).getAll().isEmpty());
    }

    @Test
    public void helpFeedbackAndRegisterMobileLinkOpen() {
        ActUserRegistration form = Robolectric.buildActivity(ActUserRegistration.class).setup().get();
        form.findViewById(R.id.imagehelp).performClick();
        Help_Registerscreen help = Phone.next(form, Help_Registerscreen.class);
        assertEquals("REGMOB<space><CAN Number><space><Latest Bill Number>", text(help, R.id.mattertext2));

        form.findViewById(R.id.feedback).performClick();
        Feedback feedback = Phone.next(form, Feedback.class);
        assertEquals("Feedback", text(feedback, R.id.feedbacktext));

        form.findViewById(R.id.textView2).performClick();
        Intent page = shadowOf(form).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // Only the path end is checked, so a change of host does not break this test.
        assertTrue(page.getDataString(), page.getDataString().endsWith("/customers-services/register-mobile-number"));
    }
}

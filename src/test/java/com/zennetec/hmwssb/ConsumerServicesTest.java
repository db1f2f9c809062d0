/*
 * Opens each remaining dashboard tile for a fake consumer and checks what it does. Application
 * status shows the board's reply, reports failures, and needs a number. Customer care and Contact
 * Us dial, the FAQ comes from a raw resource, feedback is sent through a mail chooser after field
 * checks, and the social page loads in a WebView. open, dashboard and the two consumers come from
 * TankerTest, and each test starts from Phone.setUp.
 */
package com.zennetec.hmwssb;

import static com.zennetec.hmwssb.TankerTest.CAN_A;
import static com.zennetec.hmwssb.TankerTest.CAN_B;
import static com.zennetec.hmwssb.TankerTest.MOBILE_A;
import static com.zennetec.hmwssb.TankerTest.MOBILE_B;
import static com.zennetec.hmwssb.TankerTest.dashboard;
import static com.zennetec.hmwssb.TankerTest.open;
import static com.zennetec.hmwssb.TankerTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Connection application status, customer care, FAQ, feedback, Facebook page, contact us. */
@RunWith(RobolectricTestRunner.class)
public class ConsumerServicesTest {

    @Before
    public void setUp() throws Exception {
        Phone.setUp();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Searches the number and returns the reply dialog. */
    private static AlertDialog search(GetApplicationStatus status, String fileNo) {
        type(status, R.id.appnumedit, fileNo);
        status.findViewById(R.id.searchbutton).performClick();
        Phone.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "Response from server".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * ACTION_DIAL fills in the dialer without placing a call, and the helper asserts that action
     * before returning the intent.
     */
    private static Intent dialled(Activity screen, int id) {
        screen.findViewById(id).performClick();
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        return dial;
    }

    @Test
    public void applicationStatusShowsTheBoardsReply() {
        GetApplicationStatus status = open(dashboard(CAN_A, MOBILE_A), R.id.applicationstatus, GetApplicationStatus.class);
        AlertDialog reply = search(status, "NC20260417");
        assertEquals("Connection sanctioned. Please pay the connection charges at your section office",
                shadowOf(reply).getMessage().toString());
        reply.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the posted work from the button, so the screen's finish is recorded before the
        // check.
        Phone.idle();
        assertTrue(status.isFinishing());
    }

    @Test
    public void applicationStatusFailureIsReported() throws Exception {
        GetApplicationStatus status = open(dashboard(CAN_A, MOBILE_A), R.id.applicationstatus, GetApplicationStatus.class);
        // Only the status operation fails, and the screen stays open after the failure toast.
        try (AutoCloseable down = Phone.boardFails("GetConnectionApllicationStatus")) {
            type(status, R.id.appnumedit, "NC20260417");
            status.findViewById(R.id.searchbutton).performClick();
            Phone.waitFor(() -> "Unable to get the application status, try again".equals(ShadowToast.getTextOfLatestToast()));
        }
        assertFalse(status.isFinishing());
    }

    @Test
    public void applicationNumberMissing() {
        GetApplicationStatus status = open(dashboard(CAN_A, MOBILE_A), R.id.applicationstatus, GetApplicationStatus.class);
        // With the number field empty, the toast appears and no reply dialog is shown.
        status.findViewById(R.id.searchbutton).performClick();
        assertEquals("Enter Application Number", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void customerCareDialsTheHelpline() {
        CustomerService care = open(dashboard(CAN_A, MOBILE_A), R.id.customercare, CustomerService.class);
        assertEquals("tel:155000", dialled(care, R.id.phnums).getDataString());
    }

    @Test
    public void faqShowsTheQuestions() throws Exception {
        FaquestionsActivity faq = open(dashboard(CAN_A, MOBILE_A), R.id.faq, FaquestionsActivity.class);
        // The expected text is read from the raw resource file by a path relative to the module
        // folder, so the test must run with that folder as its working directory.
        assertEquals(new String(Files.readAllBytes(Paths.get("src/main/res/raw/faq")), StandardCharsets.UTF_8),
                text(faq, R.id.questions));
    }

    @Test
    public void feedbackGoesToAMailApp() {
        Feedback feedback = open(dashboard(CAN_B, MOBILE_B), R.id.feedback, Feedback.class);
        type(feedback, R.id.namedit, "Sita Devi");
        type(feedback, R.id.canedit, CAN_B);
        type(feedback, R.id.Phonenumber, MOBILE_B);
        type(feedback, R.id.emailedit, "sita@example.com");
        type(feedback, R.id.queryedit, "No OTP for three days");
        // The "Query Regarding" value in the mail comes from the screen's own default, not from
        // the test; idling lets pending main-looper work finish before submit.
        Phone.idle();
        feedback.findViewById(R.id.btnsubmitfeedback).performClick();

        // SENDTO with a mailto address limits the chooser to mail apps.
        Intent chooser = shadowOf(feedback).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals("Feedback Form", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // The exact separators are pinned, including the missing space before "Query Regarding".
        assertEquals("Name :Sita Devi; CAN :" + CAN_B + "; Mobile :" + MOBILE_B + "; Email :sita@example.com;Query Regarding :OTP Not Receiving; Query :No OTP for three days",
                mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * The checks run in order: name, then CAN, then phone, then email. An 8-digit CAN and a
     * 9-digit phone are refused like empty fields.
     */
    @Test
    public void feedbackNeedsNameCanPhoneAndEmail() {
        Feedback feedback = open(dashboard(CAN_B, MOBILE_B), R.id.feedback, Feedback.class);
        View submit = feedback.findViewById(R.id.btnsubmitfeedback);
        submit.performClick();
        assertEquals("Enter Name", ShadowToast.getTextOfLatestToast());
        type(feedback, R.id.namedit, "Sita Devi");
        type(feedback, R.id.canedit, "26098765");
        submit.performClick();
        assertEquals("Enter CAN number", ShadowToast.getTextOfLatestToast());
        type(feedback, R.id.canedit, CAN_B);
        type(feedback, R.id.Phonenumber, "991234567");
        submit.performClick();
        assertEquals("Enter Phonenumber", ShadowToast.getTextOfLatestToast());
        type(feedback, R.id.Phonenumber, MOBILE_B);
        submit.performClick();
        assertEquals("Enter Email", ShadowToast.getTextOfLatestToast());
        // No mail intent is started while any field fails.
        assertNull(shadowOf(feedback).getNextStartedActivity());
    }

    @Test
    public void facebookPageLoadsInTheScreen() {
        Facebook_Page page = open(dashboard(CAN_A, MOBILE_A), R.id.facebook, Facebook_Page.class);
        WebView web = page.findViewById(R.id.webView1);
        // Only the URL prefix is checked.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://m.facebook.com/"));
    }

    @Test
    public void contactUsShowsTheOfficeAndTheDivisionsOfficers() {
        Help help = open(dashboard(CAN_A, MOBILE_A), R.id.contactus, Help.class);
        assertEquals("Contact Us", text(help, R.id.headtext));
        assertEquals("Khairatabad, Hyderabad – 4, Telangana State", text(help, R.id.addressthree));
        // The office block hides addressseven for this contact code.
        assertEquals(View.GONE, help.findViewById(R.id.addressseven).getVisibility());

        // The officers for CAN_A's division load from the board after the screen opens, so the
        // test waits for them.
        Phone.waitFor(() -> text(help, R.id.text1).startsWith("DIVISION : Division 6"));
        assertTrue(text(help, R.id.text2).contains("9989900601"));
        // text2 and text4 each dial a different officer's number.
        assertEquals("tel:9989900601", dialled(help, R.id.text2).getDataString());
        assertEquals("tel:9989900603", dialled(help, R.id.text4).getDataString());
    }
}

/*
 * Tests My Account for two consumers registered through ConsumerRegistrationTest. open taps the
 * myaccount tile on the services screen and waits with loaded until the details have come. Saving
 * a valid e-mail shows a reply dialog whose OK button finishes the screen, and a newly opened
 * account must show the saved address. Empty and malformed addresses are refused with field errors
 * and a toast, and no dialog is added.
 */
package com.zennetec.hmwssb;

import static com.zennetec.hmwssb.ConsumerRegistrationTest.loaded;
import static com.zennetec.hmwssb.ConsumerRegistrationTest.registered;
import static com.zennetec.hmwssb.ConsumerRegistrationTest.reply;
import static com.zennetec.hmwssb.ConsumerRegistrationTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My Account shows the consumer's details and saves an e-mail. */
@RunWith(RobolectricTestRunner.class)
public class MyAccountTest {

    private static MyAccount open(TankerGreviance services) {
        services.findViewById(R.id.myaccount).performClick();
        MyAccount account = Phone.next(services, MyAccount.class);
        loaded();
        return account;
    }

    @Test
    public void showsDetailsAndSavesEmail() throws Exception {
        TankerGreviance services = registered("260987654", "9912345678", "Sita Devi");
        MyAccount account = open(services);
        assertEquals("Name : Sita Devi", text(account, R.id.text1));
        assertEquals("CAN No. 260987654", text(account, R.id.text2));
        assertEquals("Address : 2-1-45 Nallakunta, Hyderabad", text(account, R.id.text3));
        assertEquals("Mobile Number : 9912345678", text(account, R.id.text5));
        assertEquals("Outstanding Amount : 5.50", text(account, R.id.text6));
        EditText email = account.findViewById(R.id.emailid);
        // This consumer has no e-mail stored, so the field starts empty.
        assertEquals("", email.getText().toString());

        email.setText("Sita.Devi@mail.example.co.in");
        account.findViewById(R.id.nextbutton).performClick();
        AlertDialog reply = reply();
        assertEquals("Email ID updated successfully", shadowOf(reply).getMessage().toString());
        // Pressing OK finishes the account screen, and idling lets that happen before isFinishing
        // is checked.
        reply.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Phone.idle();
        assertTrue(account.isFinishing());
        services = Phone.next(account, TankerGreviance.class);

        // A fresh screen loads the details again, so the saved address must outlast the closed
        // screen.
        account = open(services);
        assertEquals("Sita.Devi@mail.example.co.in", ((EditText) account.findViewById(R.id.emailid)).getText().toString());
    }

    @Test
    public void refusesEmptyAndInvalidEmail() throws Exception {
        MyAccount account = open(registered("150123456", "9849012345", "Ravi Kumar"));
        // The number of dialogs shown so far is the baseline against which the refused entries
        // must add none.
        int dialogs = ShadowDialog.getShownDialogs().size();
        EditText email = account.findViewById(R.id.emailid);
        assertEquals("ravi.kumar@example.com", email.getText().toString());

        email.setText("");
        account.findViewById(R.id.nextbutton).performClick();
        assertEquals("Enter Email", email.getError().toString());
        email.setText("ravi.kumar@example");
        account.findViewById(R.id.nextbutton).performClick();
        // An address with no domain suffix after the @ part gets both this field error and a
        // toast.
        assertEquals("Invalid email address", email.getError().toString());
        assertEquals("Enter valid Email", ShadowToast.getTextOfLatestToast());
        Phone.idle();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }
}

/*
 * Drives tanker booking and token status for a signed-in consumer. signIn writes the temp
 * preferences, dashboard builds the consumer dashboard on top of them, and open follows a tile to
 * its screen. book walks the whole form (capacity, motor, date, time, an OTP delivered by SMS,
 * then submit) and waits for either a next screen or the Tanker Booking dialog, leaving callers to
 * check which one came. Consumer A has a delivered booking on the board server and B has none, so
 * tests pick one or the other; the server handle is kept to read the SMS that was sent.
 */
package com.zennetec.hmwssb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import board.BoardServer;

/** Booking a tanker and its token status. */
@RunWith(RobolectricTestRunner.class)
public class TankerTest {

    /**
     * A is the consumer whose latest booking the board reports, while B starts with none, so B's
     * first booking is accepted.
     */
    static final String CAN_A = "150123456", MOBILE_A = "9849012345";
    static final String CAN_B = "260987654", MOBILE_B = "9912345678";

    /**
     * Kept from Phone.setUp so tests can read the last SMS sent to a mobile.
     */
    private BoardServer server;

    @Before
    public void setUp() throws Exception {
        server = Phone.setUp();
    }

    /** The consumer dashboard, with the "temp" preferences as registration leaves them. */
    static TankerGreviance dashboard(String can, String mobile) {
        signIn(can, mobile);
        return Robolectric.buildActivity(TankerGreviance.class).setup().get();
    }

    static void signIn(String can, String mobile) {
        // commit rather than apply, so the values are written before the dashboard is built on the
        // next line.
        RuntimeEnvironment.getApplication().getSharedPreferences("temp", Context.MODE_PRIVATE).edit()
                .putString("number", mobile).putString("namest", "Consumer " + can).putString("canst", can)
                .putString("address", "=Hyderabad").putString("pipesize", "15 MM").commit();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static <T extends Activity> T open(TankerGreviance dashboard, int tile, Class<T> type) {
        dashboard.findViewById(tile).performClick();
        return Phone.next(dashboard, type);
    }

    private static void pickDate(TankerBooking booking) {
        // The phone's clock runs on: the picker, made after the screen read the time, starts no
        // earlier than the screen's minimum date. Robolectric's clock stands still near 0.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis() + 1000);
        booking.findViewById(R.id.datetime).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Two days ahead of now, so the date chosen lies after the screen's minimum date.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 2);
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Phone.idle();
    }

    private static void pickTime(TankerBooking booking) {
        booking.findViewById(R.id.datetime2).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The picker takes 24-hour fields, so this is 9:30 in the morning.
        picker.updateTime(9, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Phone.idle();
    }

    private static void getOtp(TankerBooking booking) {
        booking.findViewById(R.id.getOtp).performClick();
        // The button's label changing to Resend Otp is the only sign the test uses that the OTP
        // request has come back.
        Phone.waitFor(() -> text(booking, R.id.getOtp).equals("Resend Otp"));
    }

    /** Books from the tile: 10000 litres, the OTP filled by its SMS; the booking screen once the reply came. */
    private static TankerBooking book(TankerGreviance dashboard, String mobile, int motor) {
        TankerBooking booking = open(dashboard, R.id.tankerbooking, TankerBooking.class);
        ((Spinner) booking.findViewById(R.id.spintankercapacity)).setSelection(1);
        ((RadioGroup) booking.findViewById(R.id.radioGroup1)).check(motor);
        pickDate(booking);
        pickTime(booking);
        getOtp(booking);
        Phone.receiveSms(mobile);
        // The SMS has filled a 4-digit OTP into the field, and the submit button must now be
        // enabled.
        assertEquals(4, text(booking, R.id.edOtp).length());
        assertTrue(booking.findViewById(R.id.buttononline).isEnabled());
        booking.findViewById(R.id.buttononline).performClick();
        // Either outcome ends the wait: a started screen when the booking is accepted, or an alert
        // titled Tanker Booking when it is refused; book asserts neither.
        Phone.waitFor(() -> shadowOf(booking).peekNextStartedActivity() != null
                || ShadowAlertDialog.getLatestAlertDialog() != null
                && "Tanker Booking".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        return booking;
    }

    @Test
    public void consumerWithoutTankerBooksOneAndASecondIsRefused() throws Exception {
        List<String> motor = new ArrayList<>();
        // Records the withMotor value of each booking request and passes the request on to the
        // server's own handling.
        AutoCloseable asked = Phone.boardAnswers("RegisterTankerRequestInMobileApp", real -> in -> {
            motor.add(in.get("withMotor"));
            return real.reply(in);
        });
        TankerGreviance dashboard = dashboard(CAN_B, MOBILE_B);
        TokenStatus none = open(dashboard, R.id.tokenstatus, TokenStatus.class);
        Phone.waitFor(() -> none.findViewById(R.id.textno).getVisibility() == View.VISIBLE);
        assertEquals("No details found, Please Book a Tanker and then check a Token Status", text(none, R.id.textno));

        TankerEligibility eligible = Phone.next(book(dashboard, MOBILE_B, R.id.radioYes), TankerEligibility.class);
        assertEquals("You are Eligible to book a tanker", text(eligible, R.id.textView1));
        // The eligibility screen shows a 4-digit number.
        assertTrue(text(eligible, R.id.textView2).matches("\\d{4}"));
        eligible.findViewById(R.id.btnSubmit).performClick();
        TankerGreviance back = Phone.next(eligible, TankerGreviance.class);

        // A second booking for B, this time without motor, comes while the first is still open.
        TankerBooking again = book(back, MOBILE_B, R.id.radioNo);
        asked.close();
        // One entry per booking sent, with the motor radio mapping to withMotor 1 for yes and 0
        // for no.
        assertEquals(List.of("1", "0"), motor);
        assertNull(shadowOf(again).getNextStartedActivity());
        AlertDialog refusal = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(refusal).getMessage().toString().startsWith("A tanker booking is already open for this CAN"));
        refusal.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Phone.idle();
        assertTrue(again.isFinishing());
    }

    @Test
    public void bookingNeedsDateTimeAndTheSentOtp() {
        TankerBooking booking = open(dashboard(CAN_A, MOBILE_A), R.id.tankerbooking, TankerBooking.class);
        booking.findViewById(R.id.getOtp).performClick();
        assertEquals("Please select tanker booking date", ShadowToast.getTextOfLatestToast());
        pickDate(booking);
        booking.findViewById(R.id.getOtp).performClick();
        assertEquals("Please select tanker booking time", ShadowToast.getTextOfLatestToast());
        assertEquals("Get OTP", text(booking, R.id.getOtp));

        pickTime(booking);
        getOtp(booking);
        // Characters 4 to 7 of the sent SMS are taken as the OTP, and a different 4-digit code is
        // typed so that the check must fail.
        String sent = server.smsFor(MOBILE_A).substring(4, 8);
        ((EditText) booking.findViewById(R.id.edOtp)).setText(sent.equals("1234") ? "4321" : "1234");
        booking.findViewById(R.id.buttononline).performClick();
        Phone.idle();
        assertEquals("Enter Valid Otp", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(booking).getNextStartedActivity());
    }

    @Test
    public void tokenStatusThatCannotBeGotIsReported() throws Exception {
        // While the handle is open the board throws for this operation; try-with-resources puts
        // the real handler back even if an assertion fails.
        try (AutoCloseable down = Phone.boardFails("GetLatestTankerInfoByCAN")) {
            TokenStatus status = open(dashboard(CAN_A, MOBILE_A), R.id.tokenstatus, TokenStatus.class);
            Phone.waitFor(() -> status.findViewById(R.id.textno).getVisibility() == View.VISIBLE);
            assertEquals("Unable to get the token status, try again", text(status, R.id.textno));
        }
    }

    @Test
    public void tokenStatusShowsTheLatestBooking() {
        TokenStatus status = open(dashboard(CAN_A, MOBILE_A), R.id.tokenstatus, TokenStatus.class);
        // Waits for the token number ending in 5001, A's latest booking, before checking the other
        // fields.
        Phone.waitFor(() -> text(status, R.id.tokennotext).endsWith("5001"));
        assertEquals("Token Status : Delivered", text(status, R.id.tokenstatustext));
        assertEquals("Pin Number : 4821", text(status, R.id.pinnumtext));
        assertEquals("Vehicle Number : TS09UB4512", text(status, R.id.VehicleNotext));
        // This label has no space after its colon, unlike the others.
        assertEquals("CAN Number :" + CAN_A, text(status, R.id.cannumtext));
        assertEquals(View.GONE, status.findViewById(R.id.textno).getVisibility());
    }
}

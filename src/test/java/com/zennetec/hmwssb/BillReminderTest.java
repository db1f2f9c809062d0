/*
 * Tests the repeating reminder that the consumer dashboard schedules. remind() builds the
 * dashboard, fires its one scheduled alarm, and polls for up to a second for notifications. CAN_A
 * owes an amount and gets one reminder whose tap leads to My Account. CAN_B gets none. A third
 * test holds the board's answer to show the consumer lookup does not run on the main thread.
 */
package com.zennetec.hmwssb;

import static com.zennetec.hmwssb.TankerTest.CAN_A;
import static com.zennetec.hmwssb.TankerTest.CAN_B;
import static com.zennetec.hmwssb.TankerTest.MOBILE_A;
import static com.zennetec.hmwssb.TankerTest.MOBILE_B;
import static com.zennetec.hmwssb.TankerTest.dashboard;
import static com.zennetec.hmwssb.TankerTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The daily bill reminder the consumer dashboard schedules. */
@RunWith(RobolectricTestRunner.class)
public class BillReminderTest {

    @Before
    public void setUp() throws Exception {
        // Phone.setUp runs before each test; the server it returns is not needed here.
        Phone.setUp();
    }

    /** Fires the daily alarm the dashboard set and returns the notifications posted once the board answered. */
    private static List<Notification> remind(String can, String mobile) {
        // Building the dashboard runs its onCreate, which schedules the daily alarm.
        TankerGreviance dashboard = dashboard(can, mobile);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) dashboard.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm daily = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, daily.getIntervalMs());
        // Firing delivers the broadcast now instead of a day later.
        alarms.fireAlarm(daily);
        NotificationManager notifications = (NotificationManager) dashboard.getSystemService(Context.NOTIFICATION_SERVICE);
        // A one-second deadline lets the wait end when no notification is coming, as for CAN_B. An
        // empty result means nothing was posted within that second.
        long answered = System.currentTimeMillis() + 1000;
        Phone.waitFor(() -> !shadowOf(notifications).getAllNotifications().isEmpty() || System.currentTimeMillis() > answered);
        return shadowOf(notifications).getAllNotifications();
    }

    @Test
    public void outstandingBillIsRemindedAndTheTapShowsMyAccount() throws Exception {
        List<Notification> posted = remind(CAN_A, MOBILE_A);
        assertEquals(1, posted.size());
        Notification reminder = posted.get(0);
        assertEquals("Water Utility Notification!", shadowOf(reminder).getContentTitle().toString());
        assertEquals("Your water bill is due. Please pay the outstanding amount.", shadowOf(reminder).getContentText().toString());

        // Sending the content intent records the activity start on the application, where it is
        // picked up next.
        reminder.contentIntent.send();
        Intent tap = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Notificationnew opened = Robolectric.buildActivity(Notificationnew.class, tap).setup().get();
        // Notificationnew finishes itself at once after starting My Account.
        assertTrue(opened.isFinishing());
        MyAccount account = Phone.next(opened, MyAccount.class);
        // My Account loads the amount from the board, so the test waits for the text rather than
        // reading it straight away.
        Phone.waitFor(() -> text(account, R.id.text6).equals("Outstanding Amount : 602.00"));
    }

    @Test
    public void theBoardIsAskedWithoutHoldingUpTheMainThread() throws Exception {
        CountDownLatch board = new CountDownLatch(1);
        TankerGreviance dashboard = dashboard(CAN_A, MOBILE_A);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) dashboard.getSystemService(Context.ALARM_SERVICE));
        NotificationManager notifications = (NotificationManager) dashboard.getSystemService(Context.NOTIFICATION_SERVICE);
        try (AutoCloseable slow = Phone.boardAnswers("GetConsumerInformation", real -> in -> {
            board.await(10, TimeUnit.SECONDS);
            return real.reply(in);
        })) {
            alarms.fireAlarm(alarms.peekNextScheduledAlarm());
            // fireAlarm has returned and the main looper is idle while the board is still held, so
            // the lookup runs elsewhere. Had it run on the main thread, fireAlarm would have
            // waited up to 10 seconds on the latch and the notification would already be posted.
            Phone.idle();
            assertEquals(0, shadowOf(notifications).getAllNotifications().size());
            board.countDown();
            Phone.waitFor(() -> shadowOf(notifications).getAllNotifications().size() == 1);
        }
    }

    @Test
    public void noReminderForTenOrLess() {
        // CAN_B's outstanding amount is ten or less, so the alarm fires without posting anything.
        assertEquals(0, remind(CAN_B, MOBILE_B).size());
    }
}

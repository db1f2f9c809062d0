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

/** Job 11: the daily bill reminder the consumer dashboard schedules. */
@RunWith(RobolectricTestRunner.class)
public class BillReminderTest {

    @Before
    public void setUp() throws Exception {
        Phone.setUp();
    }

    /** Fires the daily alarm the dashboard set and returns the notifications then posted. */
    private static List<Notification> remind(String can, String mobile) {
        TankerGreviance dashboard = dashboard(can, mobile);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) dashboard.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm daily = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, daily.getIntervalMs());
        alarms.fireAlarm(daily);
        Phone.idle();
        return shadowOf((NotificationManager) dashboard.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void outstandingBillIsRemindedAndTheTapShowsMyAccount() throws Exception {
        List<Notification> posted = remind(CAN_A, MOBILE_A);
        assertEquals(1, posted.size());
        Notification reminder = posted.get(0);
        assertEquals("Water Utility Notification!", shadowOf(reminder).getContentTitle().toString());
        assertEquals("Your water bill is due. Please pay the outstanding amount.", shadowOf(reminder).getContentText().toString());

        reminder.contentIntent.send();
        Intent tap = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Notificationnew opened = Robolectric.buildActivity(Notificationnew.class, tap).setup().get();
        assertTrue(opened.isFinishing());
        MyAccount account = Phone.next(opened, MyAccount.class);
        Phone.waitFor(() -> text(account, R.id.text6).equals("Outstanding Amount : 602.00"));
    }

    @Test
    public void noReminderForTenOrLess() {
        assertEquals(0, remind(CAN_B, MOBILE_B).size());
    }
}

/*
 * Checks that the language chosen on one screen carries over to the others through Helper.lan_str.
 * tapLanguage sends an ACTION_UP touch to the rl_lang view, which is enough to flip the switch.
 * The test switches to Telugu on the dashboard, finds the customer care screen opening in Telugu,
 * switches back there, and expects the dashboard to show English again after a pause and resume.
 * english() resets the shared field after each test so that the next test starts in English.
 */
package com.zennetec.hmwssb;

import static com.zennetec.hmwssb.TankerTest.CAN_B;
import static com.zennetec.hmwssb.TankerTest.MOBILE_B;
import static com.zennetec.hmwssb.TankerTest.signIn;
import static com.zennetec.hmwssb.TankerTest.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The English/Telugu switch, shared by the screens. */
@RunWith(RobolectricTestRunner.class)
public class LanguageTest {

    @Before
    public void setUp() throws Exception {
        Phone.setUp();
    }

    @After
    public void english() {
        Helper.lan_str = "english";
    }

    /** A tap on the screen's language switch, as the finger leaves it. */
    private static void tapLanguage(Activity screen) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are equal and the point is 0,0 inside the view; only the
        // lifting of the finger is sent.
        screen.findViewById(R.id.rl_lang).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    @Test
    public void switchOnOneScreenCarriesToTheNext() {
        signIn(CAN_B, MOBILE_B);
        ActivityController<TankerGreviance> controller = Robolectric.buildActivity(TankerGreviance.class).setup();
        TankerGreviance dashboard = controller.get();
        assertEquals("Book a Tanker", text(dashboard, R.id.tankerbooking));
        tapLanguage(dashboard);
        assertEquals("ట్యాంకర్ బుకింగ్", text(dashboard, R.id.tankerbooking));
        assertEquals("వినియోగదారుల సేవలు", text(dashboard, R.id.maintexts));
        // The switch label names the language a tap would change to, so in Telugu it reads En.
        assertEquals(" En ", text(dashboard, R.id.tv_lang));

        CustomerService care = TankerTest.open(dashboard, R.id.customercare, CustomerService.class);
        assertEquals("వినియోగదారుల సేవా కేంద్రం", text(care, R.id.headtext));
        assertEquals("24X7 వినియోగదారుల సేవా కేంద్రం: 155000", text(care, R.id.phnums));
        tapLanguage(care);
        assertEquals("Customer Care", text(care, R.id.headtext));

        // Pausing and resuming makes the dashboard read the shared language again, so the English
        // chosen on the care screen shows there too.
        controller.pause().resume();
        assertEquals("Book a Tanker", text(dashboard, R.id.tankerbooking));
        assertEquals(" తె ", text(dashboard, R.id.tv_lang));
    }
}

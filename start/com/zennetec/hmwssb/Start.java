/*
 * Drives the app headlessly. It builds the launch intent's component class as an Activity and sets
 * it up, then follows each activity that the current screen starts. The loop ends when a screen
 * starts no other activity, so a screen that never moves on ends the run.
 */
package com.zennetec.hmwssb;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The start: runs the app under Robolectric (its host here) with the board's stand-in server,
 * launches the manifest's launcher activity and prints each screen it reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() throws Exception {
        System.out.println("Board stand-in server at " + Phone.setUp().url());
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        while (screen != null) {
            System.out.println("Screen: " + screen.getClass().getSimpleName());
            // Advancing the main looper five simulated seconds lets delayed posts, such as a timed
            // startActivity, run before getNextStartedActivity is read. A screen that moves on
            // later than that ends the loop.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            Intent next = shadowOf(screen).getNextStartedActivity();
            screen = next == null ? null : Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
    }
}

/*
 * Checks that the splash screen opens the dashboard and finishes after its real-time wait, also
 * when it is paused and resumed first.
 */
package com.torvanix.appclear.clean_master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @Test
    public void opensDashboardAfterItsWait() throws Exception {
        // The 4500 ms sleep is real time and must outlast the splash timer.
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The wait runs on the Timer's own thread, which then posts to the main looper
        Thread.sleep(4500);
        // Idling runs the task the timer posted, and that task starts the dashboard.
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DashBoardActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void waitsAgainAfterLeavingAndReturning() throws Exception {
        // Paused and resumed right after setup; the dashboard is still expected after one full
        // wait counted from the resume.
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().pause().resume().get();
        Thread.sleep(4500);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(DashBoardActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}

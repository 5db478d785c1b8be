/*
 * Tests when the rating prompt shows, using repeated starts of AppManagerActivity against the
 * "RateThisApp" preferences. The prompt is expected only when both the start count and the age of
 * the install date reach their thresholds. After either button is pressed, it is expected never to
 * appear again.
 */
package com.torvanix.appclear.clean_master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RateThisAppTest {
    private AppManagerActivity activity;

    private AlertDialog start() {
        // Resetting first means getLatestDialog is null unless this very start showed a dialog;
        // the cast then simply passes the null on.
        ShadowDialog.reset();
        activity = Robolectric.buildActivity(AppManagerActivity.class).setup().get();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    // Fresh install, first start, install date moved back, then the remaining starts
    private AlertDialog dialogAfter(int starts, int daysAgo) {
        // Clearing the preferences stands for a fresh install. The first start writes the install
        // data, and rta_install_date is then overwritten to lie daysAgo days back.
        RuntimeEnvironment.getApplication().getSharedPreferences("RateThisApp", 0).edit().clear().commit();
        start();
        RuntimeEnvironment.getApplication().getSharedPreferences("RateThisApp", 0).edit()
                .putLong("rta_install_date", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(daysAgo)).commit();
        AlertDialog dialog = null;
        // Runs starts − 1 further starts. assertNull makes sure no earlier start already showed
        // the dialog, and the result comes from the last start only. With starts = 5, starts 2 to
        // 5 run here and the dialog from start 5 is returned.
        for (int i = 1; i < starts; i++) {
            assertNull(dialog);
            dialog = start();
        }
        return dialog;
    }

    private void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void asksOnlyAfterFiveStartsAndThreeDays() {
        // Four starts after three days and five starts after two days both stay silent; only five
        // starts after three days shows the prompt.
        assertNull(dialogAfter(4, 3));
        assertNull(dialogAfter(5, 2));
        assertTrue(dialogAfter(5, 3).isShowing());
    }

    @Test
    public void noThanksStopsAsking() {
        click(dialogAfter(5, 3), DialogInterface.BUTTON_NEGATIVE);
        assertNull(start());
    }

    @Test
    public void rateNowOpensTheStoreAndStopsAsking() {
        click(dialogAfter(5, 3), DialogInterface.BUTTON_POSITIVE);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The view intent is expected to target the store's details page for this app's own
        // package.
        assertEquals("market://details?id=com.torvanix.appclear.clean_master", intent.getDataString());
        assertNull(start());
    }
}

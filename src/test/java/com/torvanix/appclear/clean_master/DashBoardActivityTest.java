/*
 * Tests the dashboard's cache scan, its boost button, the clean-on-startup setting, unbinding of
 * ClearService and the figures handed to the junk screen. Apps are installed through TestHost with
 * known cache sizes, and each PackageStats is also kept in STATS. The FreeingShadow replaces the
 * package manager's freeStorageAndNotify so that a clean zeroes those recorded cache sizes and
 * reports success. A scan that runs after a clean therefore reads empty caches. Each test starts
 * the dashboard only after its apps and settings are in place, because the scan runs during start.
 */
package com.torvanix.appclear.clean_master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.IPackageDataObserver;
import android.content.pm.PackageStats;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Environment;
import android.os.Looper;
import android.os.RemoteException;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.appclean.cleanexpert.ui.JunkCleanActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.shadows.ShadowStatFs;

import services.ClearService;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DashBoardActivityTest.FreeingShadow.class)
public class DashBoardActivityTest {
    /**
     * Static because FreeingShadow is a static nested class with no reference to the test
     * instance; addApp appends to it and the shadow walks it.
     */
    private static final List<PackageStats> STATS = new ArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();
    private DashBoardActivity activity;

    @Implements(className = "android.app.ApplicationPackageManager")
    public static class FreeingShadow extends ShadowApplicationPackageManager {
        @Implementation
        protected void freeStorageAndNotify(long size, IPackageDataObserver observer) {
            for (PackageStats stats : STATS) {
                stats.cacheSize = 0;
            }
            try {
                observer.onRemoveCompleted(null, true);
            } catch (RemoteException e) {
                throw new AssertionError(e);
            }
        }
    }

    private void addApp(String name, long cache) {
        STATS.add(TestHost.installApp(name, name, cache));
    }

    private ClearService startDashboard() {
        ClearService service = TestHost.bindClearService();
        activity = Robolectric.buildActivity(DashBoardActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return service;
    }

    /**
     * Reads the progress label by drawing the circle view onto a Canvas whose drawText records its
     * text instead of painting. The result is the last string drawn, or null if the view drew no
     * text.
     */
    private String circleText() {
        String[] label = new String[1];
        activity.findViewById(R.id.circleView_dashboard).draw(new Canvas() {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                label[0] = text;
            }
        });
        return label[0];
    }

    @Test
    public void scanAddsUpCachesAndShowsProgress() {
        addApp("com.example.one", 1000);
        addApp("com.example.two", 3000);
        ClearService service = startDashboard();
        // The caches of 1000 and 3000 bytes are expected to sum to 4000 on the service after the
        // start-up scan.
        assertEquals("3/3", circleText());
        assertEquals(4000, service.getmCatchSize());
    }

    @Test
    public void boostCleansThenRescans() {
        addApp("com.example.one", 1000);
        ClearService service = startDashboard();
        assertEquals(1000, service.getmCatchSize());
        // Idling after the click lets the posted clean and rescan run. FreeingShadow zeroes the
        // 1000-byte cache, so the service then reports 0.
        activity.findViewById(R.id.dashboard_boostup).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, service.getmCatchSize());
        assertEquals("2/2", circleText());
    }

    @Test
    public void cleanOnStartupSettingCleansInsteadOfScanning() {
        addApp("com.example.one", 1000);
        // The setting is ticked through SettingsActivity's own list rather than written straight
        // to the preferences. This also checks that the first row is that checkbox and that a
        // click stores true under its key.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        String key = settings.getString(R.string.clean_on_app_startup_key);
        CheckBoxPreference pref = (CheckBoxPreference) settings.findPreference(key);
        ListView list = settings.getListView();
        assertSame(pref, list.getItemAtPosition(0));
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean(key, false));
        // With the setting on, the dashboard is expected to clean at start; FreeingShadow
        // therefore zeroes the 1000-byte cache and the total is 0.
        assertEquals(0, startDashboard().getmCatchSize());
    }

    @Test
    public void destroyUnbindsTheService() {
        TestHost.bindClearService();
        // The activity is set up and destroyed with the service binder registered; exactly one
        // unbound connection is expected.
        Robolectric.buildActivity(DashBoardActivity.class).setup().destroy();
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
    }

    @Test
    public void junkCardPassesStorageAndMemoryFigures() {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        mi.totalMem = 4000000000L;
        mi.availMem = 1500000000L;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(mi);
        // Arguments are block count, free blocks and available blocks: 1000, 300 and 200, with
        // 4096-byte blocks as the expected totals show.
        ShadowStatFs.registerStats(Environment.getDataDirectory().getPath(), 1000, 300, 200);
        startDashboard();
        activity.findViewById(R.id.card_view_junckfiles).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(JunkCleanActivity.class.getName(), next.getComponent().getClassName());
        // Total space is 1000 × 4096 = 4096000. Used space is expected as total minus available
        // blocks, 1000 − 200 = 800 blocks. Used memory is 4000000000 − 1500000000 = 2500000000.
        assertEquals(4096000L, next.getLongExtra(DashBoardActivity.PARAM_TOTAL_SPACE, -1));
        assertEquals(4096L * 800, next.getLongExtra(DashBoardActivity.PARAM_USED_SPACE, -1));
        assertEquals(4000000000L, next.getLongExtra(DashBoardActivity.PARAM_TOTAL_MEMORY, -1));
        assertEquals(2500000000L, next.getLongExtra(DashBoardActivity.PARAM_USED_MEMORY, -1));
    }
}

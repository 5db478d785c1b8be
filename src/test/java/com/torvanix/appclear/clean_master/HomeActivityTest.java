/*
 * Covers the home screen: arcs that count up to used RAM and storage, the app list sorted by cache
 * size, the arc menu's boost and junk entries, unbinding, the one-time launcher shortcut, sharing
 * and the no-network case. Every test goes through start, which fixes memory, storage and the
 * service binding before the activity is built. Several steps run on timers or worker threads that
 * post back to the main looper. For these the tests sleep real time and then idle the looper, and
 * they poll with a bounded number of rounds instead of expecting the result at once.
 */
package com.torvanix.appclear.clean_master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.torvanix.appclear.clean_master.ShortCut.ShortCutActivity;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.appclean.cleanexpert.ui.JunkCleanActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import services.ClearService;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * Binary gigabyte; every size in these tests is a multiple of it.
     */
    private static final long GB = 1024L * 1024 * 1024;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept so that destroyUnbindsTheService can destroy the same activity that start built.
     */
    private ActivityController<HomeActivity> controller;

    // ClearService bound; RAM 6 GB with 1.5 GB free, storage 64 GB with 16 GB free: both 75 % used
    private HomeActivity start() {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        mi.totalMem = 6 * GB;
        mi.availMem = 3 * GB / 2;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(mi);
        TestHost.bindClearService();
        // 64 GB / 4096 gives 16777216 blocks and 16 GB / 4096 gives 4194304; both fit in an int.
        // Free and available blocks are the same here, so either reading gives 48 GB used.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), (int) (64 * GB / 4096), (int) (16 * GB / 4096), (int) (16 * GB / 4096));
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        return controller.get();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void arcsCountUpToUsedRamAndStorage() throws Exception {
        HomeActivity a = start();
        ArcProgress ram = (ArcProgress) a.findViewById(R.id.arc_ram);
        ArcProgress store = (ArcProgress) a.findViewById(R.id.arc_store);
        // Up to 100 rounds of 50 ms, about five seconds. The sleep lets the timer thread post its
        // next steps, and the idle runs them. The loop stops as soon as both arcs reach 75.
        for (int i = 0; i < 100 && (ram.getProgress() < 75 || store.getProgress() < 75); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(75, ram.getProgress());
        assertEquals(75, store.getProgress());
        // Once both arcs are full, no timer is left posting steps
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(100);
        // No idle call follows the last sleep, so a timer that was still posting steps would leave
        // queued work and the looper would not be idle.
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
        View root = a.getWindow().getDecorView();
        // Used figures are total minus free: 6 − 1.5 = 4.5 GB of RAM and 64 − 16 = 48 GB of
        // storage.
        assertEquals("4.5G/6.0G", text(root, R.id.ram_capacity));
        assertEquals("48.0G/64.0G", text(root, R.id.capacity));
    }

    @Test
    public void listsAppsWithCacheLargestFirst() {
        TestHost.installApp("com.example.small", "Small", 1000);
        TestHost.installApp("com.example.big", "Big", 5000);
        HomeActivity a = start();
        // Idling lets the list of apps, posted after start, reach the adapter.
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = (RecyclerView) a.findViewById(R.id.lstApps);
        // A manual layout creates the row view holders; before it,
        // findViewHolderForAdapterPosition has no views to return.
        list.layout(0, 0, 480, 800);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Big", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.app_name));
        assertEquals("Small", text(list.findViewHolderForAdapterPosition(1).itemView, R.id.app_name));
        // Clicking the largest-cache row is expected to open that package's system details page. A
        // ProgressDialog is also expected to exist but not to be showing by then.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent details = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:com.example.big", details.getDataString());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ProgressDialog);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void arcMenuBoostsAndOpensJunkScreen() throws Exception {
        // Every media source reports a 1000 ms duration, so the boost sound can be prepared. The
        // create listener collects each player's shadow so that their final states can be checked
        // afterwards.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        List<ShadowMediaPlayer> players = new CopyOnWriteArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // One process of service importance, whose package is expected to be killed as a
        // background process by the boost.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo("p", 1, new String[] {"com.example.p"});
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE;
        shadowOf(am).setProcesses(Collections.singletonList(process));
        HomeActivity a = start();
        // Drops any toasts raised during start, so the counts below refer only to the two boosts.
        ShadowToast.reset();
        // A boost from the clean button, then one from the menu while the first still waits
        a.findViewById(R.id.btnClearNext).performClick();
        // Gives the first boost's worker time to begin before the second boost starts.
        Thread.sleep(200);
        ViewGroup menu = (ViewGroup) a.findViewById(R.id.arcMenuX);
        // Child 0 opens the menu; the items follow, each with its label: Phone Boost at 1, Clean up at 3
        menu.getChildAt(0).performClick();
        menu.getChildAt(1).performClick();
        // Both wait on worker threads, so the screen is free meanwhile
        assertEquals(0, ShadowToast.shownToastCount());
        // Up to 150 rounds of 100 ms, about fifteen seconds, until each boost has shown its toast.
        for (int i = 0; i < 150 && ShadowToast.shownToastCount() < 2; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("com.example.p", shadowOf(am).getBackgroundPackage());
        // Memory unchanged after the wait: one of the five warnings
        assertTrue(Arrays.asList(a.getString(R.string.clean_warn1), a.getString(R.string.clean_warn2),
                a.getString(R.string.clean_warn3), a.getString(R.string.clean_warn4), a.getString(R.string.clean_warn5))
                .contains(ShadowToast.getTextOfLatestToast()));
        // Neither boost's sound is left looping
        assertEquals(2, players.size());
        // END is the state after a player is released, so neither boost's sound player is still
        // held.
        for (ShadowMediaPlayer player : players) {
            assertEquals(ShadowMediaPlayer.State.END, player.getState());
        }

        // The menu is reopened first, because item 3 is reached only through the opening child 0.
        menu.getChildAt(0).performClick();
        menu.getChildAt(3).performClick();
        Intent junk = shadowOf(app).getNextStartedActivity();
        assertEquals(JunkCleanActivity.class.getName(), junk.getComponent().getClassName());
        // The junk screen is expected to receive the 6 GB total memory and 48 GB used storage that
        // start set up.
        assertEquals(6 * GB, junk.getLongExtra(HomeActivity.PARAM_TOTAL_MEMORY, 0));
        assertEquals(48 * GB, junk.getLongExtra(HomeActivity.PARAM_USED_SPACE, 0));
    }

    @Test
    public void destroyUnbindsTheService() {
        start();
        controller.destroy();
        // Exactly one service connection is expected to be unbound when the activity is destroyed.
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
    }

    @Test
    public void sendsLauncherShortcutOnFirstStartOnly() {
        // Both starts share the same application and its stored state, and exactly one
        // INSTALL_SHORTCUT broadcast is expected across them.
        start();
        start();
        List<Intent> sent = shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> "com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction()))
                .collect(Collectors.toList());
        assertEquals(1, sent.size());
        // The shortcut must point at ShortCutActivity, which is where a launcher tap lands.
        Intent target = sent.get(0).getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(ShortCutActivity.class.getName(), target.getComponent().getClassName());
    }

    @Test
    public void shareSendsAssetImageThroughChooser() {
        // The storage permissions let the share action write its asset image to external storage.
        // The test expects that file to be non-empty and to be the EXTRA_STREAM of the send intent
        // wrapped in a chooser.
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        start().onOptionsItemSelected(new RoboMenuItem(R.id.action_share));

        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        File file = new File(Environment.getExternalStorageDirectory(), "hdassets.png");
        assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(file.length() > 0);
    }

    @Test
    public void optionsWithoutNetworkOnlyToast() {
        HomeActivity a = start();
        // A null active network counts as offline. All three options must then only show the same
        // toast and start nothing.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        for (int id : new int[] {R.id.action_rateus, R.id.action_share, R.id.action_more}) {
            // Reset on each pass, so the latest toast belongs to the item just selected.
            ShadowToast.reset();
            a.onOptionsItemSelected(new RoboMenuItem(id));
            assertEquals("Network not available. Please check your network settings and try again.",
                    ShadowToast.getTextOfLatestToast());
        }
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}

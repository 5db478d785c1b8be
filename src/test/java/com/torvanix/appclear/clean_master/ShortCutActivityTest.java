/*
 * Checks that the shortcut activity, during create alone, kills background processes, shows a long
 * toast with its result and finishes itself.
 */
package com.torvanix.appclear.clean_master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.widget.Toast;

import com.torvanix.appclear.clean_master.ShortCut.ShortCutActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ShortCutActivityTest {
    /**
     * Builds a process record whose only package is its own name, with the given importance and
     * pid 0.
     */
    private static RunningAppProcessInfo process(String pkg, int importance) {
        RunningAppProcessInfo info = new RunningAppProcessInfo(pkg, 0, new String[]{pkg});
        info.importance = importance;
        return info;
    }

    @Test
    public void closesBackgroundProcessesToastsAndFinishes() {
        ShadowActivityManager am = shadowOf((ActivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ACTIVITY_SERVICE));
        // One foreground and one service-level process; only the service-level package is expected
        // to be killed.
        am.setProcesses(Arrays.asList(process("com.example.a", RunningAppProcessInfo.IMPORTANCE_FOREGROUND),
                process("com.example.b", RunningAppProcessInfo.IMPORTANCE_SERVICE)));

        // Only create is run, so the killing, the toast and the finish are all expected to happen
        // inside onCreate.
        ShortCutActivity activity = Robolectric.buildActivity(ShortCutActivity.class).create().get();

        assertEquals("com.example.b", am.getBackgroundPackage());
        // The freed-memory part of the text is expected to be exactly what StorageUtil formats for
        // 0.
        assertEquals("Cleaned 2 process " + StorageUtil.convertStorageSizeToString(0) + " memory",
                ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
        assertTrue(activity.isFinishing());
    }
}

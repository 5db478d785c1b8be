/*
 * Checks that the device-details screen shows manufacturer and model, RAM and storage in binary
 * gigabytes with one decimal place.
 */
package com.torvanix.appclear.clean_master;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class DeviceDetailsActivityTest {
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsModelMemoryAndStorage() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowBuild.setManufacturer("Acme");
        ShadowBuild.setModel("Phone 9");
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        // 4294967296 is 4 × 2^30 and 1610612736 is 1.5 × 2^30, which gives the 4.0G and 1.5G
        // expected below.
        mi.totalMem = 4294967296L;
        mi.availMem = 1610612736L;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(mi);
        // Blocks of 4096 bytes: 32G total, 10G available
        ShadowStatFs.registerStats(Environment.getDataDirectory().getPath(), 8388608, 2621440, 2621440);

        Activity activity = Robolectric.buildActivity(DeviceDetailsActivity.class).setup().get();
        // The model line is expected to join manufacturer and model with a single space.
        assertEquals("Acme Phone 9", text(activity, R.id.text_device_model));
        assertEquals("RAM: 4.0G total, 1.5G available", text(activity, R.id.text_device_ram));
        assertEquals("Storage: 32.0G total, 10.0G free", text(activity, R.id.text_device_storage));
    }
}

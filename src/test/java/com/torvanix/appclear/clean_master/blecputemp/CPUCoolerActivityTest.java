/*
 * Checks the CPU cooler screen and the scanner it opens. The battery temperature is read from a
 * sticky battery broadcast and shown in degrees Celsius. The cool-down button is expected to start
 * CPUScannerActivity, and the scanner to run its two animations and toast the same text
 * JniInterface.KillAll returns.
 */
package com.torvanix.appclear.clean_master.blecputemp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.widget.TextView;

import com.torvanix.appclear.clean_master.CPUScannerActivity;
import com.torvanix.appclear.clean_master.JniInterface;
import com.torvanix.appclear.clean_master.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CPUCoolerActivityTest {
    @Test
    public void showsBatteryTemperatureAndCoolDownRunsTheKiller() {
        Application app = RuntimeEnvironment.getApplication();
        // A sticky broadcast is sent before the activity starts, so registering for battery
        // changes returns it at once. The value is in tenths of a degree, so 415 reads as 41.5 °C.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 415));
        CPUCoolerActivity cooler = Robolectric.buildActivity(CPUCoolerActivity.class).setup().get();
        assertEquals("41.5 °C", ((TextView) cooler.findViewById(R.id.text_cpu_temperature)).getText().toString());

        cooler.findViewById(R.id.button_cool_down).performClick();
        Intent next = shadowOf(cooler).getNextStartedActivity();
        assertEquals(CPUScannerActivity.class.getName(), next.getComponent().getClassName());
        // The scanner is built from the intent the button started, as the system would do.
        CPUScannerActivity scanner = Robolectric.buildActivity(CPUScannerActivity.class, next).setup().get();
        // The scan line's animation is expected to last 3000 ms and the light's 1000 ms.
        assertEquals(3000, scanner.findViewById(R.id.imageView_scan_line).getAnimation().getDuration());
        assertEquals(1000, scanner.findViewById(R.id.imageView_scan_light).getAnimation().getDuration());
        // The process count may change between calls; compare the rest
        assertEquals(JniInterface.KillAll().replaceAll("\\d+", "N"),
                ShadowToast.getTextOfLatestToast().replaceAll("\\d+", "N"));
    }
}

/*
 * Robolectric tests for JunkCleanActivity that write real files under the emulated external
 * storage root, launch the activity through start() with fixed space and memory extras, and read
 * the on-screen figures through text(). The first test expects only the .tmp file and the file
 * under logs to count as junk and be deleted, with keep.txt left in place. The second expects an
 * empty scan to disable the clean button.
 */
package org.appclean.cleanexpert.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.torvanix.appclear.clean_master.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class JunkCleanActivityTest {
    /**
     * Creates any missing parent folders first, which logs/b.log needs, then writes size zero
     * bytes so the file's length is exactly size.
     */
    private static File write(File file, int size) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    private static Activity start() {
        // These byte counts give round figures: 12288 is 12K, 1610612736 is 1.5 × 1024³ (1.5G),
        // 314572800 is 300 × 1024² (300.0M) and 2147483648 is 2G.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JunkCleanActivity.class)
                .putExtra("total_space", 1610612736L).putExtra("used_space", 12288L)
                .putExtra("total_memory", 2147483648L).putExtra("used_memory", 314572800L);
        // setup() takes the activity through create, start and resume, so its views are built
        // before the assertions read them.
        return Robolectric.buildActivity(JunkCleanActivity.class, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsFiguresFindsJunkAndCleansIt() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        File tmp = write(new File(root, "a.tmp"), 2048);
        File log = write(new File(root, "logs/b.log"), 1024);
        File keep = write(new File(root, "keep.txt"), 4096);

        Activity activity = start();
        assertEquals("Storage: 12K / 1.5G", text(activity, R.id.text_junk_storage));
        assertEquals("Memory: 300.0M / 2.0G", text(activity, R.id.text_junk_memory));
        // The two junk files add up to 2048 + 1024 = 3072 bytes, shown as 3K; the 4096-byte
        // keep.txt is not counted.
        assertEquals("2 junk files, 3K", text(activity, R.id.text_junk_result));

        activity.findViewById(R.id.button_junk_clean).performClick();
        assertEquals("Freed 3K", ShadowToast.getTextOfLatestToast());
        assertFalse(tmp.exists() || log.exists());
        assertTrue(keep.exists());
        assertEquals("No junk files found", text(activity, R.id.text_junk_result));
    }

    @Test
    public void nothingFoundDisablesClean() {
        Activity activity = start();
        // This test writes no files, so the scan is expected to report nothing and the clean
        // button to stay disabled.
        assertEquals("No junk files found", text(activity, R.id.text_junk_result));
        assertFalse(activity.findViewById(R.id.button_junk_clean).isEnabled());
    }
}

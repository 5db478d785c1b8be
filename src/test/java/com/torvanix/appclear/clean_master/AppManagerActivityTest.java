/*
 * Exercises the app-manager screen under Robolectric. It installs two packages, and only one of
 * them has a launcher activity. It opens the screen, finds a row by its displayed label, clicks it
 * and picks the second entry of the popup menu that the click opens. The launchable app is
 * expected to start its main activity, and the other is expected only to raise an error toast.
 */
package com.torvanix.appclear.clean_master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppManagerActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private AppManagerActivity activity;

    /**
     * Only Alpha gets an activity with a MAIN/LAUNCHER filter; Beta is installed with no activity
     * at all, which is what sends the two rows down different paths. The looper is idled after
     * setup so that work posted during start, such as filling the list, has run before the
     * RecyclerView is returned.
     */
    private RecyclerView showList() {
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        TestHost.installApp("com.example.alpha", "Alpha", 0);
        TestHost.installApp("com.example.beta", "Beta", 0);
        ComponentName main = new ComponentName("com.example.alpha", "com.example.alpha.Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, filter);
        activity = Robolectric.buildActivity(AppManagerActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(R.id.recyclerview_apps);
    }

    /**
     * Looks only at the row views currently attached to the RecyclerView, not at the adapter's
     * data. A label whose row is not laid out fails with the AssertionError just as a missing one
     * does.
     */
    private View row(RecyclerView list, String label) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (label.equals(((TextView) child.findViewById(R.id.textview_app_name)).getText().toString())) {
                return child;
            }
        }
        throw new AssertionError(label + " is not listed");
    }

    private void launchFrom(RecyclerView list, String label) {
        row(list, label).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The menu comes from the latest popup window the application shadow recorded, so this
        // relies on the row click having just opened one; position 1 is the entry both launches go
        // through.
        ListView menu = findList(shadowOf(app).getLatestPopupWindow().getContentView());
        menu.performItemClick(null, 1, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search that returns the first ListView in the tree, or null when there is none.
     */
    private static ListView findList(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void listsAppsByLabelAndLaunchesTheTappedOne() {
        RecyclerView list = showList();
        launchFrom(list, "Alpha");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.example.alpha.Main", started.getComponent().getClassName());

        launchFrom(list, "Beta");
        // Null here means no activity was started for Beta; the expected toast text starts with
        // the package name rather than the label.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("com.example.beta Error, Please Try Again.", ShadowToast.getTextOfLatestToast());
    }
}

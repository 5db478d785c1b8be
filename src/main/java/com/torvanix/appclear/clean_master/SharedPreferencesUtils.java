/*
 * Reads and writes one boolean in a private preferences file named config, separate from
 * RateThisApp's file.
 */
package com.torvanix.appclear.clean_master;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtils {
    private static final String PREFS_NAME = "config";
    private static final String KEY_IS_SHORT_CUT = "is_short_cut";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    // True once the launcher shortcut has been requested
    public static boolean isShortCut(Context context) {
        // Before setIsShortCut has ever run, the default false is returned.
        return getPreferences(context).getBoolean(KEY_IS_SHORT_CUT, false);
    }

    public static void setIsShortCut(Context context, boolean isShortCut) {
        // apply writes in the background, but a following isShortCut already sees the new value.
        getPreferences(context).edit().putBoolean(KEY_IS_SHORT_CUT, isShortCut).apply();
    }
}

/*
 * Shows a message in a long-duration toast for any context that can display one.
 */
package com.torvanix.appclear.clean_master;

import android.content.Context;
import android.widget.Toast;

// Toast helper
public class ToastUtil {
    public static void showLong(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}

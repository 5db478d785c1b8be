/*
 * Static helpers over system services: network state, a short toast, device memory figures and
 * sharing the app. Sharing takes two steps in order: copyAppIconFromAssetsToSdcard writes the
 * asset image to the external storage root, and shareTheApp then attaches that file to a send
 * intent together with a store link.
 */
package com.torvanix.appclear.clean_master;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AppUtil {
    // The share image, kept in assets and copied to the external storage root to be shared
    private static final String SHARE_IMAGE = "hdassets.png";

    public static boolean isNetAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // With no active network the info is null and the result is false.
        return info != null && info.isConnected();
    }

    public static void displayToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static long getTotalMemory(Context context) {
        return getMemoryInfo(context).totalMem;
    }

    public static long getAvailMemory(Context context) {
        return getMemoryInfo(context).availMem;
    }

    /**
     * A new MemoryInfo is filled on each call, so total and available memory read through two
     * calls come from two slightly different moments.
     */
    private static ActivityManager.MemoryInfo getMemoryInfo(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(memoryInfo);
        return memoryInfo;
    }

    public static void copyAppIconFromAssetsToSdcard(Context context) throws IOException {
        InputStream in = context.getAssets().open(SHARE_IMAGE);
        try {
            // A file of the same name already there is overwritten.
            OutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), SHARE_IMAGE));
            // The nested finally blocks close the output before the input, and each one closes
            // even when a read or a write throws.
            try {
                byte[] buffer = new byte[4096];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    public static void shareTheApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_TEXT, "Try " + context.getString(R.string.app_name)
                + ": https://play.google.com/store/apps/details?id=" + context.getPackageName());
        // The stream names the file written by copyAppIconFromAssetsToSdcard, which must have run
        // first for the image to exist there.
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), SHARE_IMAGE)));
        context.startActivity(Intent.createChooser(intent, "Share via"));
    }
}

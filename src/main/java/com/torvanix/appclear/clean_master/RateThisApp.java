/*
 * Keeps a first-start time, a start count and an opt-out flag in its own preferences file, and
 * shows a rating dialog once enough days and starts have passed. Callers run onStart on each start
 * and then showRateDialogIfNeeded; the dialog's buttons either stop the prompt for good or restart
 * the counting.
 */
package com.torvanix.appclear.clean_master;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import java.util.concurrent.TimeUnit;

/**
 * Asks the user to rate the app once it has been used for a number of days and starts.
 */
public class RateThisApp {
    private static final String PREFS_NAME = "RateThisApp";
    private static final String KEY_INSTALL_DATE = "rta_install_date";
    private static final String KEY_LAUNCH_TIMES = "rta_launch_times";
    private static final String KEY_OPT_OUT = "rta_opt_out";

    /**
     * By default the dialog waits for 3 days since the first start and 5 starts.
     */
    private static Config sConfig = new Config(3, 5);

    public static void init(Config config) {
        // Replaces the thresholds for every later check; the stored counts are left as they are.
        sConfig = config;
    }

    // Records the first start's date and counts the starts
    public static void onStart(Context context) {
        SharedPreferences prefs = getPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        // The time is written only while the stored value is still 0, so later starts keep the
        // first one.
        if (prefs.getLong(KEY_INSTALL_DATE, 0) == 0) {
            editor.putLong(KEY_INSTALL_DATE, System.currentTimeMillis());
        }
        editor.putInt(KEY_LAUNCH_TIMES, prefs.getInt(KEY_LAUNCH_TIMES, 0) + 1);
        // apply updates the in-memory preferences at once and writes the file in the background.
        editor.apply();
    }

    public static boolean showRateDialogIfNeeded(Context context) {
        SharedPreferences prefs = getPreferences(context);
        // Example with the default thresholds: a first start 4 days ago and 6 starts give days 4
        // and show the dialog; 2 days, or only 4 starts, do not.
        long days = TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - prefs.getLong(KEY_INSTALL_DATE, 0));
        if (!prefs.getBoolean(KEY_OPT_OUT, false) && days >= sConfig.mCriteriaInstallDays
                && prefs.getInt(KEY_LAUNCH_TIMES, 0) >= sConfig.mCriteriaLaunchTimes) {
            showRateDialog(context);
            return true;
        }
        return false;
    }

    public static void showRateDialog(final Context context) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.rta_dialog_title)
                .setMessage(R.string.rta_dialog_message)
                .setPositiveButton(R.string.rta_dialog_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + context.getPackageName())));
                        // Opening the store sets the opt-out too, so the dialog is not offered
                        // again.
                        setOptOut(context);
                    }
                })
                .setNeutralButton(R.string.rta_dialog_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Later: the days and starts are counted again from now
                        getPreferences(context).edit().putLong(KEY_INSTALL_DATE, System.currentTimeMillis())
                                .putInt(KEY_LAUNCH_TIMES, 0).apply();
                    }
                })
                .setNegativeButton(R.string.rta_dialog_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Declining sets the same opt-out flag that showRateDialogIfNeeded checks
                        // first.
                        setOptOut(context);
                    }
                })
                .show();
    }

    private static void setOptOut(Context context) {
        getPreferences(context).edit().putBoolean(KEY_OPT_OUT, true).apply();
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static class Config {
        /**
         * Both thresholds are inclusive: a value equal to them is enough.
         */
        private final int mCriteriaInstallDays;
        private final int mCriteriaLaunchTimes;

        // Days since the first start and number of starts before the dialog shows
        public Config(int criteriaInstallDays, int criteriaLaunchTimes) {
            mCriteriaInstallDays = criteriaInstallDays;
            mCriteriaLaunchTimes = criteriaLaunchTimes;
        }
    }
}

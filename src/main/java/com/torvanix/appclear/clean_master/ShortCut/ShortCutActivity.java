/*
 * Reads available memory, calls killBackgroundProcesses for each package of the qualifying running
 * processes, reads memory again and reports the count and the difference in a long toast. No
 * layout is ever set, and the activity finishes inside onCreate.
 */
package com.torvanix.appclear.clean_master.ShortCut;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;

import com.torvanix.appclear.clean_master.AppUtil;
import com.torvanix.appclear.clean_master.R;
import com.torvanix.appclear.clean_master.StorageUtil;
import com.torvanix.appclear.clean_master.ToastUtil;

import java.util.List;

/**
 * Started by the launcher shortcut: closes the background processes in one tap, tells how many
 * and how much memory became free, and finishes without a screen of its own.
 */
public class ShortCutActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        long beforeMem = AppUtil.getAvailMemory(this);
        int count = 0;
        List<ActivityManager.RunningAppProcessInfo> infoList = am.getRunningAppProcesses();
        // A null process list skips the loop, so the toast reports 0 closed.
        if (infoList != null) {
            for (ActivityManager.RunningAppProcessInfo info : infoList) {
                // Same rule as HomeActivity's boost: foreground and everything ranked below it
                if (info.importance >= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    for (String pkg : info.pkgList) {
                        am.killBackgroundProcesses(pkg);
                        // The count goes up per package, not per process, so one process holding
                        // two packages adds 2.
                        count++;
                    }
                }
            }
        }
        // Available memory can also drop meanwhile; the clamp keeps the text from going negative,
        // so 800 MB before and 790 MB after show 0B.
        long freed = Math.max(0, AppUtil.getAvailMemory(this) - beforeMem);
        ToastUtil.showLong(this, getString(R.string.cleaned1) + " " + count + " " + getString(R.string.process) + " "
                + StorageUtil.convertStorageSizeToString(freed) + " " + getString(R.string.memory));
        finish();
    }
}

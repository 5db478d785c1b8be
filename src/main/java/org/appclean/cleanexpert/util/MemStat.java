/*
 * Wraps AppUtil's memory reads for one context; each getter reads afresh, and used memory is total
 * minus available taken from two separate reads.
 */
package org.appclean.cleanexpert.util;

import android.content.Context;

import com.torvanix.appclear.clean_master.AppUtil;

// Total and used bytes of the device memory
public class MemStat {
    private final Context context;

    public MemStat(Context context) {
        this.context = context;
    }

    public long getTotalMemory() {
        return AppUtil.getTotalMemory(context);
    }

    public long getUsedMemory() {
        return AppUtil.getTotalMemory(context) - AppUtil.getAvailMemory(context);
    }
}

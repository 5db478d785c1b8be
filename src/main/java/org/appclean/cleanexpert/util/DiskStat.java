/*
 * Reads internal storage once at construction, so both getters report that one snapshot; used is
 * total minus free, so 32 GB total and 12 GB free give 20 GB.
 */
package org.appclean.cleanexpert.util;

import com.torvanix.appclear.clean_master.SDCardInfo;
import com.torvanix.appclear.clean_master.StorageUtil;

// Total and used bytes of the internal storage
public class DiskStat {
    private final SDCardInfo info = StorageUtil.getSystemSpaceInfo(null);

    public long getTotalSpace() {
        return info.total;
    }

    public long getUsedSpace() {
        return info.total - info.free;
    }
}

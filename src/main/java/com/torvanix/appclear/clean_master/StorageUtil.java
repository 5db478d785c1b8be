/*
 * Turns StatFs block counts of the data directory into byte totals, and formats byte counts into
 * short labels with a B, K, M or G suffix in 1024-based units.
 */
package com.torvanix.appclear.clean_master;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

/**
 * Storage figures of the device and their short labels.
 */
public class StorageUtil {
    private static final long KB = 1024;
    private static final long MB = KB * 1024;
    private static final long GB = MB * 1024;

    // Total and free bytes of the internal (data) storage
    public static SDCardInfo getSystemSpaceInfo(Context context) {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        SDCardInfo info = new SDCardInfo();
        // Both factors are longs, so the product holds volumes far beyond 4 GB without overflow.
        info.total = statFs.getBlockCountLong() * statFs.getBlockSizeLong();
        // Free uses the available blocks, the ones open to apps, not every free block.
        info.free = statFs.getAvailableBlocksLong() * statFs.getBlockSizeLong();
        return info;
    }

    // Example: 1610612736 gives "1.5G", 314572800 gives "300.0M" and 12288 gives "12K".
    public static String convertStorageSizeToString(long size) {
        StorageSize storageSize = convertStorageSize(size);
        return storageSize.valueStr + storageSize.suffix;
    }

    private static StorageSize convertStorageSize(long size) {
        StorageSize storageSize = new StorageSize();
        if (size >= GB) {
            storageSize.suffix = "G";
            storageSize.value = (float) size / GB;
        } else if (size >= MB) {
            storageSize.suffix = "M";
            storageSize.value = (float) size / MB;
        } else if (size >= KB) {
            storageSize.suffix = "K";
            storageSize.value = (float) size / KB;
        } else {
            storageSize.suffix = "B";
            // Sizes under 1 KB, including 0 and negative values, stay in bytes: 0 gives "0B".
            storageSize.value = size;
        }
        // From 1 MB up one decimal is kept, formatted in the default locale; below that the value
        // is cut to a whole number, so 1536 bytes gives "1K".
        storageSize.valueStr = size >= MB ? String.format("%.1f", storageSize.value)
                : String.valueOf((long) storageSize.value);
        return storageSize;
    }
}

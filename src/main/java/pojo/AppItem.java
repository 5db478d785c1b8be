/*
 * Holds one app's package name, label, icon and cache size as passed to the constructor; it has no
 * setters. ClearService's scan builds one only for a cache size above 0.
 */
package pojo;

import android.graphics.drawable.Drawable;

/**
 * One installed app and its cache size in bytes.
 */
public class AppItem {
    private String mPackageName;
    private String mApplicationName;
    private Drawable mIcon;
    /**
     * Bytes, as reported in PackageStats.cacheSize.
     */
    private long mCatchSize;

    public AppItem(String packageName, String applicationName, Drawable icon, long catchSize) {
        mPackageName = packageName;
        mApplicationName = applicationName;
        mIcon = icon;
        mCatchSize = catchSize;
    }

    public String getmPackageName() {
        return mPackageName;
    }

    public String getmApplicationName() {
        return mApplicationName;
    }

    public Drawable getmIcon() {
        return mIcon;
    }

    public long getmCatchSize() {
        return mCatchSize;
    }
}

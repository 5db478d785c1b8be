/*
 * Looks up installed apps through the context's package manager: one call lists every package
 * name, and the other two turn a package name into a label or an icon. Neither lookup throws when
 * a package is gone: the label falls back to the package name and the icon to null.
 */
package com.torvanix.appclear.clean_master;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the installed apps from the package manager.
 */
public class ApkInfoExtractor {
    private Context context;

    public ApkInfoExtractor(Context context) {
        this.context = context;
    }

    // Package names of the installed apps
    public List<String> GetAllInstalledApkInfo() {
        List<String> packageNames = new ArrayList<>();
        // Flag 0 asks for no extra metadata, and the names keep the order the package manager
        // returns them in.
        for (ApplicationInfo info : context.getPackageManager().getInstalledApplications(0)) {
            packageNames.add(info.packageName);
        }
        return packageNames;
    }

    public String GetAppName(String packageName) {
        PackageManager packageManager = context.getPackageManager();
        try {
            return packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageName, 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return packageName;
        }
    }

    public Drawable getAppIconByPackageName(String packageName) {
        try {
            return context.getPackageManager().getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}

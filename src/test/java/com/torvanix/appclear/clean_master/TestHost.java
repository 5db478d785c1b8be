/*
 * Provides two helpers the tests rely on. One binds ClearService so that any bindService for its
 * component receives this service's binder. The other installs a package with a label and a cache
 * size for the package manager to report. Tests call these before building the activity under
 * test, since the activities bind and scan while they start.
 */
package com.torvanix.appclear.clean_master;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import services.ClearService;

/**
 * The host's part that Robolectric leaves out: it binds ClearService as Android would, and
 * installs apps with a cache size for the package manager to report.
 */
final class TestHost {
    /**
     * setupService creates the service, and its binder is registered for the ClearService
     * component. The same instance is returned, so tests can read its figures directly.
     */
    static ClearService bindClearService() {
        Application app = RuntimeEnvironment.getApplication();
        ClearService service = Robolectric.setupService(ClearService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ClearService.class),
                service.onBind(null));
        return service;
    }

    /**
     * The label goes in nonLocalizedLabel, so it can be loaded without a resource. The returned
     * PackageStats lets a caller track or change the cache size afterwards, as
     * DashBoardActivityTest does.
     */
    static PackageStats installApp(String pkg, String label, long cacheSize) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        PackageStats stats = new PackageStats(pkg);
        stats.cacheSize = cacheSize;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addPackage(info, stats);
        return stats;
    }
}

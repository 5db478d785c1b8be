/*
 * scanCache asks the package manager for each installed app's stats, gathers the answers on the
 * main thread in onPackageScanned and sums the cache sizes in finishScan once the last one
 * arrives. clearCache asks the system to free storage and resets the stored size in finishClean.
 * mScanning and mCleaning guard both entry points, and every event goes to the single registered
 * OnClearActionListener.
 */
package services;

import android.app.Service;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageDataObserver;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import interfaces.OnClearActionListener;

import java.util.ArrayList;
import java.util.List;

import pojo.AppItem;

/**
 * Scans the installed apps' cache sizes and frees the caches. Started and bound. One job runs at
 * a time: scanCache and clearCache do nothing while a scan or a clean is running.
 */
public class ClearService extends Service {
    private final ClearServiceBinder mBinder = new ClearServiceBinder();
    /**
     * Tied to the main looper so runOnMain can move binder-thread answers onto the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private OnClearActionListener mOnClearActionListener;
    private boolean mScanning;
    private boolean mCleaning;
    /**
     * Total cache bytes of the last finished scan; 0 before any scan and after a clean.
     */
    private long mCatchSize;

    // State of the running scan, only touched on the main thread
    private List<AppItem> mScanApps;
    private int mScanDone;
    private int mScanMax;

    public class ClearServiceBinder extends Binder {
        public ClearService getService() {
            return ClearService.this;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    public void setOnClearActionListener(OnClearActionListener listener) {
        // Replacing the listener mid-scan sends the remaining progress and the result to the new
        // one.
        mOnClearActionListener = listener;
    }

    /** Drops the listener only if it is still this one, so a screen that took over keeps it. */
    public void removeOnClearActionListener(OnClearActionListener listener) {
        if (mOnClearActionListener == listener) {
            mOnClearActionListener = null;
        }
    }

    public boolean ismScanning() {
        return mScanning;
    }

    public boolean ismCleaning() {
        return mCleaning;
    }

    public long getmCatchSize() {
        return mCatchSize;
    }

    public void scanCache() {
        if (mScanning || mCleaning) {
            return;
        }
        mScanning = true;
        mScanApps = new ArrayList<>();
        mScanDone = 0;
        if (mOnClearActionListener != null) {
            mOnClearActionListener.onScanStarted(this);
        }

        final PackageManager pm = getPackageManager();
        List<ApplicationInfo> infos = pm.getInstalledApplications(0);
        mScanMax = infos.size();
        // With no apps no observer would ever answer, so the scan ends here with an empty list and
        // a size of 0.
        if (mScanMax == 0) {
            finishScan();
            return;
        }
        for (final ApplicationInfo info : infos) {
            // Answers come on a binder thread (on the main looper under Robolectric)
            IPackageStatsObserver.Stub observer = new IPackageStatsObserver.Stub() {
                @Override
                public void onGetStatsCompleted(PackageStats stats, boolean succeeded) {
                    // A failed request or missing stats counts as a cache of 0, which
                    // onPackageScanned leaves out of the list.
                    final long size = succeeded && stats != null ? stats.cacheSize : 0;
                    runOnMain(() -> onPackageScanned(pm, info, size));
                }
            };
            try {
                // A throwing call is counted right away on the calling thread, so scanCache must
                // run on the main thread to keep the scan state there.
                pm.getPackageSizeInfo(info.packageName, observer);
            } catch (RuntimeException e) {
                // Apps targeting O or later get UnsupportedOperationException: count as 0
                onPackageScanned(pm, info, 0);
            }
        }
    }

    private void onPackageScanned(PackageManager pm, ApplicationInfo info, long size) {
        if (size > 0) {
            // Labels and icons are loaded only for apps that have a cache.
            mScanApps.add(new AppItem(info.packageName, info.loadLabel(pm).toString(), info.loadIcon(pm), size));
        }
        mScanDone++;
        if (mOnClearActionListener != null) {
            mOnClearActionListener.onScanProgressUpdated(this, mScanDone, mScanMax);
        }
        // Example: 3 apps answering 0, 2048 and 4096 bytes give progress 1, 2 and 3 of 3, two
        // items, and a total of 6144 at the third answer.
        if (mScanDone == mScanMax) {
            finishScan();
        }
    }

    private void finishScan() {
        long total = 0;
        for (AppItem app : mScanApps) {
            total += app.getmCatchSize();
        }
        mCatchSize = total;
        // mScanning is cleared before onScanCompleted, so the listener can start a clean or a new
        // scan from it.
        mScanning = false;
        if (mOnClearActionListener != null) {
            mOnClearActionListener.onScanCompleted(this, mScanApps);
        }
    }

    public void clearCache() {
        if (mScanning || mCleaning) {
            return;
        }
        mCleaning = true;
        if (mOnClearActionListener != null) {
            mOnClearActionListener.onCleanStarted(this);
        }
        try {
            // Asking for more space than exists makes the system free every app's cache
            getPackageManager().freeStorageAndNotify(Long.MAX_VALUE, new IPackageDataObserver.Stub() {
                @Override
                public void onRemoveCompleted(String packageName, boolean succeeded) {
                    // Whatever the outcome, this answer ends the clean on the main thread.
                    runOnMain(() -> finishClean());
                }
            });
        } catch (RuntimeException e) {
            // If the request throws, the clean ends at once and the listener is still told it
            // finished.
            finishClean();
        }
    }

    private void finishClean() {
        // The size is set to 0 whether or not the system actually freed anything.
        mCatchSize = 0;
        // Cleared before the callback so the listener can start a new scan from it
        mCleaning = false;
        if (mOnClearActionListener != null) {
            mOnClearActionListener.onCleanCompleted(this);
        }
    }

    private void runOnMain(Runnable r) {
        // On the main thread the step runs at once, keeping state changes and callbacks in order;
        // from any other thread it is posted.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mHandler.post(r);
        }
    }
}

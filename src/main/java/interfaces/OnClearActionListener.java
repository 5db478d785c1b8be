/*
 * A scan reports start, one progress call per app, then the apps with a cache; a clean reports
 * start and end.
 */
package interfaces;

import android.content.Context;

import java.util.List;

import pojo.AppItem;

/**
 * Scan and clean events from ClearService, always delivered on the main thread.
 */
public interface OnClearActionListener {
    void onScanStarted(Context context);

    /**
     * current runs from 1 up to max, one step per answered app.
     */
    void onScanProgressUpdated(Context context, int current, int max);

    void onScanCompleted(Context context, List<AppItem> apps);

    void onCleanStarted(Context context);

    void onCleanCompleted(Context context);
}

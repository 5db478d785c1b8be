/*
 * Shows the main dashboard: it starts and binds ClearService, reports that service's scan and
 * clean progress on a circular gauge, and sends taps on its tiles and menu to other screens or to
 * the service. onCreate sets up the views and an interstitial ad, and onStart starts and binds the
 * service once per activity instance. When the binding connects, the activity registers itself as
 * the service's listener and starts a clean or a scan if the service is idle. After each clean,
 * the completion callback starts a rescan, so the cache size the boost button checks stays
 * current. Sharing first needs both storage permissions, and onDestroy unbinds and deletes the
 * shared image file.
 */
package com.torvanix.appclear.clean_master;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import at.grabner.circleprogress.CircleProgressView;

import com.torvanix.appclear.clean_master.blecputemp.CPUCoolerActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import interfaces.OnClearActionListener;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.appclean.cleanexpert.ui.JunkCleanActivity;
import org.appclean.cleanexpert.util.DiskStat;
import org.appclean.cleanexpert.util.MemStat;

import pojo.AppItem;

import services.ClearService;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class DashBoardActivity extends AppCompatActivity implements View.OnClickListener, OnClearActionListener {
    /**
     * Extra keys under which the junk-files tile passes disk and memory figures to
     * JunkCleanActivity.
     */
    public static final String PARAM_TOTAL_SPACE = "total_space";
    public static final String PARAM_USED_SPACE = "used_space";
    public static final String PARAM_TOTAL_MEMORY = "total_memory";
    public static final String PARAM_USED_MEMORY = "used_memory";

    /**
     * Reused by the junk-files and apps-manager cases of onClick; the other cases build their own
     * local intents.
     */
    private Intent intent = null;

    /**
     * Null until onServiceConnected runs and again after a disconnect, so every use below checks
     * it for null first.
     */
    private ClearService mClearService;
    private SharedPreferences mSharedPreferences;

    private ClearService.ClearServiceBinder mClearServiceBinder;
    private Intent clearServiceIntent;

    /**
     * Assigned in onCreate and updated only from the OnClearActionListener callbacks that the
     * service fires.
     */
    private CircleProgressView circleProgressView;

    /**
     * Fires when bindService in onStart succeeds: it keeps the binder and service and registers
     * this activity, so progress callbacks start reaching the gauge.
     */
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mClearServiceBinder = (ClearService.ClearServiceBinder) service;
            mClearService = mClearServiceBinder.getService();
            mClearService.setOnClearActionListener(DashBoardActivity.this);

            // If the service is idle, clean right away when startup clean is on,
            // otherwise start a scan
            if (!mClearService.ismCleaning() && !mClearService.ismScanning()) {
                // The startup-clean preference defaults to false, so a missing setting means scan,
                // not clean.
                if (mSharedPreferences.getBoolean(getString(R.string.clean_on_app_startup_key), false)) {
                    mClearService.clearCache();
                } else {
                    mClearService.scanCache();
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Unregisters this activity before dropping the reference, so the service stops
            // calling into it.
            mClearService.setOnClearActionListener(null);
            mClearService = null;
        }
    };

    /**
     * Only results carrying this code are handled in onRequestPermissionsResult; requestPermission
     * and the retry dialog both use it.
     */
    private static final int PERMISSION_REQUEST_CODE = 200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dash_board);

        Toolbar toolbar = findViewById(R.id.toolbar_dashboard);
        setSupportActionBar(toolbar);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.full_dashboard));
        // Reloads after every close, so the next showInterstitial call can find an ad ready.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                startInterstitialAd();
            }
        });

        startInterstitialAd();

        showInterstitial();

        // The config must be passed to init before onStart calls RateThisApp.onStart and
        // showRateDialogIfNeeded.
        RateThisApp.Config config = new RateThisApp.Config(3, 5);

        RateThisApp.init(config);

        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        ImageView imageView_boostup = findViewById(R.id.dashboard_boostup);
        imageView_boostup.setOnClickListener(this);
        ImageView imageView_dashboard_cleaup = findViewById(R.id.dashboard_cleaup);
        imageView_dashboard_cleaup.setOnClickListener(this);

        CardView cardView_cooler = findViewById(R.id.card_view_cpu_cooler);
        CardView cardView_appsmanager = findViewById(R.id.card_view_appsmanager);
        CardView cardView_junkfile = findViewById(R.id.card_view_junckfiles);
        CardView cardView_devicedetails = findViewById(R.id.card_view_devicedetails);

        cardView_cooler.setOnClickListener(this);
        cardView_appsmanager.setOnClickListener(this);
        cardView_junkfile.setOnClickListener(this);
        cardView_devicedetails.setOnClickListener(this);


        circleProgressView = findViewById(R.id.circleView_dashboard);
    }

    /**
     * Created in onCreate; startInterstitialAd dereferences it without a null check, so it may
     * only run after onCreate.
     */
    private InterstitialAd mInterstitialAd;

    private void showInterstitial() {
        // Show the ad if it's ready, otherwise start loading one.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            startInterstitialAd();
        }
    }

    /**
     * A load is requested only when none is in flight and none is loaded, so repeated calls from
     * the tap handlers never stack requests.
     */
    private void startInterstitialAd() {
        if (!mInterstitialAd.isLoading() && !mInterstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
        }
    }

    @Override
    public void onClick(View v) {
        // Every tile, including the ones that only open local screens, is gated on network
        // availability; with no network only the toast appears.
        if (AppUtil.isNetAvailable(DashBoardActivity.this)) {
            switch (v.getId()) {
                case R.id.dashboard_boostup:

                    showInterstitial();
                    // If the service is idle and found cached data (size above 0), boost cleans;
                    // if the size is 0 it scans first. While a scan or clean is running, scanCache
                    // is called instead.
                    if (mClearService != null) {
                        if (!mClearService.ismScanning() && !mClearService.ismCleaning()) {
                            if (mClearService.getmCatchSize() > 0) {
                                mClearService.clearCache();
                            } else {
                                mClearService.scanCache();
                            }
                        } else {
                            mClearService.scanCache();
                        }
                    }
                    break;

                case R.id.dashboard_cleaup:
                    Intent intent = new Intent(DashBoardActivity.this, HomeActivity.class);
                    startActivity(intent);
                    // finish removes the dashboard from the back stack, so back from HomeActivity
                    // does not return here.
                    finish();
                    break;
                case R.id.card_view_cpu_cooler:

                    Intent intent1 = new Intent(DashBoardActivity.this, CPUCoolerActivity.class);
                    startActivity(intent1);
                    break;
                case R.id.card_view_junckfiles:

                    // Disk and memory figures are read at tap time and sent as extras, so
                    // JunkCleanActivity receives a snapshot, not live values.
                    DiskStat diskStat = new DiskStat();
                    MemStat memStat = new MemStat(this);
                    this.intent = new Intent(DashBoardActivity.this, JunkCleanActivity.class);
                    this.intent.putExtra(PARAM_TOTAL_SPACE, diskStat.getTotalSpace());
                    this.intent.putExtra(PARAM_USED_SPACE, diskStat.getUsedSpace());
                    this.intent.putExtra(PARAM_TOTAL_MEMORY, memStat.getTotalMemory());
                    this.intent.putExtra(PARAM_USED_MEMORY, memStat.getUsedMemory());
                    startActivity(this.intent);
                    break;
                case R.id.card_view_appsmanager:

                    showInterstitial();
                    this.intent = new Intent(DashBoardActivity.this, AppManagerActivity.class);
                    startActivity(this.intent);
                    break;
                case R.id.card_view_devicedetails:

                    showInterstitial();
                    Intent intent2 = new Intent(DashBoardActivity.this, DeviceDetailsActivity.class);
                    startActivity(intent2);
                    break;
            }
        } else {
            AppUtil.displayToast(DashBoardActivity.this, "Network not available. Please check your network settings and try again.");
        }


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_appmanager, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.action_share:
                // The ad is shown before the network check, so it is attempted even when sharing
                // is then refused for lack of network.
                showInterstitial();
                if (AppUtil.isNetAvailable(DashBoardActivity.this)) {
                    // Sharing needs both storage permissions; without them the system prompt
                    // opens, and onRequestPermissionsResult shares once both are granted.
                    if (checkPermission()) {
                        Method_shareApp();
                    } else {
                        requestPermission();
                    }
                } else {
                    AppUtil.displayToast(DashBoardActivity.this, "Network not available. Please check your network settings and try again.");
                }

                break;
            case R.id.action_rateus:
                showInterstitial();
                if (AppUtil.isNetAvailable(DashBoardActivity.this)) {
                    RateThisApp.showRateDialog(this);
                } else {
                    AppUtil.displayToast(DashBoardActivity.this, "Network not available. Please check your network settings and try again.");
                }

                break;
            case R.id.action_more:
                if (AppUtil.isNetAvailable(DashBoardActivity.this)) {
                    // Opens the URL from the moreapp_url string resource with whatever app handles
                    // ACTION_VIEW for it.
                    Intent more = new Intent(Intent.ACTION_VIEW);
                    more.setData(Uri.parse(getString(R.string.moreapp_url)));
                    startActivity(more);
                } else {
                    AppUtil.displayToast(DashBoardActivity.this, "Network not available. Please check your network settings and try again.");
                }
                break;
            default:
                // Unhandled items go to the superclass; each handled case breaks out to return
                // true.
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    // Cleaning progress events
    @Override
    public void onScanStarted(Context context) {
        // Only the unit is set here; the value and text come from the progress callbacks that
        // follow.
        circleProgressView.setUnit("%");
    }

    @Override
    public void onScanProgressUpdated(Context context, int current, int max) {
        // The maximum is set before the value, so the value stays within range; for example 3 of
        // 10 shows 3 against a maximum of 10, with the text "3/10".
        circleProgressView.setMaxValue(max);
        circleProgressView.setValue(current);
        circleProgressView.setText(current + "/" + max);
    }

    @Override
    public void onScanCompleted(Context context, List<AppItem> apps) {
    }

    @Override
    public void onCleanStarted(Context context) {
        // The clean phase has no counts, so the gauge shows a label and spins until the next scan
        // sets values again.
        circleProgressView.setText("Boost");
        circleProgressView.spin();
    }

    @Override
    public void onCleanCompleted(Context context) {
        // The idle check keeps this from starting a second operation if one is already running.
        // The rescan updates the cache size that the boost button reads next time.
        if (mClearService != null) {
            // Make sure the service is not currently scanning or cleaning
            if (!mClearService.ismScanning() && !mClearService.ismCleaning()) {
                // Clean finished, rescan to refresh the UI
                mClearService.scanCache();
            }
        }
    }

    // Create Method Share Application
    private void Method_shareApp() {
        // The network check repeats here because this also runs from onRequestPermissionsResult,
        // not only behind the menu's check.
        if (AppUtil.isNetAvailable(DashBoardActivity.this)) {
            try {
                // A failed copy is only logged; the share goes ahead anyway.
                AppUtil.copyAppIconFromAssetsToSdcard(this);
            } catch (IOException e) {
                e.printStackTrace();
            }
            AppUtil.shareTheApp(DashBoardActivity.this);
        } else {
            AppUtil.displayToast(DashBoardActivity.this, "Network not available. Please check your network settings and try again.");
        }
    }

    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(DashBoardActivity.this, READ_EXTERNAL_STORAGE);
        int result1 = ContextCompat.checkSelfPermission(DashBoardActivity.this, WRITE_EXTERNAL_STORAGE);

        // Both permissions must be granted; one alone returns false.
        return result == PackageManager.PERMISSION_GRANTED && result1 == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission() {

        ActivityCompat.requestPermissions(DashBoardActivity.this, new String[]{READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The results are read only for this request code and when not empty. Index 0 is read and
        // index 1 is write, in the order requestPermission asks for them.
        if (requestCode == PERMISSION_REQUEST_CODE && grantResults.length > 0) {

            boolean readPermission = grantResults[0] == PackageManager.PERMISSION_GRANTED;
            boolean writePermission = grantResults[1] == PackageManager.PERMISSION_GRANTED;
            if (readPermission && writePermission) {
                AppUtil.displayToast(DashBoardActivity.this, "Permission Granted, Now you can access storage and camera.");
                Method_shareApp();
            } else {
                AppUtil.displayToast(DashBoardActivity.this, "Permission Denied, You cannot access storage and camera.");
                // Runtime permission rationale exists only from Android M. The check uses only the
                // read permission, and when it is false the denial toast is all the user sees.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (shouldShowRequestPermissionRationale(READ_EXTERNAL_STORAGE)) {
                        showMessageOKCancel("You need to allow access to both the permissions",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // OK in the rationale dialog shows an ad and asks for both
                                        // permissions again with the same request code, so the
                                        // result comes back to this method.
                                        showInterstitial();
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                            requestPermissions(new String[]{READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE},
                                                    PERMISSION_REQUEST_CODE);
                                        }
                                    }
                                });
                        return;
                    }
                }
            }
        }
    }

    /**
     * The Cancel button has a null listener, so it just dismisses the dialog and asks for nothing
     * again.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(DashBoardActivity.this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // If the service was previously started, don't try to restart it when
        // binding with the service
        try {
            // clearServiceIntent is null only on the first onStart of this instance, so start and
            // bind happen once. startService keeps the service alive apart from the binding, and
            // BIND_AUTO_CREATE creates it if it is missing. Any exception here is caught, so the
            // rating calls below still run.
            if (clearServiceIntent == null) {
                clearServiceIntent = new Intent(this, ClearService.class);

                startService(clearServiceIntent);
                bindService(clearServiceIntent, connection, BIND_AUTO_CREATE);
            }
        } catch (Exception e) {
        }
        // Mark app launch in order to display rating conditionally
        RateThisApp.onStart(this);
        // Show a dialog if criteria is satisfied
        RateThisApp.showRateDialogIfNeeded(this);
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Deletes hdassets.png from the external storage root if it is there, then asks the media
        // scanner to recheck that path so media indexes drop the removed file.
        File file = new File(Environment.getExternalStorageDirectory(), "hdassets.png");
        if (file.exists()) {
            file.delete();
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        }
        // A set clearServiceIntent means bindService was called in onStart, so unbinding is paired
        // with that bind. The listener is removed when the service reference is still held.
        if (clearServiceIntent != null) {
            unbindService(connection);
            if (mClearService != null) mClearService.removeOnClearActionListener(this);
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back opens an exit confirmation instead of closing the activity at once.
        backToPrevious();
    }

    private void backToPrevious() {

        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);

        builder1.setMessage("Are you want to close this application?");
        builder1.setCancelable(true);

        builder1.setPositiveButton(
                "Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Yes finishes the dashboard; the dialog is then cancelled so it does not
                        // outlive the activity window.
                        finish();
                        dialog.cancel();
                    }
                });

        builder1.setNegativeButton(
                "No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // No keeps the user on the dashboard and tries to show an interstitial
                        // before dismissing.
                        showInterstitial();
                        dialog.cancel();
                    }
                });

        AlertDialog alert11 = builder1.create();
        alert11.show();
    }
}

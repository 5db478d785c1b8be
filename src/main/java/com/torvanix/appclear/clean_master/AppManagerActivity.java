/*
 * Lists installed apps in a single-column RecyclerView and offers a popup per app with details,
 * launch and uninstall actions, each passed to the system as an Intent. PopUpMethod stores the
 * chosen app's label and package in fields that onMenuItemClick reads later, so it must run before
 * any popup choice is handled. onCreate loads header and footer banners and one interstitial,
 * which is reloaded after each close and shown before most actions. The options menu opens a link,
 * a rating dialog or sharing; sharing needs network and storage permissions and resumes from
 * onRequestPermissionsResult.
 */
package com.torvanix.appclear.clean_master;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.IOException;

public class AppManagerActivity extends AppCompatActivity implements PopupMenu.OnMenuItemClickListener {

    private RecyclerView recyclerView;
    private AppManagerAdapter adapter;
    private GridLayoutManager recyclerViewLayoutManager;
    /**
     * Label and package of the app whose popup was opened last; set by PopUpMethod and read by
     * onMenuItemClick.
     */
    private String applicationName = "";
    private String packageName = "";
    /**
     * Reused by each popup action to hold the Intent that is about to be started.
     */
    private Intent intent = null;
    private AdView mAdView;
    private AdRequest adRequest;
    private AdView mAdViewfooter;
    /**
     * One interstitial instance reused for the activity's lifetime and reloaded after each close.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Identifies the storage permission request when its result arrives in
     * onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST_CODE = 200;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_manager);

        Toolbar toolbar = findViewById(R.id.toolbar_appmanager);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // The navigation arrow simply finishes this activity.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mAdView = findViewById(R.id.adView_appmanager_header);
        // One request object is shared by both banners.
        adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        mAdViewfooter = findViewById(R.id.adView_appmanager_footer);
        mAdViewfooter.loadAd(adRequest);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.full_appmanager));
        mInterstitialAd.setAdListener(new InterstitialCloseListener());
        // A load starts first. The following showInterstitial normally finds the ad still loading
        // and calls startInterstitialAd, which skips a load already in progress, so nothing more
        // happens.
        startInterstitialAd();
        showInterstitial();

        RateThisApp.init(new RateThisApp.Config(3, 5));

        recyclerView = findViewById(R.id.recyclerview_apps);
        // A span count of 1 makes the grid a single vertical column.
        recyclerViewLayoutManager = new GridLayoutManager(AppManagerActivity.this, 1);
        recyclerView.setLayoutManager(recyclerViewLayoutManager);
        // The installed-app list is read once here, when the adapter is built.
        adapter = new AppManagerAdapter(AppManagerActivity.this, new ApkInfoExtractor(AppManagerActivity.this).GetAllInstalledApkInfo());
        recyclerView.setAdapter(adapter);
    }

    /**
     * Remembers which app was chosen and anchors the popup to the given view; this activity is the
     * listener, so its onMenuItemClick handles the selection.
     */
    public void PopUpMethod(String applicationLabelName, String applicationPackageName, View v) {
        applicationName = applicationLabelName;
        packageName = applicationPackageName;

        PopupMenu popup = new PopupMenu(AppManagerActivity.this, v);

        popup.setOnMenuItemClickListener(this);

        popup.inflate(R.menu.popup_menu);

        popup.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_appmanager, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.action_more:
                // The link target comes from a string resource and opens only when the network
                // check passes.
                if (AppUtil.isNetAvailable(AppManagerActivity.this)) {
                    Intent intent2 = new Intent(Intent.ACTION_VIEW);
                    intent2.setData(Uri.parse(this.getString(R.string.moreapp_url)));
                    startActivity(intent2);
                } else {
                    AppUtil.displayToast(this, "Network not available. Please check your network settings and try again.");
                }
                return true;

            case R.id.action_rateus:
                // The interstitial is requested before the network check, so it can appear even
                // when the rating dialog is then refused.
                showInterstitial();
                if (AppUtil.isNetAvailable(AppManagerActivity.this)) {
                    RateThisApp.showRateDialog(this);
                } else {
                    AppUtil.displayToast(this, "Network not available. Please check your network settings and try again.");
                }

                return true;

            case R.id.action_share:
                showInterstitial();
                if (AppUtil.isNetAvailable(AppManagerActivity.this)) {
                    // Without both storage permissions a request is made, and sharing continues
                    // from onRequestPermissionsResult.
                    if (checkPermission()) {
                        Method_shareApp();
                    } else {
                        requestPermission();
                    }
                } else {
                    AppUtil.displayToast(this, "Network not available. Please check your network settings and try again.");
                }
                return true;
        }

        // Other items, including the home button, fall through to the default handling.
        return super.onOptionsItemSelected(item);
    }

    @SuppressLint("WrongConstant")
    @Override
    public boolean onMenuItemClick(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.details_item:
                if (packageName != null) {
                    intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.parse("package:" + packageName));

                    if (intent != null) {
                        showInterstitial();
                        startActivity(intent);
                    } else {
                        Toast.makeText(AppManagerActivity.this, packageName + " Error, Please Try Again.", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(AppManagerActivity.this, packageName + " Error, Please Try Again.", Toast.LENGTH_LONG).show();
                }
                return true;

            case R.id.launch_item:
                // getLaunchIntentForPackage returns null for a package with no launchable
                // activity, which leads to the error toast.
                intent = getPackageManager().getLaunchIntentForPackage(packageName);

                if (intent != null) {
                    showInterstitial();
                    startActivity(intent);
                } else {
                    Toast.makeText(AppManagerActivity.this, packageName + " Error, Please Try Again.", Toast.LENGTH_LONG).show();
                }
                return true;

            case R.id.uninstall_item:
                // API 14 and newer use the dedicated uninstall action; older versions fall back to
                // ACTION_DELETE with the same package URI.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    intent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE);
                } else {
                    intent = new Intent(Intent.ACTION_DELETE);
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setData(Uri.fromParts("package", packageName, null));

                // resolveActivity checks that some activity can handle the intent before it is
                // started, so an unhandled intent shows the toast instead of throwing
                // ActivityNotFoundException.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    showInterstitial();
                    startActivity(intent);
                } else {
                    Toast.makeText(AppManagerActivity.this, packageName + " Error, Please Try Again.", Toast.LENGTH_LONG).show();
                }
                return true;
        }
        // Returning false tells the popup the item was not handled here.
        return false;
    }

    /**
     * Starts the next load as soon as an ad is dismissed, so a later showInterstitial has one
     * ready.
     */
    class InterstitialCloseListener extends AdListener {
        @Override
        public void onAdClosed() {
            startInterstitialAd();
        }
    }

    /**
     * Shows the ad only when one is fully loaded; otherwise it just starts a load, so calls made
     * soon after creation or a close usually show nothing.
     */
    public void showInterstitial() {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            startInterstitialAd();
        }
    }

    private void startInterstitialAd() {
        // Skips the request while a load is pending or a loaded ad is waiting, so repeated calls
        // do not stack requests.
        if (!mInterstitialAd.isLoading() && !mInterstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
        }
    }

    /**
     * The network is checked again here because this is also reached from the permission callback.
     * A failure while copying the icon is only logged, and sharing still goes ahead.
     */
    private void Method_shareApp() {
        if (AppUtil.isNetAvailable(this)) {
            try {
                AppUtil.copyAppIconFromAssetsToSdcard(AppManagerActivity.this);
            } catch (IOException e) {
                e.printStackTrace();
            }
            AppUtil.shareTheApp(this);
        } else {
            AppUtil.displayToast(this, "Network not available. Please check your network settings and try again.");
        }
    }

    /**
     * Both read and write storage must be granted; if either is missing the result is false.
     */
    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(AppManagerActivity.this, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        int result1 = ContextCompat.checkSelfPermission(AppManagerActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED && result1 == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission() {
        // The permissions are requested in read, write order, which onRequestPermissionsResult
        // relies on when it reads indexes 0 and 1.
        ActivityCompat.requestPermissions(AppManagerActivity.this, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // An empty result array, as for an interrupted request, is ignored.
                if (grantResults.length > 0) {

                    boolean accessR = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean accessW = grantResults[1] == PackageManager.PERMISSION_GRANTED;

                    if (accessR && accessW) {
                        AppUtil.displayToast(this, "Permission Granted, Now you can access storage and camera.");
                        Method_shareApp();
                    } else {
                        AppUtil.displayToast(this, "Permission Denied, You cannot access storage and camera.");
                        // On API 23 and newer, when the system says a rationale is due for the
                        // read permission, a dialog explains it. OK asks again with the same
                        // request code, and Cancel leaves sharing unstarted.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (shouldShowRequestPermissionRationale(android.Manifest.permission.READ_EXTERNAL_STORAGE)) {
                                showMessageOKCancel("You need to allow access to both the permissions",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                showInterstitial();
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                    requestPermissions(new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                            PERMISSION_REQUEST_CODE);
                                                }
                                            }
                                        });
                                return;
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * Cancel has no listener, so it only dismisses the dialog.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(AppManagerActivity.this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The start hook is called before the dialog check, on every start of this activity.
        RateThisApp.onStart(this);

        //if the condition is satisfied "Rate this app" dialog will be shown
        RateThisApp.showRateDialogIfNeeded(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both banners are assigned together in onCreate, so checking the header view also covers
        // the footer.
        if (mAdView != null) {
            mAdView.resume();
            mAdViewfooter.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mAdView != null) {
            mAdView.pause();
            mAdViewfooter.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAdView != null) {
            mAdView.destroy();
            mAdViewfooter.destroy();
        }
        // A fixed-name image at the external storage root is deleted when the activity is
        // destroyed. The media scanner is then told about the path so media listings drop it.
        File fdelete = new File(Environment.getExternalStorageDirectory(), "hdassets.png");
        if (fdelete.exists()) {
            fdelete.delete();
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(fdelete)));
        }
    }
}

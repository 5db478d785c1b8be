/*
 * Shows animated RAM and storage gauges, lists apps with cached data, and offers a boost that
 * kills background processes. onStart starts and binds ClearService. The connection registers this
 * activity as its listener and starts either a scan or a clean, and the results arrive through
 * onScanCompleted and onCleanCompleted. fillData reads current memory and storage, then starts two
 * Timers whose tasks move each arc up one point per tick on the UI thread. A boost runs
 * methodBoost on a worker thread and calls fillData again when it finishes, so the gauges replay
 * with fresh readings.
 */
package com.torvanix.appclear.clean_master;

import adapters.AppAdapter;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bvapp.arcmenulibrary.ArcMenu;
import com.torvanix.appclear.clean_master.ShortCut.ShortCutActivity;
import com.google.android.gms.ads.AdRequest;

import interfaces.OnClearActionListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.appclean.cleanexpert.ui.JunkCleanActivity;
import org.appclean.cleanexpert.util.DiskStat;
import org.appclean.cleanexpert.util.MemStat;

import pojo.AppItem;

import services.ClearService;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class HomeActivity extends AppCompatActivity implements OnClearActionListener
{
    private static final String LOGTAG = HomeActivity.class.getSimpleName();

    /**
     * These four keys name the extras through which the arc menu's clean-up item passes disk and
     * memory figures to JunkCleanActivity.
     */
    public final static String PARAM_TOTAL_MEMORY = "total_memory";

    public final static String PARAM_USED_MEMORY = "used_memory";

    public final static String PARAM_TOTAL_SPACE = "total_space";

    public final static String PARAM_USED_SPACE = "used_space";

    /**
     * Read once in onCreate. It is the denominator of the RAM percentage and the right-hand side
     * of the RAM text.
     */
    private long totalMemory;

    /**
     * Replaced on every fillData, so the storage gauge reflects current free space.
     */
    private SDCardInfo sdCardInfo;

    /**
     * The same instance is bound in onStart and unbound in onDestroy, because unbindService must
     * receive the object that was bound.
     */
    private ServiceConnection connection = new ClearServiceConnection();

    private com.github.lzyzsd.circleprogress.ArcProgress ram_arc;

    private com.github.lzyzsd.circleprogress.ArcProgress storage_arc;

    private TextView ram_title_view;

    private TextView storage_title_view;

    /**
     * Target percentage, from 0 to 100, that the RAM arc climbs to. RamUpdater cancels its timer
     * once the arc's progress reaches it.
     */
    private int ram_use;

    private int storage_use;

    /**
     * Amount per progress point, so progress times step gives the figure shown in the RAM text.
     */
    private int ram_up_step;

    private int storage_up_step;

    /**
     * The updater nulls this when the arc reaches its target, and fillData replaces it with a new
     * Timer.
     */
    private Timer ramTimer;

    private Timer storageTimer;

    private Random random = new Random();

    /**
     * Looping sound that plays during a boost. stop() releases it and sets it to null.
     */
    private MediaPlayer mMediaPlayer;

    /**
     * Holds exactly five strings, filled in onCreate, because methodBoost picks one with
     * nextInt(5).
     */
    private ArrayList<String> warn_titles = new ArrayList<String>();

    /**
     * Being non-null records that the service was started and bound. onStart checks it to avoid
     * binding twice, and onDestroy checks it before unbinding.
     */
    private Intent clearServiceIntent;

    private Toolbar toolbar;

    private RecyclerView lstApps;

    private AppAdapter appAdapter;

    private LinearLayoutManager linearLayoutManager;

    private FloatingActionButton btnClear;

    private SharedPreferences mSharedPreferences;

    private ClearService mClearService;

    private ClearService.ClearServiceBinder mClearServiceBinder;

    //add ads
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;

    /**
     * onRequestPermissionsResult only handles results that carry this code.
     */
    private static final int PERMISSION_REQUEST_CODE = 200;

    /**
     * A boost makes this unclickable. It becomes clickable again when the boost finishes and on
     * each tick of the RAM animation.
     */
    private FloatingActionButton clearButton;

    /**
     * Created in onCreate and stays up until onScanCompleted, a failed service start or onStop
     * dismisses it.
     */
    private ProgressDialog ringProgressDialog;

    //menu icon and title
    private static final int[] ITEM_DRAWABLES = {R.drawable.brush, R.drawable.dashboard,
                                                    R.drawable.set,R.drawable.brush};

    /**
     * Parallel to ITEM_DRAWABLES by index. initArcMenu receives ITEM_DRAWABLES.length - 1, so only
     * indexes 0 to 2 become menu items.
     */
    private static final String[] MENU_LABELS = {"Phone Boost", "Clean up",
                                                         "More", "Github"};

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Toast.makeText(HomeActivity.this, "Github", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Views must be looked up before fillData, which writes to the arcs and title views.
     * totalMemory must also be set first, because fillData divides by it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_clear);

        //get tool bar expanded title layout and set the font
        CollapsingToolbarLayout mCollapsingToolbarLayout = findViewById(R.id.collapsingToolbar);
        mCollapsingToolbarLayout.setExpandedTitleTextAppearance(R.style.expandedappbar);
        mCollapsingToolbarLayout.setCollapsedTitleTextAppearance(R.style.collapsedappbar);

        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setLogo(R.mipmap.ic_launcher);

        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.full_homestatus));
        mInterstitialAd.setAdListener(new InterstitialAdListener());
        // Starts loading the ad. The showInterstitial call just below shows it only if it has
        // already loaded; otherwise it falls back to startInterstitialAd, whose guard stops a
        // second request while this one is still loading.
        startInterstitialAd();

        RateThisApp.Config config = new RateThisApp.Config(3, 5);
        RateThisApp.init(config);

        showInterstitial();

        // The dialog is not cancelable, so the list stays covered until the service reports a
        // finished scan.
        ringProgressDialog = ProgressDialog.show(this, "Clean Master", "Downloading apps ...", true);
        ringProgressDialog.setCancelable(false);
        ringProgressDialog.show();

        linearLayoutManager = new LinearLayoutManager(this);
        appAdapter = new AppAdapter(this);

        lstApps = findViewById(R.id.lstApps);
        lstApps.setLayoutManager(linearLayoutManager);
        lstApps.addItemDecoration(new DividerDecoration(this));
        lstApps.setAdapter(appAdapter);

        clearButton = findViewById(R.id.btnClearNext);
        clearButton.setOnClickListener(new CleanButtonClickListener());

        ArcMenu arcMenu = findViewById(R.id.arcMenuX);
        arcMenu.setToolTipTextSize(14);
        arcMenu.setMinRadius(104);
        arcMenu.setArc(175F, 255F);
        arcMenu.setToolTipSide(3875);
        arcMenu.setToolTipTextColor(Color.WHITE);
        arcMenu.setToolTipBackColor(Color.parseColor("#88000000"));
        arcMenu.setToolTipCorner(2F);
        arcMenu.setToolTipPadding(8F);
        arcMenu.setColorNormal(getResources().getColor(R.color.colorPrimary));
        arcMenu.showTooltip(true);
        arcMenu.setDuration(ArcMenu.ArcMenuDuration.LENGTH_LONG);
        arcMenu.setAnim(500, 500, 3854, 3855, 3865, 3865);

        // Passes 3 as the item count, so the fourth label and drawable get no button.
        initArcMenu(arcMenu, MENU_LABELS, ITEM_DRAWABLES, ITEM_DRAWABLES.length - 1);

        //get all space information
        totalMemory = AppUtil.getTotalMemory(this);
        sdCardInfo = StorageUtil.getSystemSpaceInfo(this);
        ram_use = 0;
        // Adds five entries, matching the bound of 5 used in methodBoost.
        warn_titles.add(getResources().getString(R.string.clean_warn1));
        warn_titles.add(getResources().getString(R.string.clean_warn2));
        warn_titles.add(getResources().getString(R.string.clean_warn3));
        warn_titles.add(getResources().getString(R.string.clean_warn4));
        warn_titles.add(getResources().getString(R.string.clean_warn5));
        ram_arc = findViewById(R.id.arc_ram);
        storage_arc = findViewById(R.id.arc_store);
        ram_title_view = findViewById(R.id.ram_capacity);
        storage_title_view = findViewById(R.id.capacity);

        fillData();

        // The shortcut is created only once per install state, because createShortCut stores the
        // flag that this check reads.
        if (!SharedPreferencesUtils.isShortCut(this)) {
            createShortCut();
        }
    }

    /**
     * Builds one child button for each index below itemCount from the parallel arrays. Each click
     * listener branches on the captured index: 0 runs a boost, 1 opens junk cleaning with disk and
     * memory stats, and 2 switches to the dashboard.
     */
    private void initArcMenu(ArcMenu menu, String[] itemTexts, int[] itemDrawables, int itemCount) {
        for (int i = 0; i < itemCount; i++) {
            // Copied into a final local so the anonymous listener can capture the loop index.
            final int position = i ;
            com.bvapp.arcmenulibrary.widget.FloatingActionButton item = getChildItem(itemDrawables[i]);
            menu.setChildSize(item.getIntrinsicHeight());
            menu.addItem(item, itemTexts[i], new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    if (position == 0) {
                        showInterstitial();
                        // Disabling the main clean button keeps a second boost from starting while
                        // this one runs. methodBoost re-enables it when it finishes.
                        clearButton.setClickable(false);
                        // Runs methodBoost on a worker thread, as the clean button does, so its
                        // 9-second sleep doesn't block the screen.
                        new CleanButtonClickListener().new CleanThread().start();
                    }
                    else if (position == 1) {
                        showInterstitial();
                        // Stats are created at click time so the extras carry current figures.
                        final DiskStat diskStat = new DiskStat();
                        final MemStat memStat = new MemStat(HomeActivity.this);

                        final Intent intent = new Intent(HomeActivity.this, JunkCleanActivity.class);
                        intent.putExtra(PARAM_TOTAL_SPACE, diskStat.getTotalSpace());
                        intent.putExtra(PARAM_USED_SPACE, diskStat.getUsedSpace());
                        intent.putExtra(PARAM_TOTAL_MEMORY, memStat.getTotalMemory());
                        intent.putExtra(PARAM_USED_MEMORY, memStat.getUsedMemory());

                        startActivity(intent);

                    } else if (position == 2) {
                        showInterstitial();
                        final Intent j = new Intent(HomeActivity.this, DashBoardActivity.class);
                        // NEW_TASK with CLEAR_TASK leaves the dashboard alone in a fresh task, and
                        // finish() ends this activity.
                        j.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(j);
                        finish();
                    }
                }
            });
        }
    }

    private com.bvapp.arcmenulibrary.widget.FloatingActionButton getChildItem(int drawable) {
        com.bvapp.arcmenulibrary.widget.FloatingActionButton item = new com.bvapp.arcmenulibrary.widget.FloatingActionButton(this);
        item.setSize(com.bvapp.arcmenulibrary.widget.FloatingActionButton.SIZE_MINI);
        item.setIcon(drawable);
        item.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        return item;
    }

    /**
     * Uses the launcher's install-shortcut broadcast to add a home-screen icon that opens
     * ShortCutActivity. The flag is stored right after the broadcast is sent, whether or not a
     * launcher acted on it, so onCreate never sends it again.
     */
    private void createShortCut()
    {
        Intent shortcutIntent = new Intent();
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getResources().getString(R.string.super_boost));

        Intent.ShortcutIconResource iconResource = Intent.ShortcutIconResource.fromContext(this, R.drawable.sysclear_short_cut_icon);
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);

        Intent newIntent = new Intent(this, ShortCutActivity.class);
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, newIntent);
        shortcutIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
        sendBroadcast(shortcutIntent);

        ToastUtil.showLong(this, "\"" + getResources().getString(R.string.super_boost) + "\" " + getResources().getString(R.string.super_boost_created_suf));
        SharedPreferencesUtils.setIsShortCut(this, true);
    }

    /**
     * Timer tasks run on the Timer's own thread, so each tick hands the view update to the UI
     * thread. One tick adds one point. With storage_use at 75, the arc stops after 75 ticks of 20
     * ms, about 1.5 s after the first 50 ms delay.
     */
    class StorageTimerTask extends TimerTask {

        @Override
        public void run() {
            runOnUiThread(new StorageUpdater());
        }

        class StorageUpdater implements Runnable{

            @Override
            public void run() {
                // storageTimer is nulled once the target is reached, so steps already queued after
                // the cancel do nothing.
                if(storageTimer!=null){
                    if( storage_arc.getProgress() >= storage_use){
                        storageTimer.cancel();
                        storageTimer = null;
                    }else {
                        storage_arc.setProgress(storage_arc.getProgress()+1);
                        // The text shows progress times step, so it climbs toward the used space.
                        // At the target it roughly equals total minus free, give or take the
                        // truncation in storage_up_step.
                        storage_title_view.setText(StorageUtil.convertStorageSizeToString((long) storage_arc.getProgress()*storage_up_step)
                                +"/"+StorageUtil.convertStorageSizeToString(sdCardInfo.total));
                    }
                }
            }
        }
    }

    /**
     * Same stepping scheme as StorageTimerTask, driven by ram_use, ram_up_step and ramTimer.
     */
    class RamTimerTask extends TimerTask {
        @Override
        public void run() {
            runOnUiThread(new RamUpdater());
        }

        class RamUpdater implements Runnable{
            @Override
            public void run() {
                if (ramTimer != null) {
                    if (ram_arc.getProgress() >= ram_use) {
                        ramTimer.cancel();
                        ramTimer = null;
                    } else {
                        ram_arc.setProgress(ram_arc.getProgress() + 1);
                        ram_title_view.setText(StorageUtil.convertStorageSizeToString((long) ram_arc.getProgress() * ram_up_step) + "/"
                                + StorageUtil.convertStorageSizeToString(totalMemory));
                    }
                    // Runs on every tick while the timer is live, including the final tick that
                    // cancels it.
                    clearButton.setClickable(true);
                }
            }
        }
    }

    /**
     * Disables the pressed view before starting the boost off the UI thread, so repeated taps
     * can't start parallel boosts.
     */
    class CleanButtonClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v)
        {
            v.setClickable(false);
            new CleanThread().start();
        }

        class CleanThread extends Thread{
            @Override
            public void run() {
                methodBoost();
            }
        }
    }

    class ClearServiceConnection implements ServiceConnection{

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

            // The cast works only because ClearService returns its own ClearServiceBinder when
            // bound in the same process.
            mClearServiceBinder = (ClearService.ClearServiceBinder) service;
            mClearService = mClearServiceBinder.getService();
            mClearService.setOnClearActionListener(HomeActivity.this);

            // Starts work only if the service is idle, so rebinding to a service that is already
            // scanning or cleaning doesn't restart it.
            if(!mClearService.ismCleaning() && !mClearService.ismScanning())
            {
                // The preference defaults to false, so the startup action is a scan unless the
                // user enabled cleaning on startup.
                if(mSharedPreferences.getBoolean(getString(R.string.clean_on_app_startup_key), false))
                    mClearService.clearCache();
                else
                    mClearService.scanCache();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name)
        {
            // Detaches this activity from a service whose connection was lost, then drops the
            // reference that onCleanCompleted checks for null.
            mClearService.setOnClearActionListener(null);
            mClearService = null;
        }
    }

    private void fillData()
    {
        // Every call cancels and replaces both timers and resets the arcs to zero. It runs from
        // onCreate, onResume and after each boost.
        if (ramTimer != null) ramTimer.cancel();
        if (storageTimer != null) storageTimer.cancel();
        ramTimer = new Timer();
        storageTimer = new Timer();

        long availableMemSize = AppUtil.getAvailMemory(this);
        // Percentage of memory in use. For example, total 4000 and available 1000 give 100 * 3000
        // / 4000 = 75.
        ram_use = (int) (100 * (((double) (totalMemory - availableMemSize)) / totalMemory));
        // Fetched again so storage readings are current on every call.
        sdCardInfo = StorageUtil.getSystemSpaceInfo(this);

        //clear progress
        ram_arc.setProgress(0);
        storage_arc.setProgress(0);

        //clear text
        ram_title_view.setText("0" + "M" + "/"
                + StorageUtil.convertStorageSizeToString(totalMemory));
        storage_title_view.setText(0 + "G" + "/"
                + StorageUtil.convertStorageSizeToString(sdCardInfo.total));

        // Same formula for storage. For example, total 64 and free 16 give 100 * 48 / 64 = 75.
        storage_use = (int) (100 * (((double) (sdCardInfo.total - sdCardInfo.free)) / sdCardInfo.total));

        // Amount shown per progress point. In the RAM example, 3000 / 75 = 40, so progress 75
        // displays 75 * 40 = 3000. The difference is taken in long before the cast to int.
        ram_up_step = (int) ((totalMemory - availableMemSize) / ram_use);
        // The division is done in double, then truncated to int.
        storage_up_step = (int) ((double)(sdCardInfo.total - sdCardInfo.free) / storage_use);

        // After a 50 ms delay each timer ticks every 20 ms, adding one point per tick until the
        // arc reaches its percentage.
        ramTimer.schedule(new RamTimerTask(), 50, 20);
        storageTimer.schedule(new StorageTimerTask(), 50, 20);
    }

    /**
     * Runs on a worker thread from either boost trigger. It plays a looping sound and kills the
     * packages of matching processes. It then compares available memory before and after a
     * 9-second wait and reports the result on the UI thread.
     */
    private void methodBoost()
    {
        play(HomeActivity.this, R.raw.fengshan);
        int count = 0;
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // This can return null, hence the check below.
        List<ActivityManager.RunningAppProcessInfo> infoList = am.getRunningAppProcesses();

        long beforeMem = AppUtil.getAvailMemory(HomeActivity.this);

        if (infoList != null) {
            for (int i = 0; i < infoList.size(); i++) {
                ActivityManager.RunningAppProcessInfo appProcessInfo = infoList.get(i);
                // Larger importance values mean less important processes, so this test admits
                // foreground processes and every level below them.
                if (appProcessInfo.importance >= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    String[] pkgList = appProcessInfo.pkgList;
                    for (int j = 0; j < pkgList.length; j++) {
                        am.killBackgroundProcesses(pkgList[j]);
                        am.restartPackage(pkgList[j]);
                        // Counts package names, not processes. A process listing two packages adds
                        // 2, and a package in two processes is counted twice.
                        count++;
                    }
                }
            }
        }

        try {
            // The wait separates the two memory readings while the sound keeps looping. If the
            // thread is interrupted, the interruption is only printed and the readings are still
            // taken.
            Thread.sleep(9000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // Copied into finals so the UI-thread Runnable can capture them.
        final int finalCount = count;
        final long afterMem = AppUtil.getAvailMemory(HomeActivity.this);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 将按钮的可用状态重置
                clearButton.setClickable(true);
                // Replays both gauges from zero with post-boost readings.
                fillData();
                // A positive gain, such as 1200 before and 1500 after, reports the count and the
                // freed 300. Zero or a loss shows one of the five warnings instead. Both branches
                // end the sound.
                if (afterMem - beforeMem > 0) {
                    stop();
                    Toast.makeText(HomeActivity.this,
                            getResources().getString(R.string.cleaned1) + " " + finalCount + " " + getResources().getString(R.string.process) + " "
                                    + StorageUtil.convertStorageSizeToString(afterMem - beforeMem) + " "
                                    + getResources().getString(R.string.memory), Toast.LENGTH_LONG).show();
                } else {
                    stop();
                    Toast.makeText(HomeActivity.this, warn_titles.get(random.nextInt(5)),
                            Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_clear, menu);
        return true;
    }

    /**
     * Returns true for the four handled ids and defers any other id to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        switch (id) {
            case R.id.action_settings:

                Intent intent = new Intent(HomeActivity.this, SettingsActivity.class);
                startActivity(intent);
                break;

            case R.id.action_rateus:
                showInterstitial();

                if (AppUtil.isNetAvailable(this))
                    RateThisApp.showRateDialog(this);
                else
                    AppUtil.displayToast(this, "Network not available. Please check your network settings and try again.");

                break;

            case R.id.action_share:
                showInterstitial();

                if (AppUtil.isNetAvailable(this)) {
                    // Sharing needs storage access because Method_shareApp copies the icon to
                    // external storage. Without it, permissions are requested, and
                    // onRequestPermissionsResult shares once both are granted.
                    if (checkPermission())
                        Method_shareApp();
                    else
                        requestPermission();
                } else
                    AppUtil.displayToast(this, "Network not available. Please check your network settings and try again.");
                break;

            case R.id.action_more:

                if (AppUtil.isNetAvailable(this)) {
                    Intent newIntent = new Intent(Intent.ACTION_VIEW);
                    newIntent.setData(Uri.parse(getString(R.string.moreapp_url)));
                    startActivity(newIntent);
                } else
                    AppUtil.displayToast(this, "Network not available. Please check your network settings and try again.");
                break;

            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    @Override
    public void onScanStarted(Context context) {
    }

    @Override
    public void onScanProgressUpdated(Context context, int current, int max)
    {
    }

    /**
     * Replaces the list, sorted by cache size with an empty string as the last argument, and
     * removes the dialog shown since onCreate.
     */
    @Override
    public void onScanCompleted(Context context, List<AppItem> apps) {
        appAdapter.setItems(this, apps, AppAdapter.SortBy.CACHE_SIZE, "");
        ringProgressDialog.dismiss();
    }

    @Override
    public void onCleanStarted(Context context) {
    }

    /**
     * After a clean, the adapter's items are trashed and a fresh scan is started if the service is
     * idle. The scan's result comes back through onScanCompleted.
     */
    @Override
    public void onCleanCompleted(Context context)
    {
        appAdapter.trashItems();

        if (mClearService != null && !mClearService.ismScanning() && !mClearService.ismCleaning()) {
            mClearService.scanCache();
        }
    }

    /**
     * With no player, a call does nothing, so lifecycle code and methodBoost can both call it.
     */
    public void stop()
    {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    public void play(Context c, int rid)
    {
        // Releases a player that an earlier boost left looping before it is replaced.
        stop();
        mMediaPlayer = MediaPlayer.create(c, rid);
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            public void onCompletion(MediaPlayer mp)
            {
            }
        });

        // Looping is enabled right after start, so the sound repeats until stop() releases the
        // player.
        mMediaPlayer.start();
        mMediaPlayer.setLooping(true);
    }

    /**
     * Reloads after each close, so a later showInterstitial can find a loaded ad.
     */
    class InterstitialAdListener extends com.google.android.gms.ads.AdListener{
        @Override
        public void onAdClosed(){
            startInterstitialAd();
        }
    }

    public void showInterstitial() {
        // Show the ad if it's ready. Otherwise reload the ad.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded())
        {
            mInterstitialAd.show();
        }
        else
            startInterstitialAd();
    }

    /**
     * Requests an ad only when none is loading or loaded, which keeps the many callers from
     * stacking requests.
     */
    private void startInterstitialAd(){
        if (!mInterstitialAd.isLoading() && !mInterstitialAd.isLoaded())
        {
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
        }
    }

    /**
     * If copying the icon throws an IOException, the exception is only printed, and the share
     * still goes ahead.
     */
    private void Method_shareApp()
    {
        if (AppUtil.isNetAvailable(this))
        {
            try {
                AppUtil.copyAppIconFromAssetsToSdcard(this);
            } catch (IOException e) {
                e.printStackTrace();
            }
            AppUtil.shareTheApp(this);
        }
        else
            AppUtil.displayToast(this, "Network not available. Please check your network settings and try again.");
    }

    private boolean checkPermission()
    {
        int result = ContextCompat.checkSelfPermission(this, READ_EXTERNAL_STORAGE);
        int result1 = ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE);
        // Both read and write access must be granted.
        return result == PackageManager.PERMISSION_GRANTED && result1 == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission()
    {
        ActivityCompat.requestPermissions(this, new String[]{READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:

                if (grantResults.length > 0) {

                    // Indexes 0 and 1 follow the request order, read storage then write storage.
                    boolean readAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean writeAccepted = grantResults[1] == PackageManager.PERMISSION_GRANTED;

                    if (readAccepted && writeAccepted) {
                        AppUtil.displayToast(this, "Permission Granted, Now you can access storage and camera.");
                        Method_shareApp();
                    } else {
                        AppUtil.displayToast(this, "Permission Denied, You cannot access storage and camera.");
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // The explanation dialog appears only when the system asks for a
                            // rationale. Choosing OK requests both permissions again, and the
                            // result comes back to this method.
                            if (shouldShowRequestPermissionRationale(READ_EXTERNAL_STORAGE)) {
                                showMessageOKCancel("You need to allow access to both the permissions",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                showInterstitial();
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                    requestPermissions(new String[]{READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE},
                                                            PERMISSION_REQUEST_CODE);
                                                }
                                            }
                                        });
                            }
                        }
                    }
                }
                break;
        }
    }

    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener)
    {
        new android.support.v7.app.AlertDialog.Builder(HomeActivity.this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    @Override
    protected void onStart()
    {
        super.onStart();

        RateThisApp.onStart(this);
        RateThisApp.showRateDialogIfNeeded(this);
        try {
            // The intent is never reset to null, so each activity instance starts and binds the
            // service on its first onStart only. Starting before binding keeps the service running
            // as a started service after it is unbound.
            if (clearServiceIntent == null)
            {
                clearServiceIntent = new Intent(this, ClearService.class);
                startService(clearServiceIntent);
                bindService(clearServiceIntent, connection, Context.BIND_AUTO_CREATE);
            }
        }
        catch (Exception ignored)
        { ringProgressDialog.dismiss();}
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Replays the gauges every time the activity returns to the foreground.
        fillData();
    }

    @Override
    protected void onStop()
    {
        // Stops the sound and dismisses the dialog so neither outlives the visible screen.
        super.onStop();
        stop();
        ringProgressDialog.dismiss();
        // onResume's fillData starts new timers.
        if (ramTimer != null) ramTimer.cancel();
        if (storageTimer != null) storageTimer.cancel();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Unbinds only when onStart actually bound the service.
        if (clearServiceIntent != null) {
            unbindService(connection);
            if (mClearService != null) mClearService.removeOnClearActionListener(this);
        }
        // Delete the shared icon from the SD card
        File file = new File(Environment.getExternalStorageDirectory(), "hdassets.png");
        if (file.exists())
        {
            file.delete();
            // Tells the media scanner about the deleted file so it can drop it from the media
            // index.
            Intent i = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file));
            sendBroadcast(i);
        }
    }

    @Override
    public void onBackPressed()
    {
        // super finishes this activity, then the dashboard opens as the only activity in a new
        // task.
        super.onBackPressed();
        Intent i = new Intent(HomeActivity.this, DashBoardActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        finish();
    }
}

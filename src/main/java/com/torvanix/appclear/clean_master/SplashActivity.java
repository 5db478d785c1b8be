/*
 * Shows a full-screen splash screen and opens the dashboard after a fixed wait. onResume schedules
 * a WaitTimerTask on a new Timer. When it fires, the task moves to the UI thread and calls
 * startMainActivity. onPause cancels the timer, so leaving and returning restarts the wait. An ad
 * listener can also stop the timer when an ad loads, or go straight to the dashboard when loading
 * fails.
 */
package com.torvanix.appclear.clean_master;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Milliseconds, so the dashboard opens four seconds after each resume unless the timer is
     * cancelled first.
     */
    private final static int WAIT_TIME = 4000;
    TextView miracast_view;
    private Timer waitTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.splashscreen);
        miracast_view = findViewById(R.id.miracast_view);
        miracast_view.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        waitTimer = new Timer();
        waitTimer.schedule(new WaitTimerTask(), WAIT_TIME);
    }

    @Override
    public void onPause() {
        // Cancelling drops the pending dashboard launch; a cancelled Timer takes no new tasks, so
        // onResume starts a new Timer and the full wait again.
        waitTimer.cancel();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Deletes hdassets.png from the external storage root if it exists, then asks the media
        // scanner to rescan that path so its index drops the file.
        File file = new File(Environment.getExternalStorageDirectory(), "hdassets.png");
        if (file.exists()) {
            file.delete();
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        }
        super.onDestroy();
    }

    private void startMainActivity() {
        Intent intent = new Intent(this, DashBoardActivity.class);
        startActivity(intent);
        // Finishing removes the splash from the back stack, so Back from the dashboard does not
        // return here.
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.miracast_view:
                Toast.makeText(SplashActivity.this, "Loading", Toast.LENGTH_LONG).show();
                break;
            default:
        }
    }

    class SplashAdListener extends AdListener {
        @Override
        public void onAdLoaded() {
            // A loaded ad cancels the timer so the wait alone no longer opens the dashboard; this
            // is skipped once the activity is already finishing.
            if (!SplashActivity.this.isFinishing()) {
                waitTimer.cancel();
            }
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            startMainActivity();
        }
    }

    // Opens the dashboard once the splash wait time has passed
    class WaitTimerTask extends TimerTask {
        @Override
        public void run() {
            // A TimerTask runs on the Timer's background thread, so the activity start is posted
            // to the UI thread.
            runOnUiThread(new MainActivityStarter());
        }

        class MainActivityStarter implements Runnable {
            @Override
            public void run() {
                startMainActivity();
            }
        }
    }
}

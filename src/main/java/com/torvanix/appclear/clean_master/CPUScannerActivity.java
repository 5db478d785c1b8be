/*
 * Plays a two-part scanning animation and shows a toast whose text is the string returned by
 * JniInterface.KillAll().
 */
package com.torvanix.appclear.clean_master;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.Toast;

public class CPUScannerActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanner_eliment);
        final ImageView imageView_scan_light = findViewById(R.id.imageView_scan_light);
        // The light slides down 600 pixels from its layout position over one second and, through
        // setFillAfter, stays at the end point.
        final TranslateAnimation translateAnimation_scan_light = new TranslateAnimation(0, 0, 0, 600);
        translateAnimation_scan_light.setDuration(1000);
        translateAnimation_scan_light.setFillAfter(true);
        ImageView imageView_progressbar = findViewById(R.id.imageView_scan_line);
        // The scan line starts 1000 pixels below its place, moves up into it over three seconds,
        // then holds there.
        TranslateAnimation translateAnimation_progress = new TranslateAnimation(0, 0, 1000, 0);
        translateAnimation_progress.setDuration(3000);
        translateAnimation_progress.setFillAfter(true);
        translateAnimation_progress.setRepeatMode(3);
        imageView_progressbar.startAnimation(translateAnimation_progress);
        imageView_scan_light.startAnimation(translateAnimation_scan_light);
        // The native call runs on the main thread during onCreate, and its returned string becomes
        // the toast text.
        Toast.makeText(this, JniInterface.KillAll(), Toast.LENGTH_LONG).show();
    }
}

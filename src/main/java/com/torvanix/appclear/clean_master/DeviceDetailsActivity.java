/*
 * Fills one screen with device facts read once in onCreate: manufacturer and model, Android
 * release and API level, processor count, RAM from AppUtil and internal storage from StorageUtil.
 * The toolbar's back arrow finishes the activity.
 */
package com.torvanix.appclear.clean_master;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

public class DeviceDetailsActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_details);

        Toolbar toolbar = findViewById(R.id.toolbar_devicedetails);
        setSupportActionBar(toolbar);
        // getSupportActionBar only returns the toolbar after setSupportActionBar, so this call
        // must stay below it.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Storage is the data partition, and free counts only the blocks open to apps; every size
        // goes through convertStorageSizeToString, so 3221225472 bytes shows as 3.0G.
        SDCardInfo storage = StorageUtil.getSystemSpaceInfo(this);
        ((TextView) findViewById(R.id.text_device_model)).setText(Build.MANUFACTURER + " " + Build.MODEL);
        ((TextView) findViewById(R.id.text_device_android)).setText("Android " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")");
        ((TextView) findViewById(R.id.text_device_cores)).setText("CPU cores: " + Runtime.getRuntime().availableProcessors());
        ((TextView) findViewById(R.id.text_device_ram)).setText("RAM: " + StorageUtil.convertStorageSizeToString(AppUtil.getTotalMemory(this))
                + " total, " + StorageUtil.convertStorageSizeToString(AppUtil.getAvailMemory(this)) + " available");
        ((TextView) findViewById(R.id.text_device_storage)).setText("Storage: " + StorageUtil.convertStorageSizeToString(storage.total)
                + " total, " + StorageUtil.convertStorageSizeToString(storage.free) + " free");
    }
}

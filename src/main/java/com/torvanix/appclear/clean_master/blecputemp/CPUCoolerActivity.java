/*
 * Shows the temperature carried by the latest battery broadcast and starts CPUScannerActivity when
 * the cool-down button is pressed; the toolbar's back arrow closes the screen.
 */
package com.torvanix.appclear.clean_master.blecputemp;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.torvanix.appclear.clean_master.CPUScannerActivity;
import com.torvanix.appclear.clean_master.R;

public class CPUCoolerActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cpu_cooler);

        Toolbar toolbar = findViewById(R.id.toolbar_cpucooler);
        setSupportActionBar(toolbar);
        // The up arrow is enabled on the action bar set just above, so this must follow
        // setSupportActionBar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The battery broadcast is sticky, so a null receiver returns the last one.
        // Its temperature is in tenths of a degree: 415 is shown as "41.5 °C".
        Intent battery = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // Without a temperature extra the default 0 gives "0.0 °C"; dividing by 10f keeps the
        // tenth, where an int division would drop it.
        int temperature = battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
        ((TextView) findViewById(R.id.text_cpu_temperature)).setText(temperature / 10f + " °C");

        findViewById(R.id.button_cool_down).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scanner starts on top of this screen, so going back from it returns here.
                startActivity(new Intent(CPUCoolerActivity.this, CPUScannerActivity.class));
            }
        });
    }
}

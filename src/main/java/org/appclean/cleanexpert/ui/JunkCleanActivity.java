/*
 * onCreate fills two lines from the starting intent's long extras, then scans; scan rebuilds
 * junkFiles and junkSize through the recursive collect, and the clean button deletes what scan
 * kept and scans again. Both run on the UI thread, so the screen waits while the tree is walked.
 */
package org.appclean.cleanexpert.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.torvanix.appclear.clean_master.DashBoardActivity;
import com.torvanix.appclear.clean_master.R;
import com.torvanix.appclear.clean_master.StorageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows the storage and memory figures passed by the dashboard and cleans .tmp and .log files
 * from the external storage.
 */
public class JunkCleanActivity extends AppCompatActivity {
    /**
     * Filled only by collect and emptied at the start of each scan, so it matches the last scan.
     */
    private final List<File> junkFiles = new ArrayList<>();
    /**
     * Bytes of junkFiles as measured during the last scan.
     */
    private long junkSize;
    private TextView textView_result;
    private Button button_clean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_junk_clean);

        Toolbar toolbar = findViewById(R.id.toolbar_junkclean);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Intent intent = getIntent();
        ((TextView) findViewById(R.id.text_junk_storage)).setText("Storage: "
                + usedOfTotal(intent, DashBoardActivity.PARAM_USED_SPACE, DashBoardActivity.PARAM_TOTAL_SPACE));
        ((TextView) findViewById(R.id.text_junk_memory)).setText("Memory: "
                + usedOfTotal(intent, DashBoardActivity.PARAM_USED_MEMORY, DashBoardActivity.PARAM_TOTAL_MEMORY));

        textView_result = findViewById(R.id.text_junk_result);
        button_clean = findViewById(R.id.button_junk_clean);
        button_clean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lengths are read before deleting, since a deleted file reports 0; a file that
                // fails to delete adds nothing to the total.
                long freed = 0;
                for (File file : junkFiles) {
                    long length = file.length();
                    if (file.delete()) {
                        freed += length;
                    }
                }
                Toast.makeText(JunkCleanActivity.this, "Freed " + StorageUtil.convertStorageSizeToString(freed), Toast.LENGTH_SHORT).show();
                // Scanning again drops the deleted files from the list, updates the text and
                // disables the button when none remain.
                scan();
            }
        });
        scan();
    }

    // Example: used 12288 and total 1610612736 give "12K / 1.5G".
    private static String usedOfTotal(Intent intent, String used, String total) {
        // A missing extra reads as 0 and shows as "0B".
        return StorageUtil.convertStorageSizeToString(intent.getLongExtra(used, 0)) + " / "
                + StorageUtil.convertStorageSizeToString(intent.getLongExtra(total, 0));
    }

    private void scan() {
        // Clearing first keeps a second scan from listing files twice.
        junkFiles.clear();
        junkSize = 0;
        collect(Environment.getExternalStorageDirectory());
        if (junkFiles.isEmpty()) {
            textView_result.setText("No junk files found");
        } else {
            textView_result.setText(junkFiles.size() + " junk files, " + StorageUtil.convertStorageSizeToString(junkSize));
        }
        // With nothing found the button is disabled, so a clean never runs on an empty list.
        button_clean.setEnabled(!junkFiles.isEmpty());
    }

    private void collect(File dir) {
        // listFiles returns null for a directory that is missing or can't be read.
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        // Subdirectories are entered depth first and share the same list and total; the suffix
        // match is case-sensitive, so "a.LOG" is skipped.
        for (File file : files) {
            if (file.isDirectory()) {
                collect(file);
            } else if (file.getName().endsWith(".tmp") || file.getName().endsWith(".log")) {
                junkFiles.add(file);
                junkSize += file.length();
            }
        }
    }
}

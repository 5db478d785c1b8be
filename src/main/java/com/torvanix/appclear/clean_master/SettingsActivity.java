/*
 * Builds its screen from the preferences XML resource in onCreate, after the superclass has set up
 * the activity.
 */
package com.torvanix.appclear.clean_master;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The settings screen: its preferences are saved in the default shared preferences.
 */
public class SettingsActivity extends PreferenceActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}

/*
 * Settings screen built entirely from the R.xml.settings preference resource, whose values the
 * preference framework stores in the default shared preferences.
 */
package com.zalsavel.wrecorder;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.hichamxp.callrecorder4whatsapp.R;

/**
 * The settings screen: how long recordings are kept (R.string.key_deletion_type).
 */
public class SettingsActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings);
    }
}

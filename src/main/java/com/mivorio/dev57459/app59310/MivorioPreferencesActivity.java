package com.mivorio.dev57459.app59310;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The preferences screen opened from the options menu.
 */
public class MivorioPreferencesActivity extends PreferenceActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen's entries all come from res/xml/preferences.xml.
        addPreferencesFromResource(R.xml.preferences);
    }
}

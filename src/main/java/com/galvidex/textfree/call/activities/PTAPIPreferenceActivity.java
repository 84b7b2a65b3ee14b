/*
 * Shows the preference screen defined in the preferences XML and listens to the default shared
 * preferences from onCreate until onDestroy. When the environment preference changes, its
 * comma-separated value is split into five parts. These fill the UDP, TCP, two PVN and
 * settings-server text preferences in that order, and a malformed value shows a toast instead.
 */
package com.galvidex.textfree.call.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.galvidex.textfree.call.R;

/**
 * Preferences activity.
 */
public class PTAPIPreferenceActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

    private SharedPreferences preferences;

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.xml.preferences);

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        preferences.registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        preferences.unregisterOnSharedPreferenceChangeListener(this);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Keys are compared ignoring case. An empty environment value returns early and leaves the
        // five fields as they were.
        if (key.equalsIgnoreCase(getString(R.string.preference_key_environment))) {
            try {
                String addresses = sharedPreferences.getString(key, "");

                if (addresses.length() == 0) {
                    return;
                }

                String[] splitted = addresses.split(",");
                // The assert fires only where Java assertions are enabled. With fewer than five
                // parts the array access throws instead, and both cases end in the toast. Parts
                // beyond the fifth are ignored when assertions are off.
                assert (splitted.length == 5);

                // 0 = udp
                // 1 = tcp
                // 2 = pvn1
                // 3 = pvn2
                // 4 = settings server

                ((EditTextPreference) findPreference(getString(R.string.preference_key_udp_domain)))
                        .setText(splitted[0]);
                ((EditTextPreference) findPreference(getString(R.string.preference_key_tcp_domain)))
                        .setText(splitted[1]);
                ((EditTextPreference) findPreference(getString(R.string.preference_key_default_pvn1)))
                        .setText(splitted[2]);
                ((EditTextPreference) findPreference(getString(R.string.preference_key_default_pvn2)))
                        .setText(splitted[3]);
                ((EditTextPreference) findPreference(getString(R.string.preference_key_settings_server)))
                        .setText(splitted[4]);

                // Setting each EditTextPreference text also writes it to the shared preferences.
                // That calls this listener again under keys that do not equal the environment key,
                // so it does not recurse.
                onContentChanged();
            } catch (Exception | AssertionError ex) {
                Toast.makeText(this, "Invalid address in selected environment", Toast.LENGTH_SHORT).show();
            }
        }
    }
}

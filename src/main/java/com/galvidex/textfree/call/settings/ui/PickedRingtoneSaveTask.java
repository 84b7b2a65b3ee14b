/*
 * Resolves a ringtone the user picked on a background thread, then hands the resolved tone and its
 * stored string to the settings screen to persist.
 */
package com.galvidex.textfree.call.settings.ui;

import android.net.Uri;
import android.util.Pair;

import com.galvidex.textfree.call.beans.Tone;

class PickedRingtoneSaveTask extends SettingsFragment.ToneResolveTask {
    final SettingsFragment fragment;

    PickedRingtoneSaveTask(SettingsFragment fragment, Uri uri, int toneType) {
        fragment.super(uri, toneType);
        this.fragment = fragment;
    }

    @Override
    protected void onPostExecute(Pair<Tone, String> pair) {
        fragment.saveUserRingtone(pair);
    }
}

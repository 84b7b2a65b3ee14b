package com.galvidex.adlib.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.galvidex.textfree.call.R;

/**
 * The support menu's ads test mode, in its plainest form: the code names no option of it, so the screen holds only
 * its title.
 */
public class AdsSupportScreen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_ads_test_mode);
    }
}

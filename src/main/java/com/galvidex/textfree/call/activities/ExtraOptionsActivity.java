package com.galvidex.textfree.call.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.galvidex.textfree.call.R;

/**
 * The support menu's extra options, in its plainest form: the code names none, so the screen holds only its title.
 */
public class ExtraOptionsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.extra_options);
    }
}

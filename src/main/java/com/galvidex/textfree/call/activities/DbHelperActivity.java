package com.galvidex.textfree.call.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.galvidex.textfree.call.R;

/**
 * The support menu's database helper, in its plainest form: the names of the app's databases.
 */
public class DbHelperActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.db_helper);
        TextView databases = new TextView(this);
        databases.setText(TextUtils.join("\n", databaseList()));
        setContentView(databases);
    }
}

package com.galvidex.textfree.call.activities;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.galvidex.common.config.PingerNetworkConfig;
import com.galvidex.textfree.call.R;

/**
 * The support menu's servers screen, in its plainest form: the address of the server the app talks to.
 */
public class Servers extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.servers_title);
        TextView server = new TextView(this);
        server.setText(getString(R.string.server_address, new PingerNetworkConfig().getServerUrl()));
        setContentView(server);
    }
}

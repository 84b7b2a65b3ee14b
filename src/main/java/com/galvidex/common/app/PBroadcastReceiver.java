/*
 * Logs the action and extras of every broadcast it receives. Only for a connectivity change does
 * it post a message to the EventTracker instance, carrying whether the network is connected right
 * now.
 */
package com.galvidex.common.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Message;

import core.EventTracker;
import core.FacebookHelper;
import shared.AppLogger;

public class PBroadcastReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		AppLogger.getInstance().info("Intent Action: " + intent.getAction());
		AppLogger.getInstance().info("Extras: " + intent.getExtras());
        // The boot check never changes the result here, since a connectivity action can't also be
        // a boot action.
        if (!intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)
                && intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {

            Message msg = Message.obtain();
            // Message code for a change of the internet connection
            msg.what = 1049;
            // The flag is read from FacebookHelper.networkState at receive time, not taken from
            // the intent extras.
            msg.obj = FacebookHelper.networkState.isConnected();
            EventTracker.getInstance().send(msg);
        }
    }

}

/*
 * A broadcast receiver that the alarm planned by EventService triggers; it starts EventService
 * only while a network connection is reported, and otherwise the broadcast is dropped.
 */
package tv.melsadex.teadsevent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import o.NetworkUtils;

import tv.melsadex.teadsevent.service.EventService;

public class StartServiceReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (NetworkUtils.isConnected(context)) {
            Intent serviceIntent = new Intent(context, EventService.class);
            context.startService(serviceIntent);
        }
    }
}

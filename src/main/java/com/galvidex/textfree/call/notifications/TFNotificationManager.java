/*
 * Posts and clears the notification telling the user their reserved number has expired, on top of
 * what PingerNotificationManager provides. showReserveNumberExpiredNotification builds an intent
 * to the area-codes screen in registration mode, wraps it in a PendingIntent and posts it under id
 * 4, and cancelReserveNumberExpiredNotification clears that same id, so the two ids must stay
 * equal. The constructor only forwards its nine injected dependencies to the superclass, and
 * @Singleton has the container share one instance.
 */
package com.galvidex.textfree.call.notifications;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import assignnumber.AssignNumberMode;

import com.galvidex.common.bean.FlavorProfile;
import com.galvidex.textfree.call.R;
import com.galvidex.textfree.call.activities.base.AreaCodesActivity;
import com.galvidex.textfree.call.app.TFApplication;
import com.galvidex.textfree.call.util.helpers.RingtoneHelper;
import com.galvidex.utilities.date.PingerDateUtils;

import javax.inject.Inject;
import javax.inject.Singleton;

import logging.NotificationLogger;
import preferences.NotificationPreferences;
import resources.ResourcesProvider;
import websocket.WebSocketClient;

@Singleton
public class TFNotificationManager extends PingerNotificationManager {
    @Override
    public void cancelReserveNumberExpiredNotification() {
        cancelNotification(4);
    }

    @Inject
    public TFNotificationManager(Context context, FlavorProfile flavorProfile, PingerDateUtils pingerDateUtils, RingtoneHelper ringtoneHelper, NotificationChannelProvider notificationChannelProvider, WebSocketClient webSocketClient, ResourcesProvider resourcesProvider, NotificationPreferences notificationPreferences, NotificationLogger notificationLogger) {
        super(context, flavorProfile, pingerDateUtils, ringtoneHelper, notificationChannelProvider, webSocketClient, resourcesProvider, notificationPreferences, notificationLogger);
    }

    @Override
    public void showReserveNumberExpiredNotification() {
        // Takes the context from the application singleton, not the injected one, so the intent,
        // the strings and the PendingIntent all use the application context.
        Context applicationContext = TFApplication.getInstance().getApplicationContext();
        Intent intent = AreaCodesActivity.Companion.createIntent(applicationContext, AssignNumberMode.REGISTRATION);
        intent.putExtra("extra_entry_point_from_notification", true);
        // Intent.FLAG_ACTIVITY_CLEAR_TOP
        intent.setFlags(67108864);
        // A later call with request code 1036 and an equivalent intent gets back the same
        // PendingIntent rather than a second one.
        PendingIntent activity = PendingIntent.getActivity(applicationContext, 1036, intent, 0);
        // Notification id 4 is the one cancelled in cancelReserveNumberExpiredNotification()
        showNotification(buildNotification(applicationContext.getString(R.string.assign_number_expired_title), applicationContext.getString(R.string.assign_number_expired), activity), 4);
    }
}

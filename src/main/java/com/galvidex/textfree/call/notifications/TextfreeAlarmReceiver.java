/*
 * Delays the reserved-number-expired check: scheduleNumberExpiredAlarm sets an alarm carrying the
 * NOTIFICATION_RESERVE_NUMBER_EXPIRED action, and onReceive shows the expiry notification through
 * the injected manager.
 */
package com.galvidex.textfree.call.notifications;

import android.content.Context;
import android.content.Intent;

import com.galvidex.common.app.PingerApplication;
import com.galvidex.common.controller.AlarmScheduler;
import com.galvidex.textfree.call.app.TFService;

import javax.inject.Inject;

import receivers.PingerBroadcastReceiver;

public class TextfreeAlarmReceiver extends PingerBroadcastReceiver {
    @Inject
    NotificationManagerType notificationManager;
    @Inject
    TFService tfService;

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        // Checked when the broadcast arrives, so a user who logged out or got a number during the
        // delay sees nothing.
        if (PingerApplication.getInstance().isLoggedIn() && !this.tfService.hasAssignedNumber()) {
            this.notificationManager.showReserveNumberExpiredNotification();
        }
    }

    public static void scheduleNumberExpiredAlarm(Context context, long delayMillis) {
        // The trigger time is absolute: a delayMillis of 60000 fires one minute after this call.
        AlarmScheduler.Companion.scheduleAlarm(context, "com.galvidex.textfree.NOTIFICATION_RESERVE_NUMBER_EXPIRED", System.currentTimeMillis() + delayMillis, null, 0, 0L, 0, 268435456);
    }
}

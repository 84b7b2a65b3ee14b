package com.galvidex.common.controller

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle

/**
 * Alarms that broadcast an action to the app's own receivers (those the manifest declares for it).
 */
class AlarmScheduler {
    companion object {
        /**
         * At [triggerAtMillis] (as the AlarmManager [type] counts time), broadcasts [action] with [extras] through a
         * PendingIntent of [requestCode] and [flags]; with an [intervalMillis] above zero, again each interval.
         */
        fun scheduleAlarm(
            context: Context,
            action: String,
            triggerAtMillis: Long,
            extras: Bundle?,
            requestCode: Int,
            intervalMillis: Long,
            type: Int,
            flags: Int
        ) {
            val intent = Intent(action).setPackage(context.packageName)
            extras?.let { intent.putExtras(it) }
            val operation = PendingIntent.getBroadcast(context, requestCode, intent, flags)
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            if (intervalMillis > 0) {
                alarmManager.setRepeating(type, triggerAtMillis, intervalMillis, operation)
            } else {
                alarmManager.set(type, triggerAtMillis, operation)
            }
        }
    }
}

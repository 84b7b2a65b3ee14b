/*
 * Opens the call summary screen after a call, passing the start time, duration, number, call type
 * label and whether the call started from the dialpad as intent extras. Nothing is shown when the
 * HIDE_ADS class of service is enabled or when the phone number is null or empty.
 */
package com.galvidex.textfree.call.util

import android.content.Context
import android.content.Intent
import com.galvidex.common.app.LifecycleHandler
import com.galvidex.common.store.preferences.ClassOfServicesPreferences
import com.galvidex.textfree.call.activities.CallSummaryActivity
import com.galvidex.textfree.call.activities.DialpadActivity
import com.galvidex.textfree.call.util.helpers.CallSummaryStarter
import com.galvidex.textfree.call.util.string.StringConverter
import com.galvidex.utilities.providers.IntentProvider
import com.galvidex.voice.CallType
import javax.inject.Inject
import javax.inject.Singleton
import classofservices.MessageCategory

/**
 * CallSummaryStarter implementation
 */
@Singleton
class TextfreeCallSummaryStarter @Inject constructor(
    private val intentProvider: IntentProvider,
    private val context: Context,
    private val lifecycleHandler: LifecycleHandler,
    private val classOfServicesPreferences: ClassOfServicesPreferences,
    private val stringConverter: StringConverter
) : CallSummaryStarter {

    /**
     * This function will create a new Intent for the CallSummaryActivity.
     * It will add the call details to the intent extras before starting the activity.
     */
    override fun startCallSummary(
        startTime: Long,
        duration: Long,
        phoneNumber: String?,
        startedBeforeCallEnded: Boolean,
        callType: CallType,
    ) {
        // Both checks fail silently: the method returns nothing, so no caller learns that the
        // screen was skipped.
        if (!classOfServicesPreferences.isEnabled(MessageCategory.HIDE_ADS)) {
            val intent: Intent = intentProvider.createIntent(context, CallSummaryActivity::class.java)
            if (!phoneNumber.isNullOrEmpty()) {
                // Extra keys are plain string literals, so the receiving activity must read
                // exactly these names.
                intent.putExtra("call_start_time", startTime)
                intent.putExtra("call_duration", duration)
                intent.putExtra("started_before_call_ended", startedBeforeCallEnded)
                // True only if the foreground activity reported by LifecycleHandler at this moment
                // is a DialpadActivity.
                intent.putExtra("started_from_dialpad", lifecycleHandler.getCurrentActivity() != null && lifecycleHandler.getCurrentActivity() is DialpadActivity)
                intent.putExtra("call_phone_number", phoneNumber)
                intent.putExtra("call_type_label", stringConverter.getCallTypeSummary(callType))
                // The injected Context need not be an Activity, and Android requires
                // FLAG_ACTIVITY_NEW_TASK to start an activity from any other kind of context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                context.startActivity(intent)
            }
        }
    }
}

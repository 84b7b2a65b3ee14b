/*
 * Backs the close-account survey screen. Reasons and their analytics event names are read from two
 * parallel string arrays at construction, and the UI is told to draw each reason. Toggles update a
 * selection map. On confirmation, the UI is routed by a feature check, the selected reasons'
 * events are logged as one comma-joined value, and a confirmation event records whether any reason
 * was chosen. The selection map is never cleared, so selections stay with this singleton instance.
 */
package com.galvidex.textfree.call.util.ui

import android.content.Context

import com.galvidex.analytics.firebase.provider.Firebase
import com.galvidex.textfree.call.R
import com.galvidex.textfree.call.analytics.AnalyticsWrapper
import com.galvidex.textfree.call.net.PingerRequestProvider
import com.galvidex.textfree.call.util.FeatureChecker
import com.galvidex.textfree.call.util.FirebaseAnalyticsEventsLogger

import javax.inject.Inject
import javax.inject.Singleton

import qm.ProviderIds

import xr.Pair2

@Singleton
class CloseAccountReasonsViewModel @Inject constructor(
    private val context: Context,
    private val analyticsWrapper: AnalyticsWrapper,
    private val pingerRequestProvider: PingerRequestProvider,
    private val featureChecker: FeatureChecker,
    private val firebaseAnalyticsEventsLogger: FirebaseAnalyticsEventsLogger,
) {

    /**
     * mutableMapOf keeps insertion order, so reasons appear in resource-array order. Duplicate
     * reason strings collapse into one entry.
     */
    private val reasonSelections = mutableMapOf<String, Boolean>()
    private lateinit var reasonEventsMap: Map<String, String>

    init {
        loadReasons()
    }

    private fun loadReasons() {
        val allReasons = context.resources.getStringArray(R.array.deactivate_reasons_array).toMutableList()
        allReasons.forEach { reason -> reasonSelections[reason] = false }

        val allEvents = context.resources.getStringArray(R.array.deactivate_reasons_events_array).toList()
        // zip pairs entries by index and stops at the shorter array. A reason without a matching
        // event gets no map entry, so it is left out of the survey log.
        reasonEventsMap = allReasons.zip(allEvents).toMap()
    }

    fun populateReasons(closeAccountReasonsUI: CloseAccountReasonsUI) {
        // Only the final key gets true for the "is last" flag. keys.last() is re-evaluated on each
        // iteration.
        reasonSelections.keys.forEach { reason ->
            closeAccountReasonsUI.addReason(reason == reasonSelections.keys.last(), reason)
        }
        closeAccountReasonsUI.onReasonsPopulated()
    }

    fun deactivateAccount(closeAccountReasonsUI: CloseAccountReasonsUI) {
        // The UI is notified before the request is sent. No result is returned from this method.
        closeAccountReasonsUI.onDeactivateRequested()
        pingerRequestProvider.sendRequest("deactivate_account")
    }

    fun setReasonSelected(selected: Boolean, tag: String) {
        // Only tags that match an existing reason are updated. Unknown tags are ignored, so no new
        // keys are added.
        reasonSelections.forEach{ (reasonString, _) ->
            if (reasonString ==  tag) reasonSelections[tag] = selected
        }
    }

    fun onCloseAccountClicked(closeAccountReasonsUI: CloseAccountReasonsUI) {
        if (featureChecker.isFeatureEnabled()) {
            closeAccountReasonsUI.onCloseAccountWithFeature()
        } else {
            closeAccountReasonsUI.onCloseAccountWithoutFeature()
        }

        // These run after the UI callback. The survey log comes first, then the confirmation
        // event.
        logSurveyResults(reasonSelections, reasonEventsMap)
        submitCloseAccountConfirmed()
    }

    private fun logSurveyResults(selectedReasons: Map<String, Boolean>, reasonsEventsMap: Map<String, String>) {
        val someReasonSelected = selectedReasons.filterValues { it == true }.isNotEmpty()

        if (someReasonSelected) {
            analyticsWrapper.createEvent(
                "Close_account_survey", Firebase, ProviderIds.providerId
            ).log(Pair2("reason", reasonsEventsMap.filterKeys { selectedReasons[it] == true }.values.joinToString(",")))

            firebaseAnalyticsEventsLogger.logCloseAccountReasons(
                reasonsEventsMap.filterKeys { selectedReasons[it] == true }.values.joinToString(",")
            )
        }
    }

    private fun submitCloseAccountConfirmed() {
        val someReasonSelected = reasonSelections.filterValues { it == true }.isNotEmpty()

        analyticsWrapper.createEvent(
            "Close_account_confirmed", Firebase, ProviderIds.providerId
        ).log(Pair2("survey", if (someReasonSelected) "Y" else "N"))

    }

    fun showDeactivationOutcome(success: Boolean, closeAccountReasonsUI: CloseAccountReasonsUI) {
        // onDeactivationFinished always runs first, then exactly one of the success or failure
        // callbacks.
        closeAccountReasonsUI.onDeactivationFinished()

        if (success) closeAccountReasonsUI.onDeactivationSuccess() else closeAccountReasonsUI.onDeactivationFailure()
    }
}

/*
 * Builds a nested JSON description of an ad configuration. describeAdInfo turns one AdInfo into a
 * child object with a title, an optional description and a "summary" array of readable lines, then
 * appends that child to the receiver's "children" array. The private helpers create each array on
 * first use and append to it afterwards, and two formatters render the durations.
 */
package com.galvidex.adlib.activities

import adinfo.AdInfo
import com.galvidex.adlib.managers.AdManager
import format.AdFormat
import mindisplay.MinDisplayTimeReduction
import org.json.JSONArray
import org.json.JSONObject
import prefetch.PrefetchAdState

private fun addTitle(root: JSONObject, title: String): JSONObject {
    return root.put("title", title)
}

private fun addDescription(root: JSONObject, description: String): JSONObject {
    return root.put("description", description)
}

/**
 * Creates the "children" array on the first call and appends on later calls, so repeated
 * describeAdInfo calls on one root keep their call order.
 */
private fun addChild(root: JSONObject, child: JSONObject): JSONObject {
    if (!root.has("children")) {
        root.put("children", JSONArray().put(child))
    } else {
        val children: JSONArray = root.getJSONArray("children")
        children.put(child)
    }
    return root
}

/**
 * Same create-or-append pattern as addChild, so summary lines appear in the order describeAdInfo
 * adds them.
 */
private fun addSummary(root: JSONObject, summaryLine: String): JSONObject {
    if (!root.has("summary")) {
        root.put("summary", JSONArray().put(summaryLine))
    } else {
        val summary: JSONArray = root.getJSONArray("summary")
        summary.put(summaryLine)
    }

    return root
}

internal fun JSONObject.describeAdInfo(adInfo: AdInfo, isPartOfRta: Boolean = false, isPartOfParallelBid: Boolean = false): JSONObject {
    val child = JSONObject()

    addTitle(child, adInfo.getProvider().type)
    if (!adInfo.getTier().isNullOrEmpty()) {
        addDescription(child, adInfo.getTier())
    }

    addSummary(child, "Timeout: " + formatMillis(adInfo.getTimeoutMillis()))

    if (adInfo.getFormat() != AdFormat.VIDEO_REWARD) {
        if (adInfo.getMinDisplayMillis() > 0) {
            addSummary(child, "MinDisplayTime: " + formatMillis(adInfo.getMinDisplayMillis()))
        }
    }
    if (!adInfo.getProvidedTrackId().isNullOrEmpty()) {
        addSummary(child, "ProvidedTrackId: " + adInfo.getProvidedTrackId())
    }

    // The default track is looked up through the AdManager singleton by provider and format, and
    // its line is added only when one exists.
    val defaultTrack = AdManager.getInstance().getDefaultTrack(adInfo.getProvider(), adInfo.getFormat())
    if (defaultTrack != null) {
        addSummary(child, "DefaultTrackId: " + defaultTrack.track.id)
    }

    if (adInfo.getFloorPrice() > 0) {
        addSummary(child, "FloorPrice: " + adInfo.getFloorPrice())
    }

    // Expected CPM and the reduction factor appear only for ads in RTA or parallel bidding, and
    // the factor line only when MinDisplayTimeReduction returns a value below 1.
    if (isPartOfRta || isPartOfParallelBid) {
        addSummary(child, "ExpectedCPM: " + adInfo.getExpectedCpm())
        if (PrefetchAdState.supportsMinDisplayReduction(adInfo.getFormat())) {
            val mindisplayReductionFactor = MinDisplayTimeReduction.getFactor(true, adInfo.getMinDisplayMillis())
            if (mindisplayReductionFactor < 1) {
                addSummary(child, "MinDisplayTime ReductionFactor (applied to expectedCPM and RealTimePrice): $mindisplayReductionFactor")
            }
        }
    }

    if (adInfo.isOpenMeasurementEnabled()) {
        addSummary(child, "OpenMeasurement flag enabled: true")
    }

    // -1 means no time to live was set
    if (adInfo.getTimeToLiveMillis() == -1L) {
        addSummary(child, "TimeToLive: not set")
    } else {
        // Milliseconds are truncated to whole seconds before formatting, e.g. 90500 becomes 90 and
        // prints as 00:01:30.
        addSummary(child, "TimeToLive: " + formatDurationHms(adInfo.getTimeToLiveMillis() / 1000))
    }

    return addChild(this, child)
}

/**
 * Divides as float and keeps one decimal, e.g. 2500 gives "2.5 seconds"; String.format uses the
 * default locale, so the decimal separator can differ.
 */
private fun formatMillis(millis: Long): String {
    return String.format("%.1f seconds", millis * 1f / 1000)
}

/**
 * Hours are not capped at 24, e.g. 90061 seconds gives 25:01:01.
 */
private fun formatDurationHms(totalSeconds: Long): String {
    val hours = totalSeconds / 3600
    val minutes = (totalSeconds % 3600) / 60
    val seconds = totalSeconds % 60
    return String.format("%02d:%02d:%02d", hours, minutes, seconds)
}

/*
 * Applies privacy flags to Google ad requests. The child-directed tag is written into the
 * process-wide MobileAds request configuration and mirrored into a caller's parameter map. The
 * restrict-data-processing flag is written into a parameter map, an activity's preferences or an
 * AdManager request builder, depending on whether AdConfig reports the CCPA switch enabled. Every
 * method catches and logs any exception, so a failure never reaches the caller and may leave the
 * input partly updated.
 */
package bellero

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.galvidex.adlib.managers.AdConfig
import logging.Logger

object GoogleRequestParamHelper {

    @JvmStatic
    fun addCoppaFlag(params: MutableMap<String, String>) {
        Logger.log(Logger.LogLevel.SDK, "[GoogleRequestParamHelper] addCoppaFlagToRequestConfigAndParams")
        try {
            // Starts from the current global configuration so its other settings are kept, and
            // only the child-directed tag is overwritten with the FALSE constant.
            val requestConfiguration = MobileAds.getRequestConfiguration()
                .toBuilder()
                .setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_FALSE)
                .build()
            // This replaces the global configuration, so it affects every later request made
            // through MobileAds, not only the one being built.
            MobileAds.setRequestConfiguration(requestConfiguration)
            // The tag is read back from the built configuration, so the map holds the decimal
            // string of exactly the value that was installed.
            params["childDirectedTreatment"] = requestConfiguration.tagForChildDirectedTreatment.toString()
        } catch (e: Exception) {
            Logger.logException(Logger.LogLevel.SDK, e)
        }
    }

    @JvmStatic
    fun addRdpToParams(params: MutableMap<String, String>) {
        Logger.log(Logger.LogLevel.SDK, "[GoogleRequestParamHelper] addRDPtoParamsIfCCPASwitchEnabled")
        try {
            if (AdConfig.isCcpaSwitchEnabled()) {
                // With the switch off the map is left as is, so an existing "rdp" entry is not
                // removed.
                params["rdp"] = "1"
            }
        } catch (e: Exception) {
            Logger.logException(Logger.LogLevel.SDK, e)
        }
    }

    /*
        Stores the "gad_rdp" flag in the activity's preferences while the CCPA switch is enabled
        and removes it otherwise.
     */
    @JvmStatic
    fun addRdpToActivity(activity: Activity) {
        Logger.log(Logger.LogLevel.SDK, "[GoogleRequestParamHelper] addRDPtoActivityIfCCPASwitchEnabled")
        try {
            val editor = activity.getPreferences(Context.MODE_PRIVATE).edit()
            if (AdConfig.isCcpaSwitchEnabled()) {
                editor.putInt("gad_rdp", 1)
            } else {
                editor.remove("gad_rdp")
            }
            // Both branches share one editor, so a single asynchronous write either stores or
            // clears the key.
            editor.apply()
        } catch (e: Exception) {
            Logger.logException(Logger.LogLevel.SDK, e)
        }
    }

    @JvmStatic
    fun addRdpToAdRequest(adRequestBuilder: AdManagerAdRequest.Builder): AdManagerAdRequest.Builder {
        Logger.log(Logger.LogLevel.SDK, "[GoogleRequestParamHelper] addRDPtoAdRequestIfCCPASwitchEnabled")
        try {
            if (AdConfig.isCcpaSwitchEnabled()) {
                // RDP (restrict data processing) set on this request only
                val params = Bundle()
                params.putInt("rdp", 1)
                // The extras are keyed by the AdMob adapter class, so only that adapter receives
                // this bundle.
                adRequestBuilder.addNetworkExtrasBundle(AdMobAdapter::class.java, params)
            }
        } catch (e: Exception) {
            Logger.logException(Logger.LogLevel.SDK, e)
        }
        // The same builder is returned for chaining, including when an exception was caught and
        // logged.
        return adRequestBuilder
    }
}

/*
 * Loads a Google rewarded ad as one media SDK implementor. onPrepare must run first: it checks the
 * environment, consumer key and user id from adConfig, builds server-side verification options,
 * takes the track id as the ad unit id, and records and logs the request parameters. startRequest
 * reads the state onPrepare left behind and starts the load on the main thread. A successful load
 * attaches the paid-event listener and the verification options, then stores the ad, which makes
 * isReady true; a failed load ends the request and marks whether it was a no-fill.
 */
package app.ads.rewarded

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.google.android.gms.ads.rewarded.ServerSideVerificationOptions
import com.galvidex.adlib.managers.AdManager
import common.AdEventReporter
import common.AdEvents
import common.MainThreadDispatcher
import network.AdNetwork
import org.json.JSONException
import org.json.JSONObject
import privacy.addCoppaFlag
import privacy.addRdpToActivity
import privacy.addRdpToAdRequest
import privacy.addRdpToParams
import request.AdRequestConfig
import ad.sdk.AbstractMediaSdkImplementor
import trace.AdTrace

/**
 * Logic for loading rewarded video ad
 */
class RewardedVideoLoader : AbstractMediaSdkImplementor() {

    /**
     * Set only in onAdLoaded, so isReady stays false until a load has succeeded.
     */
    private var rewardedAd: RewardedAd? = null

    /**
     * These two fields are filled by onPrepare and read by startRequest; they stay null if
     * onPrepare stopped at one of its checks.
     */
    private var adUnitId: String? = null
    private var serverSideVerificationOptions: ServerSideVerificationOptions? = null

    override fun onPrepare(multiPartTrackId: AdRequestConfig) {
        AdTrace.checkpoint()

        // prepare ssvo parameters
        val env = adConfig.environment
        // Each missing value fails the request and returns before any field is set, so
        // startRequest would then find adUnitId and the options still null.
        if (env.isNullOrEmpty()) {
            failTechnical("Null environment!")
            return
        }
        val consumerKey = adConfig.consumerKey
        if (consumerKey.isNullOrEmpty()) {
            failTechnical("Null consumerKey!")
            return
        }
        val userId = adConfig.profile.userId
        if (userId.isNullOrEmpty()) {
            failTechnical("Null userId!")
            return
        }
        // Custom data is a JSON object holding env and consumerKey; if JSONObject throws, a
        // hand-built string of the same shape is used instead.
        val customData = try {
            JSONObject().apply {
                put("env", env)
                put("consumerKey", consumerKey)
            }.toString()
        } catch (e: JSONException) {
            "{\"env\":\"$env\",\"consumerKey\":\"$consumerKey\"}"
        }
        serverSideVerificationOptions = ServerSideVerificationOptions.Builder()
            .setCustomData(customData)
            .setUserId(userId)
            .build()
        // The track id is the ad unit id later passed to RewardedAd.load.
        adUnitId = multiPartTrackId.trackId
        // debug
        logDebug("Create rewardedVideoAd with adUnitId = $adUnitId ")
        logDebug("and customData = $customData ")
        logDebug("and userId = $userId")

        // The same map goes to adRequest and to the request event log, and appMuted is always sent
        // as "true".
        val adParams = hashMapOf<String, String>()
        adUnitId?.also { adParams["trackId"] = it }
        adParams["userId"] = userId
        adParams["environment"] = env
        adParams["consumerKey"] = consumerKey
        adParams["appMuted"] = true.toString()
        // The privacy helpers may add their own entries to this map before it is handed over.
        addRdpToParams(adParams)
        addCoppaFlag(adParams)

        adRequest.setRequestParams(adParams)

        AdEventReporter.logRequest(adRequest.adType, adRequest.adId, adRequest.placement, adParams, AdManager.getInstance().getNetworkInfo(AdNetwork.GoogleSDK))
    }

    override fun startRequest() {
        // The checks and the load run on the main thread, and the activity is read there rather
        // than when the method is called.
        MainThreadDispatcher.runOnMainThread {
            val currentActivity = activity
            if (currentActivity == null) {
                handleTechnicalFailure("currentActivity is null")
                return@runOnMainThread
            }

            // The fields are copied into locals so that the callback uses the values they had when
            // the load started.
            val loadAdId = adUnitId
            if (loadAdId == null) {
                handleTechnicalFailure("rewardedVideoAdUnitId is null")
                return@runOnMainThread
            }

            val adOptions = serverSideVerificationOptions
            if (adOptions == null) {
                handleTechnicalFailure("serverSideVerificationOptions is null")
                return@runOnMainThread
            }

            addRdpToActivity(currentActivity)

            RewardedAd.load(
                currentActivity,
                loadAdId,
                AdManagerAdRequest.Builder().addRdpToAdRequest().build(),
                object : RewardedAdLoadCallback() {
                    // The listener and verification options are attached before the ad is stored
                    // and success is reported, so a ready ad already has both.
                    override fun onAdLoaded(rewardedAd: RewardedAd) {
                        logDebug(AdEventReporter.loadedMessage())
                        rewardedAd.setOnPaidEventListener { adValue ->
                            AdEvents.onPaidEvent(currentAd, adValue)
                        }
                        rewardedAd.setServerSideVerificationOptions(adOptions)
                        this@RewardedVideoLoader.rewardedAd = rewardedAd
                        onLoadSuccess()
                    }

                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        logDebug(AdEventReporter.failedMessage("loadAdError: ${loadAdError.message}"))
                        // The request is treated as a no-fill only when the error code equals
                        // AdRequest.ERROR_CODE_NO_FILL; any other code is a plain failure.
                        finishRequest(
                            failureMessage = "Failed to load with: $loadAdError",
                            isNoFill = loadAdError.code == AdRequest.ERROR_CODE_NO_FILL
                        )
                    }
                }
            )

            markAdLoaded()
        }
    }

    override fun isReady(): Boolean = rewardedAd != null
}

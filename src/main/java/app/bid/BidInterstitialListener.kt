/*
 * Interstitial bid listener that forwards video completion to the wrapped listener. When extended
 * metrics are allowed, it also records a timestamped bid event.
 */
package app.bid

import android.view.View
import com.amazon.device.ads.DTBAdInterstitialListener
import events.BidEventBuilder
import metrics.BidEvents

/**
 * Listener for INTERSTITIAL ads.
 */
open class BidInterstitialListener(
    bidId: String?,
    override val listener: DTBAdInterstitialListener?
) : BidListener(
    bidId,
    listener
),
    DTBAdInterstitialListener {

    override var bidId: String? = bidId

    override fun onVideoCompleted(view: View?) {
        // The time is taken before the delegate runs, so the recorded event does not include the
        // delegate's own run time.
        val timestamp = System.currentTimeMillis()
        listener?.onVideoCompleted(view)

        // The delegate is called first whether or not metrics are allowed.
        if (isAllowedToCaptureExtendedMetrics()) {
            BidEvents.adEvent(
                bidId,
                BidEventBuilder()
                    .withBidId(bidId)
                    .withVideoCompletedEvent(timestamp)
            )
        }
    }
}

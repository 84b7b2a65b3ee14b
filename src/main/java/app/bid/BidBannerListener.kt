/*
 * Banner bid listener that passes its bid id and wrapped listener to BidListener and overrides
 * both.
 */
package app.bid

import com.amazon.device.ads.DTBAdBannerListener

/**
 * Listener for BANNER ads.
 */
class BidBannerListener(
    bidId: String?,
    override val listener: DTBAdBannerListener?
) : BidListener(
    bidId,
    listener
),
    DTBAdBannerListener {

    /**
     * This is a mutable override, so the bid id can change after construction.
     */
    override var bidId: String? = bidId
}

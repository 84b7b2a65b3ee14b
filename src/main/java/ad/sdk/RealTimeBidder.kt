package ad.sdk

import adinfo.AdInfo
import mediation.BidList

/**
 * An ad fetcher whose bid is handled in a real time auction through an [AuctionNotifier].
 */
internal abstract class RealTimeBidder : AdFetcher(), Bidder {
    private val auction = AuctionNotifier()

    /**
     * Marks the auction as a real time auction, and then requests the loading of the actual ad's data.
     */
    override fun start(tag: AdInfo, responseLock: BidList) {
        // Must come before submitRequest2 so that onRequestSuccess stores the ad without firing
        // the win at once.
        auction.markRealTime()
        submitRequest2(tag, responseLock)
    }

    /**
     * Returns the bid price known to the [AuctionNotifier].
     */
    override fun getBidPrice(): Float = auction.bidPrice

    /**
     * Sends a win notification via the auction notifier.
     */
    override fun deliverBid(responseLock: BidList) {
        auction.fireWin(responseLock)
    }

    override fun notifyLoss(winnerValue: Float, belowFloor: Boolean) {
        auction.fireLoss(winnerValue, belowFloor)
    }

    /**
     * Passes the received ad to [AuctionNotifier.onRequestSuccess].
     */
    override fun onAdReceived(adRequest: AdInfo) {
        // In real time mode this only stores the ad; the win fires later through deliverBid.
        auction.onRequestSuccess(adRequest)
    }
}

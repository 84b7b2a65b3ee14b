package ad.sdk

import adinfo.AdInfo
import mediation.BidList

/**
 * A bidder is started, then either asked to deliver its bid after winning the auction or notified
 * that it lost.
 */
interface Bidder : SdkImplementor {
    /**
     * Start loading the ad.
     * @param responseLock lock released once the bid is ready.
     */
    fun start(tag: AdInfo, responseLock: BidList)

    /**
     * @return the bid price, or 0 if there is no bid.
     */
    fun getBidPrice(): Float

    /**
     * Asks the bidder that won the auction to deliver its bid.
     */
    fun deliverBid(responseLock: BidList)

    /**
     * Notifies the bidder that it lost the auction.
     * @param belowFloor whether the bid was below the floor price
     */
    fun notifyLoss(winnerValue: Float, belowFloor: Boolean)
}

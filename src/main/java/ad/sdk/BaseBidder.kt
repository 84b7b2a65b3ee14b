package ad.sdk

import adinfo.AdInfo
import adstatus.AdStatus
import mediation.BidList

/**
 * Base class for bidders that keep their bid and its price until the auction is decided.
 */
abstract class BaseBidder<T : Any> : AbstractSdkImplementor(), Bidder {

    /**
     * Whether [start] has been called.
     */
    private var started: Boolean = false

    /**
     * The received bid.
     */
    private var bid: T? = null

    /**
     * The price of the received bid.
     */
    private var bidPrice: Float = 0f

    /**
     * Passes false so the subclass can tell this load from the one triggered by start.
     */
    override fun startRequest() {
        loadAd3(false)
    }

    protected fun isStarted(): Boolean {
        return started
    }

    /**
     * Loads the ad; [fromStartCall] is true when called from [start].
     */
    protected abstract fun loadAd3(fromStartCall: Boolean)

    /**
     * After a successful bid is received, stores it with its price and releases the response lock.
     */
    fun recordBid(bid: T, bidPrice: Float) {
        // The bid and its price are stored before the lock is released, so a waiter that reads
        // getBidPrice after the release sees this price.
        this.bid = bid
        this.bidPrice = bidPrice
        setPrice(bidPrice)
        logDebug("onSuccessfulBid bidValue=" + bidPrice)
        responseLock.release() //notify bid is ready
    }

    override fun start(adRequest: AdInfo, responseLock: BidList) {
        this.adRequest = adRequest
        this.responseLock = responseLock
        // Set before loadAd3 so that isStarted() is already true if the load runs synchronously.
        started = true
        loadAd3(true)
    }

    override fun getBidPrice() = bidPrice

    override fun deliverBid(responseLock: BidList) {
        // Replaced before onBid or finishRequest run, so they see the lock from this call rather
        // than the one from start.
        this.responseLock = responseLock
        val ad = this.bid
        // No bid was recorded, so the request fails instead of delivering.
        if (ad == null) {
            finishRequest("Bid is Null!", false)
        } else {
            onBid(ad)
        }
    }

    override fun notifyLoss(winnerValue: Float, belowFloor: Boolean) {
        // State and reason are set even when no bid was recorded; onBidLost runs only when one
        // was.
        adRequest?.setAdState(AdStatus.UNFILLED)
        adRequest?.setFailureReason(if (belowFloor) "Bid under floorPrice" else "Bid lost auction")
        val ad = this@BaseBidder.bid
        if (ad != null) {
            onBidLost(ad)
        }
    }

    /**
     * Delivers the bid after this bidder won the auction.
     */
    abstract fun onBid(bid: T)

    /**
     * If the bidder didn't win the auction, it will be notified with this
     */
    open fun onBidLost(bid: T) {}
}

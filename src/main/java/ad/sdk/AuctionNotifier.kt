package ad.sdk

import adinfo.AdInfo
import adstatus.AdStatus
import app.fenvavex.BidErrorCode
import logging.Logger
import mediation.BidList

/**
 * Handles the bid price and the win / loss notifications of real time auctions.
 */
class AuctionNotifier {

    /**
     * Never reset, so once marked, every later success takes the real time branch.
     */
    private var started = false
    private var currentAd: AdInfo? = null

    /**
     * 0 until onRequestSuccess has stored an ad, or when that ad has no macro extension.
     */
    val bidPrice: Float
        get() = currentAd?.macroExtension?.bidPrice ?: 0f

    private fun notifyLossComplete() {
        currentAd?.macroExtension?.notifyBidLost(currentAd ?: return)
    }

    private fun notifyWinComplete() {
        currentAd?.macroExtension?.notifyBidWon(currentAd ?: return)
    }

    private fun log(prefix: String, message: String) {
        val ad = this.currentAd
        if (ad != null) Logger.logAd(ad.logCategory, prefix + "[" + ad.adConfig.type + "] " + message)
        else Logger.log(Logger.Category.BASIC, prefix + message)
    }

    /**
     * Upon win or success, we continue to load the ad.
     */
    private fun continueLoading() {
        val ad = this.currentAd ?: return
        val macroExtension = ad.macroExtension ?: return
        val admTag = ad.admTag

        // A null or empty adm tag leaves the current adm unchanged.
        if (admTag != null && admTag.isNotEmpty()) {
            ad.setAdm(macroExtension.replaceMacros(admTag))
        }
    }

    fun fireWin(responseLock: BidList) {
        log("[RealTimeAuction] ", "continue loading ad and fire win notification")
        // Macros are replaced before the win is notified and the lock released, so the waiter sees
        // the final adm.
        continueLoading()
        notifyWinComplete()
        responseLock.release()
    }

    fun fireLoss(winningBidPrice: Float, belowFloor: Boolean) {
        log("[RealTimeAuction] ", "fire loss notification with winningBidPrice=" + winningBidPrice)
        val ad = currentAd

        // With no ad received nothing is marked, and notifyLossComplete then does nothing.
        ad?.let {
            it.setAdState(AdStatus.UNFILLED)
            it.setFailureReason("Bid lost auction")
            // Price macros and loss reason are set before notifyLossComplete, so they are in place
            // when notifyBidLost runs.
            it.macroExtension?.updatePriceMacros(winningBidPrice)
            it.macroExtension?.setLossReason(if (belowFloor) BidErrorCode.BID_WAS_BELOW_AUCTION_FLOOR else BidErrorCode.LOST_TO_HIGHER_BID)
        }

        notifyLossComplete()
    }

    /**
     * Mark that a real time auction request is starting. Leads to correct behavior being used for callbacks from [onRequestSuccess].
     * This should be called right before making a real time request.
     */
    fun markRealTime() {
        started = true
    }

    /**
     * This should be called once the ad request succeeded.
     */
    fun onRequestSuccess(myAdRequest: AdInfo) {
        currentAd = myAdRequest
        // Without markRealTime the ad counts as already won: macros are replaced and the win is
        // notified immediately.
        if (started) {
            myAdRequest.macroExtension?.admTagName = "[RealTimeAuction] [" + myAdRequest.adConfig.type + "] "
        } else {
            log("[FenvaVex] ", "RequestSuccessfullyCompleted - fire win notification")
            continueLoading()
            notifyWinComplete()
            myAdRequest.macroExtension?.admTagName = "[" + myAdRequest.adConfig.type + "] "
        }
    }
}

/*
 * Bidder base that returns itself as its response and destroys itself on timeout.
 */
package ad.sdk

import timeout.TimeoutListener

abstract class TimeoutBidder<T : Any> : BaseBidder<T>(), Bidder, TimeoutListener {

    override fun buildResponse(): Any = this

    override fun onTimeout() {
        logDebug("OnTimeout.")
        destroy()
    }
}

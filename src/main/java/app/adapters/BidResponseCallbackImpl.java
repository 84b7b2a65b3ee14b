/*
 * Receives the bidding result for one FacebookBidRequestImplementor and routes it: a successful
 * bid goes to processBid or to the floor-price auction, and a failure ends the request and frees
 * the format's in-progress flag.
 */
package app.adapters;

import com.facebook.biddingkit.bidders.BidResponseCallback;
import com.facebook.biddingkit.gen.BidWithNotification;

class BidResponseCallbackImpl
    implements BidResponseCallback
{

  final FacebookBidRequestImplementor owner;
  final boolean isBidRequest;

  BidResponseCallbackImpl(FacebookBidRequestImplementor owner, boolean bid)
  {
    this.owner = owner;
    isBidRequest = bid;
  }

  @Override
  public void handleBidResponse(BidWithNotification bid)
  {
    owner.logDebug("bidResponseReceived bidHashCode=" + bid.hashCode());
    double bidInDollars = FacebookBidRequestImplementor.priceInDollars(bid);

    // True passes the price to processBid as a float; false compares it against the floor instead.
    if(isBidRequest) {
      owner.processBid(bid, (float) bidInDollars);
    } else {
      owner.runFloorPriceAuction(bid, bidInDollars);
    }
  }

  @Override
  public void handleBidResponseFailure(String errorMessage)
  {
    owner.finishRequest("Bid not successful. Reason: " + errorMessage,
                        FacebookBidRequestImplementor.isNoBidError(errorMessage));
    owner.clearRequestInProgress();
  }
}

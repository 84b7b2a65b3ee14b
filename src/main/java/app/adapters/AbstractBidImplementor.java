/*
 * Template for Rubicon-style bidders. createRequest2 stores the ad size, gets a bid from the
 * subclass through createBid, then passes it to the configureBid hook, and createFetchRequest
 * returns that bid. getPlacementId takes the app id from global settings for either the VAST or
 * the API network type.
 */
package app.adapters;

import bids.AbstractBid;

import request.AdRequestConfig;

import ad.sdk.RealTimeBidder;

import config.AdConfig;

import info.AdInfo;

import com.galvidex.adlib.managers.AdManager;
import com.galvidex.adlib.store.AdSettings;

import fetch.BidRequest;

import types.AdNetworkType;

public abstract class AbstractBidImplementor extends RealTimeBidder
{

  private AbstractBid bid;
  private AdInfo adSize;

  @Override
  public void createRequest2(AdConfig config, AdSettings settings,
                             AdInfo adSize, AdRequestConfig requestConfig)
  {
    // Set first so that createBid can call getAdSize.
    this.adSize = adSize;
    bid = createBid(requestConfig);
    configureBid(config, settings, adSize, bid);
  }

  @Override
  public BidRequest createFetchRequest()
  {
    return bid;
  }

  /**
   * Empty hook that runs right after createBid and receives the new bid.
   */
  protected void configureBid(AdConfig config, AdSettings settings,
                              AdInfo adSize, AbstractBid bid)
  {
  }

  protected abstract AbstractBid createBid(AdRequestConfig requestConfig);

  protected final AdInfo getAdSize()
  {
    return adSize;
  }

  protected final String getPlacementId(boolean vastBid)
  {
    AdNetworkType adNetworkType;
    if (vastBid) {
      adNetworkType = AdNetworkType.VASTRubicon;
    } else {
      adNetworkType = AdNetworkType.RubiconApi;
    }
    return AdManager.getSettings().getAppId(adNetworkType);
  }
}

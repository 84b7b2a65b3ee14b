/*
 * Defers building the fetch request to subclasses. createRequest2 records the ad size and then
 * calls createRequest, and createFetchRequest returns that same object, which is null until
 * createRequest2 runs.
 */
package app.adapters;

import bids.AbstractAdRequest;

import request.AdRequestConfig;

import ad.sdk.RealTimeBidder;

import config.AdConfig;

import info.AdInfo;

import com.galvidex.adlib.store.AdSettings;

import fetch.BidRequest;

public abstract class AbstractAdRequestImplementor extends RealTimeBidder
{

  private AbstractAdRequest request;
  private AdInfo adSize;

  @Override
  public void createRequest2(AdConfig config, AdSettings settings,
                             AdInfo adSize, AdRequestConfig requestConfig)
  {
    // Stored before createRequest runs so subclasses can read it through getAdSize during
    // creation.
    this.adSize = adSize;
    request = createRequest(requestConfig);
  }

  @Override
  public BidRequest createFetchRequest()
  {
    return request;
  }

  protected abstract AbstractAdRequest createRequest(AdRequestConfig requestConfig);

  protected final AdInfo getAdSize()
  {
    return adSize;
  }
}

/*
 * Builds a native ad request from the ad unit and the ad size, and returns it as the fetch
 * request.
 */
package app.adapters;

import bids.NativeAdRequest;

import request.AdRequestConfig;

import ad.sdk.RealTimeBidder;

import config.AdConfig;

import info.AdInfo;

import com.galvidex.adlib.store.AdSettings;

import fetch.BidRequest;

public class AdRequestImplementor extends RealTimeBidder
{

  private NativeAdRequest request;

  @Override
  public void createRequest2(AdConfig config, AdSettings settings,
                             AdInfo adSize, AdRequestConfig requestConfig)
  {
    // A null requestConfig gives an empty ad unit instead of failing.
    final String adUnit = requestConfig != null ? requestConfig.getAdUnit() : "";
    request = new NativeAdRequest(adUnit, adSize, false);
  }

  @Override
  public BidRequest createFetchRequest()
  {
    return request;
  }
}

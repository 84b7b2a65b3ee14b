/*
 * Builds a Rubicon API native ad request from the API app id and three numeric ids taken from the
 * request config.
 */
package app.adapters;

import bids.AbstractBid;

import nativeads.RubiconXApiNativeAdRequest;

import request.AdRequestConfig;

import utils.NumberParser;

public class RubiconApiBidImplementor extends AbstractBidImplementor
{

  @Override
  protected AbstractBid createBid(AdRequestConfig requestConfig)
  {
    String placementId = getPlacementId(false);
    // Params 0, 1 and 2 hold the site, size and zone ids, each defaulting to 0.
    int siteId = NumberParser.parseIntOrDefault(requestConfig.getParam(0), 0);
    int sizeId = NumberParser.parseIntOrDefault(requestConfig.getParam(1), 0);
    int zoneId = NumberParser.parseIntOrDefault(requestConfig.getParam(2), 0);

    return new RubiconXApiNativeAdRequest(siteId, placementId, sizeId, zoneId, getAdSize());
  }
}

/*
 * Same as RubiconApiBidImplementor, but returns a RubiconApiBidType and uses the API app id as the
 * placement id.
 */
package app.adapters;

import bids.RubiconApiBidType;

import request.AdRequestConfig;

import utils.NumberParser;

public class RubiconApiBidTypeImplementor extends AbstractBidImplementor
{

  @Override
  protected RubiconApiBidType createBid(AdRequestConfig requestConfig)
  {
    String placementId = getPlacementId(false);
    // Params 0 to 2 map to the site, size and zone ids with default 0; placementId goes second in
    // the constructor.
    int siteId = NumberParser.parseIntOrDefault(requestConfig.getParam(0), 0);
    int sizeId = NumberParser.parseIntOrDefault(requestConfig.getParam(1), 0);
    int zoneId = NumberParser.parseIntOrDefault(requestConfig.getParam(2), 0);

    return new RubiconApiBidType(siteId, placementId, sizeId, zoneId, getAdSize());
  }
}

/*
 * Builds a Rubicon VAST bid from the VAST app id and the site, size and zone ids in params 0 to 2,
 * each defaulting to 0. After creation it sets the bid's width and height from the ad format.
 */
package app.adapters;

import bids.AbstractBid;
import bids.RubiconVastBid;

import request.AdRequestConfig;

import config.AdConfig;

import info.AdInfo;

import com.galvidex.adlib.store.AdSettings;

import types.AdFormat;
import types.AdSizeConstants;

import utils.NumberParser;

public class RubiconVastBidImplementor extends AbstractBidImplementor {
    @Override
    protected void configureBid(AdConfig config,
                                AdSettings settings,
                                AdInfo adSize,
                                AbstractBid bid) {
        super.configureBid(config, settings, adSize, bid);
        boolean shouldUseBanner = adSize.getAdFormat() == AdFormat.BANNER;
        boolean shouldUseRect = adSize.getAdFormat() == AdFormat.RECT;

        // The cast holds because createBid returns a RubiconVastBid; formats other than BANNER and
        // RECT keep whatever size the bid already had.
        RubiconVastBid vastBid = (RubiconVastBid) bid;
        if (shouldUseBanner) {
            vastBid.setWidth(AdSizeConstants.BANNER_WIDTH);
            vastBid.setHeight(AdSizeConstants.BANNER_HEIGHT);
        } else if (shouldUseRect) {
            vastBid.setWidth(AdSizeConstants.RECT_WIDTH);
            vastBid.setHeight(AdSizeConstants.RECT_HEIGHT);
        }
    }

    @Override
    protected AbstractBid createBid(AdRequestConfig requestConfig) {
        // True selects the VASTRubicon app id rather than the RubiconApi one.
        String placementId = getPlacementId(true);
        int siteId = NumberParser.parseIntOrDefault(requestConfig.getParam(0), 0);
        int sizeId = NumberParser.parseIntOrDefault(requestConfig.getParam(1), 0);
        int zoneId = NumberParser.parseIntOrDefault(requestConfig.getParam(2), 0);
        return new RubiconVastBid(
                siteId,
                placementId,
                sizeId,
                zoneId,
                getAdSize()
        );
    }
}

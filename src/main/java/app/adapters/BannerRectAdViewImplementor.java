/*
 * Creates a BannerRectAdView for each fetch, then configureView sets its width and height from the
 * ad format.
 */
package app.adapters;

import bids.AbstractAdView;
import bids.BannerRectAdView;

import request.AdRequestConfig;

import info.AdInfo;

import types.AdFormat;
import types.AdSizeConstants;

public class BannerRectAdViewImplementor extends AbstractAdViewImplementor
{

  @Override
  protected void configureView(AdInfo adSize, AbstractAdView view)
  {
    super.configureView(adSize, view);
    boolean shouldUseBanner = adSize.getAdFormat() == AdFormat.BANNER;
    boolean shouldUseRect = adSize.getAdFormat() == AdFormat.RECT;

    // The cast holds because createView below always returns a BannerRectAdView; formats other
    // than BANNER and RECT leave the view's size unchanged.
    BannerRectAdView bannerRectView = (BannerRectAdView) view;
    if (shouldUseBanner) {
      bannerRectView.setWidth(AdSizeConstants.BANNER_WIDTH);
      bannerRectView.setHeight(AdSizeConstants.BANNER_HEIGHT);
    } else if (shouldUseRect) {
      bannerRectView.setWidth(AdSizeConstants.RECT_WIDTH);
      bannerRectView.setHeight(AdSizeConstants.RECT_HEIGHT);
    }
  }

  @Override
  protected AbstractAdView createView(AdInfo adSize,
                                      AdRequestConfig requestConfig)
  {
    return new BannerRectAdView(adSize, requestConfig);
  }
}

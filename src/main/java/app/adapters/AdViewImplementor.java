/*
 * Supplies a plain AdView for each fetch and keeps the empty base configureView, so no size is
 * applied afterwards.
 */
package app.adapters;

import bids.AbstractAdView;
import bids.AdView;

import request.AdRequestConfig;

import info.AdInfo;

public class AdViewImplementor extends AbstractAdViewImplementor
{

  @Override
  protected AbstractAdView createView(AdInfo adSize,
                                      AdRequestConfig requestConfig)
  {
    return new AdView(adSize, requestConfig, false);
  }
}

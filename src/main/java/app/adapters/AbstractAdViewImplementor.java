package app.adapters;

import bids.AbstractAdView;

import request.AdRequestConfig;

import ad.sdk.RealTimeBidder;

import config.AdConfig;

import info.AdInfo;

import com.galvidex.adlib.store.AdSettings;

import fetch.BidRequest;

/**
 * createView builds the object returned by createFetchRequest, then configureView adjusts it for
 * the ad size.
 */
public abstract class AbstractAdViewImplementor extends RealTimeBidder
{

  private AbstractAdView view;

  @Override
  public void createRequest2(AdConfig config, AdSettings settings,
                             AdInfo adSize, AdRequestConfig requestConfig)
  {
    // The assignment happens in the argument, so view is already stored when configureView is
    // called.
    configureView(adSize, view = createView(adSize, requestConfig));
  }

  @Override
  public BidRequest createFetchRequest()
  {
    return view;
  }

  /**
   * Create the view used for the fetch request. This method is called before {@code
   * configureView(AdInfo, AbstractAdView)}.
   *
   * @param adSize        the AdInfo object for this fetch.
   * @param requestConfig the request configuration.
   */
  protected abstract AbstractAdView createView(AdInfo adSize,
                                               AdRequestConfig requestConfig);

  /**
   * Apply any AdInfo specific settings to the view. This method is called after {@code
   * createView(AdInfo, AdRequestConfig)}.
   *
   * @param adSize the AdInfo object for this fetch.
   * @param view   the view that was used for the fetch request.
   */
  protected void configureView(AdInfo adSize, AbstractAdView view)
  {
  }
}

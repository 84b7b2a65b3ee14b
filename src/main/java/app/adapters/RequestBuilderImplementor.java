/*
 * Builds an OpenRTB-style request from settings, device state and ad size, and returns the builder
 * itself as the fetch request. Until createRequest2 has run, createFetchRequest returns null.
 */
package app.adapters;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.galvidex.adlib.managers.AdManager;

import request.AdRequestConfig;

import config.AdConfig;

import info.AdInfo;

import fetch.BidRequest;

import bids.RequestBuilder;

import ad.sdk.AdFetcher;

import types.AdFormat;
import types.AdSizeConstants;

import utils.AdUtils;

import logging.Logger;

import com.galvidex.adlib.store.AdSettings;

public class RequestBuilderImplementor extends AdFetcher
{

  private RequestBuilder requestBuilder;

  @Override
  public void createRequest2(AdConfig config, AdSettings settings,
                             AdInfo adSize, AdRequestConfig requestConfig)
  {
    // Connectivity is read from the config's context, while the user agent and package name use
    // the inherited getContext.
    Context context = config.getContext();
    ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(
        Context.CONNECTIVITY_SERVICE);

    NetworkInfo activeNetwork = connMgr.getActiveNetworkInfo();
    // Defaults to wifi, so having no active network also reports wifi; only an active network of
    // another type, such as mobile data, becomes carrier.
    String connectionType = "wifi";
    if (activeNetwork != null && activeNetwork.getType() != ConnectivityManager.TYPE_WIFI) {
      connectionType = "carrier";
    }

    // requestConfig and adSize are dereferenced, so neither may be null.
    requestBuilder = new RequestBuilder(requestConfig.getAdUnit());
    requestBuilder.setAppId(settings.getAppId());
    requestBuilder.setSdkVersion(settings.getSdkVersion());
    requestBuilder.setUserAgent(AdUtils.getUserAgent(getContext()));
    requestBuilder.setPackageName(getContext().getPackageName());
    requestBuilder.setOrtbVersion("3.5");
    requestBuilder.setLatitude(AdManager.getLatitude());
    requestBuilder.setLongitude(AdManager.getLongitude());
    requestBuilder.setConnectionType(connectionType);
    requestBuilder.setAdInfo(adSize);

    AdFormat format = adSize.getAdFormat();
    // Only BANNER and RECT get a size; any other format is logged as an error and the builder is
    // left without a size.
    switch (format) {
      case BANNER:
        requestBuilder.setSize(AdSizeConstants.BANNER_WIDTH, AdSizeConstants.BANNER_HEIGHT);
        break;
      case RECT:
        requestBuilder.setSize(AdSizeConstants.RECT_WIDTH, AdSizeConstants.RECT_HEIGHT);
        break;
      default:
        Logger.logError(format, "AdSize param not set for: " + format + " adType");
        break;
    }
  }

  @Override
  public BidRequest createFetchRequest()
  {
    return requestBuilder;
  }
}

/*
 * Builds a ConfigurableAdRequest from the ad unit and the ad size stored by the base class;
 * requestConfig must not be null.
 */
package app.adapters;

import bids.ConfigurableAdRequest;

import request.AdRequestConfig;

public class ConfigurableAdRequestImplementor extends AbstractAdRequestImplementor
{
  @Override
  protected ConfigurableAdRequest createRequest(AdRequestConfig requestConfig)
  {
    final String adUnit = requestConfig.getAdUnit();
    return new ConfigurableAdRequest(adUnit, getAdSize());
  }
}

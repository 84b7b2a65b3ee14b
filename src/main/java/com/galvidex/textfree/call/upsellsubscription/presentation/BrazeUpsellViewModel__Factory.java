/*
 * Builds a new BrazeUpsellViewModel for Toothpick on each call. Its twelve constructor arguments,
 * from analytics and logging through deep links to the Application and the billing client, are
 * fetched from the given scope by class and passed by position. All five annotation flags return
 * false, so the result is neither tied to a scope nor kept as a singleton. Each request for the
 * view model gets a fresh one.
 */
package com.galvidex.textfree.call.upsellsubscription.presentation;

import toothpick.Factory;
import toothpick.Scope;

public final class BrazeUpsellViewModel__Factory implements Factory<BrazeUpsellViewModel> {
  @Override
  public BrazeUpsellViewModel createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // Lookups follow constructor order. Adding or reordering a constructor parameter means
    // changing these lookups and the call below to match.
    com.galvidex.textfree.call.analytics.AnalyticsWrapper param1 = targetScope.getInstance(com.galvidex.textfree.call.analytics.AnalyticsWrapper.class);
    com.galvidex.textfree.call.upsellsubscription.logging.BrazeUpsellLogger param2 = targetScope.getInstance(com.galvidex.textfree.call.upsellsubscription.logging.BrazeUpsellLogger.class);
    com.galvidex.utilities.time.SystemTimeProvider param3 = targetScope.getInstance(com.galvidex.utilities.time.SystemTimeProvider.class);
    com.galvidex.common.braze.purchase.PurchaseInAppMessageHandler param4 = targetScope.getInstance(com.galvidex.common.braze.purchase.PurchaseInAppMessageHandler.class);
    com.galvidex.utilities.providers.UriProvider param5 = targetScope.getInstance(com.galvidex.utilities.providers.UriProvider.class);
    com.galvidex.utilities.phonenumber.PhoneNumberValidator param6 = targetScope.getInstance(com.galvidex.utilities.phonenumber.PhoneNumberValidator.class);
    com.galvidex.textfree.call.util.helpers.StringToEnumConverter param7 = targetScope.getInstance(com.galvidex.textfree.call.util.helpers.StringToEnumConverter.class);
    com.galvidex.textfree.call.util.deeplink.DeepLinkHandler param8 = targetScope.getInstance(com.galvidex.textfree.call.util.deeplink.DeepLinkHandler.class);
    com.galvidex.textfree.call.app.TFService param9 = targetScope.getInstance(com.galvidex.textfree.call.app.TFService.class);
    com.galvidex.textfree.call.util.LinkMaster param10 = targetScope.getInstance(com.galvidex.textfree.call.util.LinkMaster.class);
    // The Application is resolved from the scope as well, so the scope has to provide one.
    android.app.Application param11 = targetScope.getInstance(android.app.Application.class);
    com.galvidex.textfree.call.billing.PingerBillingClient param12 = targetScope.getInstance(com.galvidex.textfree.call.billing.PingerBillingClient.class);
    return new BrazeUpsellViewModel(param1, param2, param3, param4, param5, param6, param7, param8, param9, param10, param11, param12);
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    // Lookups use the scope passed in, unchanged.
    return scope;
  }

  @Override
  public boolean hasScopeAnnotation() {
    return false;
  }

  @Override
  public boolean hasSingletonAnnotation() {
    return false;
  }

  @Override
  public boolean hasReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasProvidesSingletonAnnotation() {
    return false;
  }

  @Override
  public boolean hasProvidesReleasableAnnotation() {
    return false;
  }
}

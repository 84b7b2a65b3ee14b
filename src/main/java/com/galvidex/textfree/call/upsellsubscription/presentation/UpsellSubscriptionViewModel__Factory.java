/*
 * Builds a new UpsellSubscriptionViewModel for Toothpick on each call. Its InfoBarSource and
 * AnalyticsWrapper come from the given scope and are passed in constructor order. All annotation
 * flags return false, so nothing is cached or tied to a scope.
 */
package com.galvidex.textfree.call.upsellsubscription.presentation;

import toothpick.Factory;
import toothpick.Scope;

public final class UpsellSubscriptionViewModel__Factory implements Factory<UpsellSubscriptionViewModel> {
  @Override
  public UpsellSubscriptionViewModel createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    infobar.InfoBarSource param1 = targetScope.getInstance(infobar.InfoBarSource.class);
    com.galvidex.textfree.call.analytics.AnalyticsWrapper param2 = targetScope.getInstance(com.galvidex.textfree.call.analytics.AnalyticsWrapper.class);
    return new UpsellSubscriptionViewModel(param1, param2);
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    // The lookups use the caller's scope as is.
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

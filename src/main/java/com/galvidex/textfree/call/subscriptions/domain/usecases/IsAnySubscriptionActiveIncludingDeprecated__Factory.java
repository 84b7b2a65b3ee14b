/*
 * Builds IsAnySubscriptionActiveIncludingDeprecated for Toothpick, with the PingerBillingClient
 * from the requesting scope as its only argument. All five flags are false, so the use case is not
 * scoped and each injection makes a new one.
 */
package com.galvidex.textfree.call.subscriptions.domain.usecases;

import toothpick.Factory;
import toothpick.Scope;

public final class IsAnySubscriptionActiveIncludingDeprecated__Factory implements Factory<IsAnySubscriptionActiveIncludingDeprecated> {
  @Override
  public IsAnySubscriptionActiveIncludingDeprecated createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // Unlike IsSubscriptionActiveIncludingDeprecated, which is given the SubscriptionsDao, this
    // use case is given the billing client.
    com.galvidex.textfree.call.billing.PingerBillingClient param1 = targetScope.getInstance(com.galvidex.textfree.call.billing.PingerBillingClient.class);
    return new IsAnySubscriptionActiveIncludingDeprecated(param1);
  }

  @Override
  public Scope getTargetScope(Scope scope) {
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

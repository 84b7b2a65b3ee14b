/*
 * Builds SubscriptionsRequestServiceRepo for Toothpick from three lookups in the requesting scope:
 * a PRRRequestProvider, the SubscriptionsDao and a RequestService, passed to the constructor in
 * that order. Every flag is false, so the repository is unscoped and each injection creates a new
 * one.
 */
package com.galvidex.textfree.call.subscriptions.data.repository;

import toothpick.Factory;
import toothpick.Scope;

public final class SubscriptionsRequestServiceRepo__Factory implements Factory<SubscriptionsRequestServiceRepo> {
  @Override
  public SubscriptionsRequestServiceRepo createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // Each dependency is found by its class alone, with no name qualifier.
    return new SubscriptionsRequestServiceRepo(targetScope.getInstance(com.galvidex.pingerrestrequest.PRRRequestProvider.class),
        targetScope.getInstance(com.galvidex.textfree.call.billing.SubscriptionsDao.class),
        targetScope.getInstance(com.galvidex.common.messaging.RequestService.class));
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

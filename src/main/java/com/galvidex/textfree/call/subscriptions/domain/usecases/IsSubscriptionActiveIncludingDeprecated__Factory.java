/*
 * Creates IsSubscriptionActiveIncludingDeprecated for Toothpick by resolving a SubscriptionsDao in
 * the requesting scope and passing it to the constructor. Every flag is false, so each request
 * gets its own instance.
 */
package com.galvidex.textfree.call.subscriptions.domain.usecases;

import toothpick.Factory;
import toothpick.Scope;

public final class IsSubscriptionActiveIncludingDeprecated__Factory implements Factory<IsSubscriptionActiveIncludingDeprecated> {
  @Override
  public IsSubscriptionActiveIncludingDeprecated createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // SubscriptionsRequestServiceRepo is given the same SubscriptionsDao type, so if the scope
    // binds it as a singleton, both read one DAO.
    com.galvidex.textfree.call.billing.SubscriptionsDao param1 = targetScope.getInstance(com.galvidex.textfree.call.billing.SubscriptionsDao.class);
    return new IsSubscriptionActiveIncludingDeprecated(param1);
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

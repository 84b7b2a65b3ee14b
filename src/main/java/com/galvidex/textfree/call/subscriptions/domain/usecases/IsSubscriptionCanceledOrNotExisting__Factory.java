/*
 * Builds IsSubscriptionCanceledOrNotExisting for Toothpick from the PingerStore in the requesting
 * scope. With all flags false, it is unscoped and built anew on each injection.
 */
package com.galvidex.textfree.call.subscriptions.domain.usecases;

import toothpick.Factory;
import toothpick.Scope;

public final class IsSubscriptionCanceledOrNotExisting__Factory implements Factory<IsSubscriptionCanceledOrNotExisting> {
  @Override
  public IsSubscriptionCanceledOrNotExisting createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // IsSubscriptionCanceled is built from the same PingerStore type, so both checks read whatever
    // store the scope binds.
    com.galvidex.billing.store.PingerStore param1 = targetScope.getInstance(com.galvidex.billing.store.PingerStore.class);
    return new IsSubscriptionCanceledOrNotExisting(param1);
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

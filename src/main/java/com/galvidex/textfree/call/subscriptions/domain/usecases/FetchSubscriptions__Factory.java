/*
 * Creates FetchSubscriptions for Toothpick from a SubscriptionsRepo and a
 * CoroutineDispatcherProvider taken from the requesting scope. Every flag is false, so each
 * request builds a new use case.
 */
package com.galvidex.textfree.call.subscriptions.domain.usecases;

import toothpick.Factory;
import toothpick.Scope;

public final class FetchSubscriptions__Factory implements Factory<FetchSubscriptions> {
  @Override
  public FetchSubscriptions createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // Requested by type, so the scope must hold a binding for SubscriptionsRepo, and the use case
    // gets whatever implementation that binding names.
    subscriptions.SubscriptionsRepo param1 = targetScope.getInstance(subscriptions.SubscriptionsRepo.class);
    // Resolved with no name, unlike the dispatcher named "sf.b" in NumberSearchViewModel__Factory.
    com.galvidex.base.coroutines.CoroutineDispatcherProvider param2 = targetScope.getInstance(com.galvidex.base.coroutines.CoroutineDispatcherProvider.class);
    return new FetchSubscriptions(param1, param2);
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

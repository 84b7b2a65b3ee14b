/*
 * Toothpick factory for DirectPurchaseDeeplinkHandler. It passes the handler a Context and a
 * SubscriptionProductNavigator, both resolved from the scope the request comes from. No flag is
 * set, so every request gets a fresh handler.
 */
package com.galvidex.textfree.call.deeplinks;

import android.content.Context;
import com.galvidex.textfree.call.util.SubscriptionProductNavigator;

import toothpick.Factory;
import toothpick.Scope;

public final class DirectPurchaseDeeplinkHandler__Factory implements Factory<DirectPurchaseDeeplinkHandler> {
  @Override
  public DirectPurchaseDeeplinkHandler createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // The Context comes first and the navigator second, matching the constructor. Whatever Context
    // the requesting scope binds is the one the handler opens the subscription screen with.
    return new DirectPurchaseDeeplinkHandler(targetScope.getInstance(Context.class), targetScope.getInstance(SubscriptionProductNavigator.class));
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

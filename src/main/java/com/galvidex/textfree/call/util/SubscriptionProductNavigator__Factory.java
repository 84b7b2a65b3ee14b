/*
 * Builds a SubscriptionProductNavigator for Toothpick with the intent provider bound in the
 * requesting scope. Every flag method returns false, so the factory declares no scope, singleton
 * or releasable binding.
 */
package com.galvidex.textfree.call.util;

import com.galvidex.utilities.providers.IntentProvider;

import toothpick.Factory;
import toothpick.Scope;

public final class SubscriptionProductNavigator__Factory implements Factory<SubscriptionProductNavigator> {
  @Override
  public SubscriptionProductNavigator createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // The navigator builds every subscription intent through this provider, so the scope's binding
    // decides how those intents are created.
    return new SubscriptionProductNavigator(targetScope.getInstance(IntentProvider.class));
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

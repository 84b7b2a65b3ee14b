/*
 * Toothpick factory that builds a new GetSettingsItems from the subscription and minutes
 * visibility checkers resolved in the scope it is given. Every annotation flag reports false, so
 * nothing is cached and each request yields a fresh instance.
 */
package com.galvidex.textfree.call.settings.usecases;

import subscription.SubscriptionVisibilityChecker;

import minutes.MinutesVisibilityChecker;

import toothpick.Factory;
import toothpick.Scope;

public final class GetSettingsItems__Factory implements Factory<GetSettingsItems> {
  @Override
  public GetSettingsItems createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    return new GetSettingsItems(
        targetScope.getInstance(SubscriptionVisibilityChecker.class),
        targetScope.getInstance(MinutesVisibilityChecker.class)
    );
  }

  /**
   * Returns the incoming scope unchanged, so both checkers are looked up from whichever scope
   * asked for the instance.
   */
  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
  }

  @Override
  public boolean hasProvidesReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasProvidesSingletonAnnotation() {
    return false;
  }

  @Override
  public boolean hasReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasScopeAnnotation() {
    return false;
  }

  @Override
  public boolean hasSingletonAnnotation() {
    return false;
  }
}

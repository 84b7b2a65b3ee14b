/*
 * Builds an AnalyticsPreferences for Toothpick from the Context found in the requesting scope. All
 * five flags are false, so nothing is cached and each request gets a new instance. Every instance
 * still opens the same "analytics_preferences" file, so they all see the same stored values.
 */
package com.galvidex.common.store.preferences;

import android.content.Context;

import toothpick.Factory;
import toothpick.Scope;

public final class AnalyticsPreferences__Factory implements Factory<AnalyticsPreferences> {
  @Override
  public AnalyticsPreferences createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    return new AnalyticsPreferences(targetScope.getInstance(Context.class));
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

/*
 * Tells Toothpick how to build AnalyticsToothpickProvider, taking its Context from the scope
 * asked. Every annotation flag is false, so nothing is cached and each request yields a new
 * provider.
 */
package com.galvidex.common.app.base;

import toothpick.Factory;
import toothpick.Scope;

public final class AnalyticsToothpickProvider__Factory implements Factory<AnalyticsToothpickProvider> {
  @Override
  public AnalyticsToothpickProvider createInstance(Scope scope) {
    // Reads Context straight from scope. That is the target scope too, since getTargetScope
    // returns it unchanged.
    return new AnalyticsToothpickProvider(scope.getInstance(android.content.Context.class));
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

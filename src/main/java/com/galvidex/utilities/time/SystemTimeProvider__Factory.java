/*
 * Lets Toothpick build SystemTimeProvider without looking anything up, since its constructor takes
 * nothing. The caller's scope is the target and each flag is false, so no instance is kept.
 */
package com.galvidex.utilities.time;

import toothpick.Factory;
import toothpick.Scope;

public final class SystemTimeProvider__Factory implements Factory<SystemTimeProvider> {
  @Override
  public SystemTimeProvider createInstance(Scope scope) {
    return new SystemTimeProvider();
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

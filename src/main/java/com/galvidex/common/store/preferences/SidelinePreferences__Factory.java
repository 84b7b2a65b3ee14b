/*
 * Creates an empty SidelinePreferences for each request. The class takes no constructor arguments
 * and no scope or singleton flag is set, so nothing is fetched from the scope, nothing is cached,
 * and two injections receive distinct objects.
 */
package com.galvidex.common.store.preferences;

import toothpick.Factory;
import toothpick.Scope;

public final class SidelinePreferences__Factory implements Factory<SidelinePreferences> {
  @Override
  public SidelinePreferences createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);

    return new SidelinePreferences();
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

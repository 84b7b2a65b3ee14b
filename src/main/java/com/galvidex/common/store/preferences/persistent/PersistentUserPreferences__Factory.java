/*
 * Makes a PersistentUserPreferences for Toothpick. The constructor takes no arguments, so
 * createInstance just calls it, and since the target is the requesting scope and all flags are
 * false, every request gets its own new instance.
 */
package com.galvidex.common.store.preferences.persistent;

import toothpick.Factory;
import toothpick.Scope;

public final class PersistentUserPreferences__Factory implements Factory<PersistentUserPreferences> {
  @Override
  public PersistentUserPreferences createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    return new PersistentUserPreferences();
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

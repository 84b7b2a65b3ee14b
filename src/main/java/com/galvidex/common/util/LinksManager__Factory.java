/*
 * Makes a LinksManager for Toothpick by calling its argument-free constructor. The requesting
 * scope is the target and all flags are false, so every request gets a separate, uncached
 * instance.
 */
package com.galvidex.common.util;

import toothpick.Factory;
import toothpick.Scope;

public final class LinksManager__Factory implements Factory<LinksManager> {
  @Override
  public LinksManager createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    return new LinksManager();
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

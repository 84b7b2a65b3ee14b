/*
 * Builds a LocalNativeAdRepositoryImpl for Toothpick; its constructor takes nothing, so
 * createInstance reads nothing from the scope. getTargetScope returns the scope unchanged and all
 * five annotation checks are false, so Toothpick makes a new repository for each injection instead
 * of caching one.
 */
package com.galvidex.textfree.call.inbox.data.repository;

import toothpick.Factory;
import toothpick.Scope;

public final class LocalNativeAdRepositoryImpl__Factory implements Factory<LocalNativeAdRepositoryImpl> {
  @Override
  public LocalNativeAdRepositoryImpl createInstance(Scope scope) {
    return new LocalNativeAdRepositoryImpl();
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

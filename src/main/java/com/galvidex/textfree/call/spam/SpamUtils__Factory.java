/*
 * Builds SpamUtils for Toothpick, handing it the SpamCache from the requesting scope. SpamUtils
 * itself is unscoped, but SpamCache's factory targets the root scope as a singleton, so every
 * SpamUtils in one scope tree reads the same cache.
 */
package com.galvidex.textfree.call.spam;

import toothpick.Factory;
import toothpick.Scope;

public final class SpamUtils__Factory implements Factory<SpamUtils> {
  @Override
  public SpamUtils createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    return new SpamUtils(targetScope.getInstance(com.galvidex.textfree.call.spam.dal.SpamCache.class));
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

/*
 * Toothpick factory that builds a JSONObjectHelper from the Logger found in the requesting scope.
 * It reports no scope or singleton annotation, so the helper isn't tied to one shared instance.
 */
package com.galvidex.pingerrestrequest.util;

import logging.Logger;

import toothpick.Factory;
import toothpick.Scope;

@SuppressWarnings("unchecked")
public final class JSONObjectHelper__Factory implements Factory<JSONObjectHelper> {
  @Override
  public JSONObjectHelper createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    Logger logger = targetScope.getInstance(Logger.class);
    return new JSONObjectHelper(logger);
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    // The scope is used as given, so the Logger comes from the caller's own scope chain.
    return scope;
  }

  @Override
  public boolean hasProvidesSingletonAnnotation() {
    return false;
  }

  @Override
  public boolean hasProvidesReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasScopeAnnotation() {
    // All five flags are false.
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
}

/*
 * Toothpick factory that builds NetworkBackgroundRestrictor from a Logger and a Handler. Both are
 * resolved from the root scope and the factory reports a singleton scope, so one restrictor is
 * shared across child scopes.
 */
package com.galvidex.pingerrestrequest.restriction;

import android.os.Handler;

import logging.Logger;

import toothpick.Factory;
import toothpick.Scope;

@SuppressWarnings("unchecked")
public final class NetworkBackgroundRestrictor__Factory implements Factory<NetworkBackgroundRestrictor> {
  @Override
  public NetworkBackgroundRestrictor createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    Logger logger = targetScope.getInstance(Logger.class);
    Handler handler = targetScope.getInstance(Handler.class);
    return new NetworkBackgroundRestrictor(logger, handler);
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    // Resolution is redirected to the root, whatever scope the request comes in from.
    return scope.getRootScope();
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
    // Both scope flags are true, matching the @Singleton annotation on the class.
    return true;
  }

  @Override
  public boolean hasSingletonAnnotation() {
    return true;
  }

  @Override
  public boolean hasReleasableAnnotation() {
    return false;
  }
}

/*
 * Builds the push registration manager for Toothpick in the root scope, since getTargetScope
 * climbs to it whatever scope asks.
 */
package com.galvidex.textfree.call.gcm;

import toothpick.Factory;
import toothpick.Scope;

public final class FCMManager__Factory implements Factory<FCMManager> {
  @Override
  public FCMManager createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    return new FCMManager();
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    return scope.getRootScope();
  }

  @Override
  public boolean hasScopeAnnotation() {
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

  @Override
  public boolean hasProvidesSingletonAnnotation() {
    return false;
  }

  @Override
  public boolean hasProvidesReleasableAnnotation() {
    return false;
  }
}

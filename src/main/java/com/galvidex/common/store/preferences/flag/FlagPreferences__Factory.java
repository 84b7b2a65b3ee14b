/*
 * Builds the one FlagPreferences from the Application instance bound in the root scope. The scope
 * and singleton flags are true, so Toothpick creates it on the first request and returns that same
 * object afterwards, whatever scope asks.
 */
package com.galvidex.common.store.preferences.flag;

import toothpick.Factory;
import toothpick.Scope;

public final class FlagPreferences__Factory implements Factory<FlagPreferences> {
  @Override
  public FlagPreferences createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // The Application is resolved in the root scope, because getTargetScope returns it.
    return new FlagPreferences(
        targetScope.getInstance(android.app.Application.class)
    );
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

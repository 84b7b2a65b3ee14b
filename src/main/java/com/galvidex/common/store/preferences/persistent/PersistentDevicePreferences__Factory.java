/*
 * Makes the singleton PersistentDevicePreferences from the Context bound in the root scope. Unlike
 * the factories built on a named wrapper, it needs no qualifier, since the class opens its own
 * preferences file from that Context.
 */
package com.galvidex.common.store.preferences.persistent;

import android.content.Context;

import toothpick.Factory;
import toothpick.Scope;

public final class PersistentDevicePreferences__Factory implements Factory<PersistentDevicePreferences> {
  @Override
  public PersistentDevicePreferences createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // Looked up in the root scope, so bindings made only in child scopes are not seen.
    Context context = targetScope.getInstance(Context.class);
    return new PersistentDevicePreferences(context);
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

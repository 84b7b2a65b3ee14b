/*
 * Toothpick factory that builds this preferences object on top of the shared-preferences wrapper
 * bound under the settings name. It marks the object as a scoped singleton kept in the root scope.
 */
package com.galvidex.common.store;

import toothpick.Factory;
import toothpick.Scope;

public final class SalesforceSharedPreferences__Factory implements Factory<SalesforceSharedPreferences> {

  @Override
  public Scope getTargetScope(Scope scope) {
    // Returning the root scope means the wrapper is resolved there and the instance is held there,
    // whichever child scope asked for it.
    return scope.getRootScope();
  }

  @Override
  public SalesforceSharedPreferences createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // The lookup matches only a binding registered with this same name. The other non-persistent
    // preference factories request the same name, so they share that wrapper.
    SharedPreferencesWrapper localSharedPreferencesWrapper = targetScope.getInstance(SharedPreferencesWrapper.class, "com.galvidex.common.store.SettingsName");
    return new SalesforceSharedPreferences(localSharedPreferencesWrapper);
  }

  @Override
  public boolean hasReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasSingletonAnnotation() {
    // Together with hasScopeAnnotation, this makes Toothpick reuse one instance per root scope.
    return true;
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
    return true;
  }
}

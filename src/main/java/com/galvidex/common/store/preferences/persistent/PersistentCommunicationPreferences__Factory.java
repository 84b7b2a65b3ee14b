/*
 * Makes the singleton PersistentCommunicationPreferences for Toothpick. createInstance resolves
 * the root scope, takes the wrapper bound there under the persistent settings name, and builds the
 * preferences on it. Because the flags mark the class as scoped and singleton, Toothpick keeps
 * that one instance in the root scope for later requests.
 */
package com.galvidex.common.store.preferences.persistent;

import com.galvidex.common.store.SharedPreferencesWrapper;

import toothpick.Factory;
import toothpick.Scope;

public final class PersistentCommunicationPreferences__Factory implements Factory<PersistentCommunicationPreferences> {

  @Override
  public Scope getTargetScope(Scope scope) {
    // Lives in the root scope, so the single instance outlasts any child scope that requests it.
    return scope.getRootScope();
  }

  @Override
  public PersistentCommunicationPreferences createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    SharedPreferencesWrapper localSharedPreferencesWrapper = targetScope.getInstance(SharedPreferencesWrapper.class, "com.galvidex.common.store.PersistentSettingsName");
    return new PersistentCommunicationPreferences(localSharedPreferencesWrapper);
  }

  /**
   * False, so releasing the scope does not drop the cached instance.
   */
  @Override
  public boolean hasReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasSingletonAnnotation() {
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

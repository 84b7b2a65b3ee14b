/*
 * Builds PersistentRateUsPreferences for Toothpick in the root scope, giving it the wrapper bound
 * under the persistent settings name, and reports the class as singleton-scoped.
 */
package com.galvidex.common.store.preferences.persistent;

import com.galvidex.common.store.SharedPreferencesWrapper;

import toothpick.Factory;
import toothpick.Scope;

public final class PersistentRateUsPreferences__Factory implements Factory<PersistentRateUsPreferences> {

  @Override
  public Scope getTargetScope(Scope scope) {
    return scope.getRootScope();
  }

  @Override
  public PersistentRateUsPreferences createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // The binding is looked up by the qualifier's full class name as a string, so moving or
    // renaming PersistentSettingsName means changing this string too.
    SharedPreferencesWrapper localSharedPreferencesWrapper = targetScope.getInstance(SharedPreferencesWrapper.class, "com.galvidex.common.store.PersistentSettingsName");
    return new PersistentRateUsPreferences(localSharedPreferencesWrapper);
  }

  @Override
  public boolean hasReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasSingletonAnnotation() {
    // Matches the @Singleton on PersistentRateUsPreferences.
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

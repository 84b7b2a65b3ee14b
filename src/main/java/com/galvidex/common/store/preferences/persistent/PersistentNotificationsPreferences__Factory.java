/*
 * Toothpick factory for PersistentNotificationsPreferences. createInstance wraps the wrapper bound
 * under the persistent-settings name in the root scope, and the singleton and scope flags keep one
 * instance there.
 */
package com.galvidex.common.store.preferences.persistent;

import com.galvidex.common.store.SharedPreferencesWrapper;

import toothpick.Factory;
import toothpick.Scope;

public final class PersistentNotificationsPreferences__Factory implements Factory<PersistentNotificationsPreferences> {

  @Override
  public Scope getTargetScope(Scope scope) {
    // The root scope is returned so the instance outlives any narrower scope that requested it.
    return scope.getRootScope();
  }

  @Override
  public PersistentNotificationsPreferences createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // This uses the same persistent-settings name as PersistentDebugPreferences, not the plain
    // settings name. Both therefore share whatever wrapper is bound to it.
    SharedPreferencesWrapper localSharedPreferencesWrapper = targetScope.getInstance(SharedPreferencesWrapper.class, "com.galvidex.common.store.PersistentSettingsName");
    return new PersistentNotificationsPreferences(localSharedPreferencesWrapper);
  }

  @Override
  public boolean hasReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasSingletonAnnotation() {
    // This true flag, together with hasScopeAnnotation, makes Toothpick build the object once and
    // hand out the cached instance afterwards.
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

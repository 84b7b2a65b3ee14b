/*
 * Creates SubscriptionsSharedPreferencesDao for Toothpick, handing it the preferences bound under
 * the SettingsName qualifier.
 */
package com.galvidex.textfree.call.billing;

import com.galvidex.common.store.SettingsName;
import com.galvidex.common.store.SharedPreferencesWrapper;

import toothpick.Factory;
import toothpick.Scope;

public final class SubscriptionsSharedPreferencesDao__Factory implements Factory<SubscriptionsSharedPreferencesDao> {
  @Override
  public SubscriptionsSharedPreferencesDao createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // The name is the SettingsName qualifier's class name, matching the constructor's
    // @SettingsName parameter.
    return new SubscriptionsSharedPreferencesDao(targetScope.getInstance(SharedPreferencesWrapper.class, SettingsName.class.getName()));
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    // Unscoped, so each request builds a new DAO; instances keep no list of their own and read and
    // write it through the preferences.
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

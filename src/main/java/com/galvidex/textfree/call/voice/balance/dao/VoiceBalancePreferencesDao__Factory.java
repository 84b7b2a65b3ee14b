/*
 * Creates a new VoiceBalancePreferencesDao for each injection, handing it the UserPreferences
 * resolved from the requesting scope. With every flag false, Toothpick neither scopes nor caches
 * the DAO, so each injection point holds its own instance.
 */
package com.galvidex.textfree.call.voice.balance.dao;

import toothpick.Factory;
import toothpick.Scope;

public final class VoiceBalancePreferencesDao__Factory implements Factory<VoiceBalancePreferencesDao> {
  @Override
  public VoiceBalancePreferencesDao createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // The lookup starts in the caller's scope and moves to its parents, so a UserPreferences bound
    // in a child scope wins over one in the root.
    com.galvidex.common.store.preferences.UserPreferences param1 = targetScope.getInstance(com.galvidex.common.store.preferences.UserPreferences.class);
    return new VoiceBalancePreferencesDao(param1);
  }

  @Override
  public Scope getTargetScope(Scope scope) {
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

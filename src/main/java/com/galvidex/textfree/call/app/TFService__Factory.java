/*
 * Builds TFService for Toothpick from three root-scope dependencies: the settings-file
 * preferences, the network user info and the logout listener.
 */
package com.galvidex.textfree.call.app;

import toothpick.Factory;
import toothpick.Scope;

public final class TFService__Factory implements Factory<TFService> {
  @Override
  public TFService createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // The preferences come from the binding named after the SettingsName qualifier, not from an
    // unnamed SharedPreferencesWrapper binding.
    return new TFService(
        targetScope.getInstance(com.galvidex.common.store.SharedPreferencesWrapper.class, com.galvidex.common.store.SettingsName.class.getName()),
        targetScope.getInstance(com.galvidex.common.config.PingerNetworkUserInfo.class),
        targetScope.getInstance(logout.LogoutListener.class));
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    // Resolving from the root scope, with the scope and singleton flags below set to true, keeps
    // one shared instance whichever scope asks.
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

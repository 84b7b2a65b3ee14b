/*
 * Builds a RemoteAccountRepository for Toothpick by pulling its five collaborators from the given
 * scope and passing them to the constructor. The annotation flag methods all return false, so
 * Toothpick treats the class as unscoped and keeps no cached copy; each request runs
 * createInstance again.
 */
package com.galvidex.textfree.call.registration.data.repository;

import com.galvidex.common.store.preferences.persistent.PersistentDevicePreferences;
import com.galvidex.common.util.InstallerPackageNameProvider;
import com.galvidex.textfree.call.net.PingerRequestProvider;
import com.galvidex.textfree.call.util.device.DeviceUtils;
import com.galvidex.textfree.call.util.helpers.PingerStringUtils;

import toothpick.Factory;
import toothpick.Scope;

public final class RemoteAccountRepository__Factory implements Factory<com.galvidex.textfree.call.registration.data.repository.RemoteAccountRepository> {
  @Override
  public com.galvidex.textfree.call.registration.data.repository.RemoteAccountRepository createInstance(
      Scope scope) {
    // The target scope is the scope passed in, so each lookup below resolves from wherever the
    // request was made, falling back to that scope's parents.
    Scope targetScope = getTargetScope(scope);
    PingerStringUtils pingerStringUtils = targetScope.getInstance(PingerStringUtils.class);
    DeviceUtils deviceUtils = targetScope.getInstance(DeviceUtils.class);
    PersistentDevicePreferences persistentDevicePreferences = targetScope.getInstance(PersistentDevicePreferences.class);
    PingerRequestProvider pingerRequestProvider = targetScope.getInstance(PingerRequestProvider.class);
    InstallerPackageNameProvider installerPackageNameProvider = targetScope.getInstance(InstallerPackageNameProvider.class);
    // Arguments are positional and must stay in the constructor's parameter order; every
    // dependency is looked up first, so a missing binding fails before any repository exists.
    return new RemoteAccountRepository(pingerStringUtils, deviceUtils, persistentDevicePreferences, pingerRequestProvider, installerPackageNameProvider);
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    // Returning the caller's scope unchanged means the instance is not tied to any particular
    // scope.
    return scope;
  }

  @Override
  public boolean hasProvidesReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasProvidesSingletonAnnotation() {
    return false;
  }

  @Override
  public boolean hasReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasScopeAnnotation() {
    return false;
  }

  @Override
  public boolean hasSingletonAnnotation() {
    return false;
  }
}

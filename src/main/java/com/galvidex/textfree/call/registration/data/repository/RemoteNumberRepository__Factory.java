/*
 * Builds a RemoteNumberRepository for Toothpick from the PingerRequestProvider and
 * PersistentDevicePreferences resolved in the requesting scope.
 */
package com.galvidex.textfree.call.registration.data.repository;

import com.galvidex.common.store.preferences.persistent.PersistentDevicePreferences;
import com.galvidex.textfree.call.net.PingerRequestProvider;

import toothpick.Factory;
import toothpick.Scope;

public final class RemoteNumberRepository__Factory implements Factory<RemoteNumberRepository> {
  @Override
  public RemoteNumberRepository createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // The request provider serves the number search and reservation calls, and the preferences
    // supply the udid sent with a reservation.
    PingerRequestProvider pingerRequestProvider = targetScope.getInstance(PingerRequestProvider.class);
    PersistentDevicePreferences persistentDevicePreferences = targetScope.getInstance(PersistentDevicePreferences.class);
    // The arguments are passed in the constructor's order: request provider, then preferences.
    return new RemoteNumberRepository(pingerRequestProvider, persistentDevicePreferences);
  }

  /**
   * With the caller's scope and all-false flags, nothing is cached and each request gets a new
   * repository.
   */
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

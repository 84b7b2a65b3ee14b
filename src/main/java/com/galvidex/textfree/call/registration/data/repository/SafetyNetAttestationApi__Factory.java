/*
 * Constructs a SafetyNetAttestationApi from a SafetyNet client, a string provider, a stream
 * provider, a clock and a logger, all fetched by type from the requesting scope. Because every
 * annotation flag returns false, Toothpick holds no cached copy and each injection builds a new
 * object.
 */
package com.galvidex.textfree.call.registration.data.repository;

import com.google.android.gms.safetynet.SafetyNetClient;
import com.galvidex.common.logger.PingerLogger;
import com.galvidex.utilities.providers.StreamProvider;
import com.galvidex.utilities.time.SystemTimeProvider;

import toothpick.Factory;
import toothpick.Scope;

import um.StringProvider;

public final class SafetyNetAttestationApi__Factory implements Factory<com.galvidex.textfree.call.registration.data.repository.SafetyNetAttestationApi> {
  @Override
  public com.galvidex.textfree.call.registration.data.repository.SafetyNetAttestationApi createInstance(
      Scope scope) {
    // Resolving against the caller's scope lets a child scope override any of these five bindings.
    Scope targetScope = getTargetScope(scope);
    SafetyNetClient safetyNetClient = targetScope.getInstance(SafetyNetClient.class);
    StringProvider stringProvider = targetScope.getInstance(StringProvider.class);
    StreamProvider streamProvider = targetScope.getInstance(StreamProvider.class);
    SystemTimeProvider systemTimeProvider = targetScope.getInstance(SystemTimeProvider.class);
    // The logger sits in a local named defaultLog but is still looked up by its type alone, with
    // no name qualifier.
    PingerLogger defaultLog = targetScope.getInstance(PingerLogger.class);
    return new SafetyNetAttestationApi(safetyNetClient, stringProvider, streamProvider, systemTimeProvider, defaultLog);
  }

  @Override
  public Scope getTargetScope(Scope scope) {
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

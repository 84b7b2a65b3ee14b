/*
 * Builds an AttestationRepositoryImpl, the class RegistrationModule binds AttestationRepository
 * to, from the SafetyNetAttestationApi in the requesting scope.
 */
package com.galvidex.textfree.call.registration.data.repository;

import com.galvidex.textfree.call.registration.data.repository.SafetyNetAttestationApi;

import toothpick.Factory;
import toothpick.Scope;

public final class AttestationRepositoryImpl__Factory implements Factory<AttestationRepositoryImpl> {
  @Override
  public AttestationRepositoryImpl createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // The attestation API must be resolvable in that scope, and it is the constructor's only
    // argument.
    SafetyNetAttestationApi safetyNetAttestationApi = targetScope.getInstance(SafetyNetAttestationApi.class);
    return new AttestationRepositoryImpl(safetyNetAttestationApi);
  }

  /**
   * With no scope or singleton flags, each injection of AttestationRepository through that binding
   * gets a new object.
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

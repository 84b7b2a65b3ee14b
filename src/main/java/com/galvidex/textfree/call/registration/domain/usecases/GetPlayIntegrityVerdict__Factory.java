/*
 * Builds GetPlayIntegrityVerdict for Toothpick around a single PlayIntegrityClient taken from the
 * requesting scope. All annotation flags are false, so each unbound resolution yields a new use
 * case object.
 */
package com.galvidex.textfree.call.registration.domain.usecases;

import verification.PlayIntegrityClient;

import toothpick.Factory;
import toothpick.Scope;

public final class GetPlayIntegrityVerdict__Factory implements Factory<GetPlayIntegrityVerdict> {
  @Override
  @SuppressWarnings("unchecked")
  public GetPlayIntegrityVerdict createInstance(Scope scope) {
    // With only one dependency, the target scope is resolved and queried in a single expression
    // rather than stored in a local.
    PlayIntegrityClient playIntegrityClient = getTargetScope(scope).getInstance(PlayIntegrityClient.class);
    return new GetPlayIntegrityVerdict(playIntegrityClient);
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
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
  public boolean hasScopeAnnotation() {
    return false;
  }

  @Override
  public boolean hasProvidesReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasSingletonAnnotation() {
    return false;
  }
}

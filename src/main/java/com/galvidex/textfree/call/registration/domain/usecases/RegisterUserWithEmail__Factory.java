/*
 * Builds RegisterUserWithEmail for Toothpick from four values resolved in the requesting scope:
 * the FlavorProfile, an EmailRegistrationRepository, the GetPlayIntegrityVerdict use case and an
 * i0_2 value named "sf.b". They are passed to the constructor in that order. All annotation flags
 * are false, so each unbound resolution produces a fresh instance.
 */
package com.galvidex.textfree.call.registration.domain.usecases;

import com.galvidex.common.bean.FlavorProfile;

import registration.EmailRegistrationRepository;

import kotlinx.coroutines.i0_2;

import toothpick.Factory;
import toothpick.Scope;

public final class RegisterUserWithEmail__Factory implements Factory<RegisterUserWithEmail> {
  @Override
  @SuppressWarnings("unchecked")
  public RegisterUserWithEmail createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    FlavorProfile flavorProfile = targetScope.getInstance(FlavorProfile.class);
    EmailRegistrationRepository emailRegistrationRepository = targetScope.getInstance(EmailRegistrationRepository.class);
    // Without an explicit binding, this lookup builds GetPlayIntegrityVerdict through its own
    // factory, which pulls a PlayIntegrityClient from the same scope.
    GetPlayIntegrityVerdict getPlayIntegrityVerdict = targetScope.getInstance(GetPlayIntegrityVerdict.class);
    // Both the i0_2 type and the "sf.b" name must match a binding; the name alone is not enough.
    i0_2 coroutines = targetScope.getInstance(i0_2.class, "sf.b");
    return new RegisterUserWithEmail(flavorProfile, emailRegistrationRepository, getPlayIntegrityVerdict, coroutines);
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

/*
 * Creates the RegisterAccountWithEmail use case from a flavor profile, a Play Services
 * availability check, attestation and account repositories, and a coroutine dispatcher. All but
 * the dispatcher are resolved by type alone; the dispatcher needs a named binding. No scope or
 * singleton flag is set, so each request yields a new use case.
 */
package com.galvidex.textfree.call.registration.domain.usecases;

import com.galvidex.common.bean.FlavorProfile;
import com.galvidex.textfree.call.util.googleplayservices.domain.usecases.IsGooglePlayServicesAvailable;

import cq.AccountRepository;
import cq.AttestationRepository;

import kotlinx.coroutines.CoroutineDispatcher;

import toothpick.Factory;
import toothpick.Scope;

public final class RegisterAccountWithEmail__Factory implements Factory<com.galvidex.textfree.call.registration.domain.usecases.RegisterAccountWithEmail> {
  @Override
  public com.galvidex.textfree.call.registration.domain.usecases.RegisterAccountWithEmail createInstance(
      Scope scope) {
    // Lookups run against the scope the request came from, since getTargetScope returns it
    // unchanged.
    Scope targetScope = getTargetScope(scope);
    FlavorProfile flavorProfile = targetScope.getInstance(FlavorProfile.class);
    IsGooglePlayServicesAvailable isGooglePlayServicesAvailable = targetScope.getInstance(IsGooglePlayServicesAvailable.class);
    // AttestationRepository and AccountRepository are requested by type only, so each must be
    // resolvable in this scope or its parents, or the lookup fails and no use case is built.
    AttestationRepository attestationRepository = targetScope.getInstance(AttestationRepository.class);
    AccountRepository accountRepository = targetScope.getInstance(AccountRepository.class);
    // This lookup uses the type plus the name "sf.b". Only a binding registered under exactly
    // that name matches, so renaming either side breaks resolution.
    CoroutineDispatcher dispatcherProvider = targetScope.getInstance(CoroutineDispatcher.class, "sf.b");
    // The dispatcher goes in last, matching the constructor's parameter order; the two
    // repositories are distinct types, so swapping them here would not compile.
    return new RegisterAccountWithEmail(flavorProfile, isGooglePlayServicesAvailable, attestationRepository, accountRepository, dispatcherProvider);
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

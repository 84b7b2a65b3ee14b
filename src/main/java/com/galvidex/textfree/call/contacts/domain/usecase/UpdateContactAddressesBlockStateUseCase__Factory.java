/*
 * Creates a new UpdateContactAddressesBlockStateUseCase for each request from an i0_2 named "sf.b"
 * and a ContactAddressBlockRepository, both found in the requesting scope.
 */
package com.galvidex.textfree.call.contacts.domain.usecase;

import kotlinx.coroutines.i0_2;

import repository.ContactAddressBlockRepository;

import toothpick.Factory;
import toothpick.Scope;

public final class UpdateContactAddressesBlockStateUseCase__Factory implements Factory<UpdateContactAddressesBlockStateUseCase> {
  @Override
  @SuppressWarnings("unchecked")
  public UpdateContactAddressesBlockStateUseCase createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // The name is part of the lookup key, so only an i0_2 bound under exactly this name matches; a
    // misspelling here leaves the binding unfound.
    i0_2 param1 = targetScope.getInstance(i0_2.class, "sf.b");
    ContactAddressBlockRepository param2 = targetScope.getInstance(ContactAddressBlockRepository.class);
    return new UpdateContactAddressesBlockStateUseCase(param1, param2);
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    // Nothing is cached; the scope is only the place where lookups start.
    return scope;
  }

  @Override
  public boolean hasReleasableAnnotation() {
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

  @Override
  public boolean hasProvidesSingletonAnnotation() {
    return false;
  }

  @Override
  public boolean hasScopeAnnotation() {
    return false;
  }
}

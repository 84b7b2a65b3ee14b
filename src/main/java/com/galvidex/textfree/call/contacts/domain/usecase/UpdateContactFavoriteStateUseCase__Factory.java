/*
 * Creates a new UpdateContactFavoriteStateUseCase each time one is requested. It gets the
 * CoroutineDispatcher named "sf.b" and the contacts-package ContactRepository from the requesting
 * scope.
 */
package com.galvidex.textfree.call.contacts.domain.usecase;

import kotlinx.coroutines.CoroutineDispatcher;

import contacts.ContactRepository;

import toothpick.Factory;
import toothpick.Scope;

public final class UpdateContactFavoriteStateUseCase__Factory implements Factory<UpdateContactFavoriteStateUseCase> {
  @Override
  @SuppressWarnings("unchecked")
  public UpdateContactFavoriteStateUseCase createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // This asks for a CoroutineDispatcher under "sf.b", not an i0_2 under that name as some
    // sibling factories do, so the two need separate bindings.
    CoroutineDispatcher param1 = targetScope.getInstance(CoroutineDispatcher.class, "sf.b");
    ContactRepository param2 = targetScope.getInstance(ContactRepository.class);
    return new UpdateContactFavoriteStateUseCase(param1, param2);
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
  public boolean hasProvidesReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasSingletonAnnotation() {
    // The class is not a singleton, so Toothpick keeps no instance and builds a new one on each
    // request.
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

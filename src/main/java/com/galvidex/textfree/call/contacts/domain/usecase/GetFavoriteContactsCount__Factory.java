/*
 * Gives each request its own GetFavoriteContactsCount, wrapping the repository.ContactRepository
 * from the requesting scope.
 */
package com.galvidex.textfree.call.contacts.domain.usecase;

import repository.ContactRepository;

import toothpick.Factory;
import toothpick.Scope;

public final class GetFavoriteContactsCount__Factory implements Factory<GetFavoriteContactsCount> {
  @Override
  @SuppressWarnings("unchecked")
  public GetFavoriteContactsCount createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // This is the repository-package ContactRepository, unlike the contacts-package type some
    // sibling use cases take, so a binding for the other type does not satisfy it.
    ContactRepository param1 = targetScope.getInstance(ContactRepository.class);
    return new GetFavoriteContactsCount(param1);
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    // Lookups start from the caller's scope, so a child scope can supply its own repository
    // binding.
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

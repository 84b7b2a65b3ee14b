/*
 * Creates a fresh GetTotalContactsUseCase for each request, handing it the
 * repository.ContactRepository looked up in the scope that asked.
 */
package com.galvidex.textfree.call.contacts.domain.usecase;

import repository.ContactRepository;

import toothpick.Factory;
import toothpick.Scope;

public final class GetTotalContactsUseCase__Factory implements Factory<GetTotalContactsUseCase> {
  @Override
  @SuppressWarnings("unchecked")
  public GetTotalContactsUseCase createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // The lookup is by type only, with no name, and it follows the requesting scope up through its
    // parents.
    ContactRepository param1 = targetScope.getInstance(ContactRepository.class);
    return new GetTotalContactsUseCase(param1);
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

/*
 * Makes a new GetContactsAndFavorites on each request from the contacts-package ContactRepository
 * and a NabContactRowItemConverter found in the requesting scope.
 */
package com.galvidex.textfree.call.contacts.domain.usecase;

import com.galvidex.textfree.call.contacts.domain.NabContactRowItemConverter;

import contacts.ContactRepository;

import toothpick.Factory;
import toothpick.Scope;

public final class GetContactsAndFavorites__Factory implements Factory<GetContactsAndFavorites> {
  @Override
  @SuppressWarnings("unchecked")
  public GetContactsAndFavorites createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    ContactRepository param1 = targetScope.getInstance(ContactRepository.class);
    NabContactRowItemConverter param2 = targetScope.getInstance(NabContactRowItemConverter.class);
    // Arguments go in constructor order, repository first. If either lookup throws, the exception
    // leaves createInstance and nothing is built.
    return new GetContactsAndFavorites(param1, param2);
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

  /**
   * This flag being false, together with no scope annotation, means each injection gets its own
   * instance.
   */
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

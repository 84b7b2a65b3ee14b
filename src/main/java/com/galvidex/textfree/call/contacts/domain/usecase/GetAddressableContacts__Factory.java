/*
 * Supplies a new GetAddressableContacts each time Toothpick asks for one. It is built from the
 * ContactRepository and NabContactRowItemConverter found in the requesting scope, and no instance
 * is kept.
 */
package com.galvidex.textfree.call.contacts.domain.usecase;

import com.galvidex.textfree.call.contacts.domain.NabContactRowItemConverter;

import contacts.ContactRepository;

import toothpick.Factory;
import toothpick.Scope;

public final class GetAddressableContacts__Factory implements Factory<GetAddressableContacts> {
  @Override
  @SuppressWarnings("unchecked")
  public GetAddressableContacts createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // This ContactRepository comes from the contacts package and is a different type from the
    // repository.ContactRepository that some other factories request, so the binding must be for
    // this one.
    ContactRepository param1 = targetScope.getInstance(ContactRepository.class);
    NabContactRowItemConverter param2 = targetScope.getInstance(NabContactRowItemConverter.class);
    return new GetAddressableContacts(param1, param2);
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

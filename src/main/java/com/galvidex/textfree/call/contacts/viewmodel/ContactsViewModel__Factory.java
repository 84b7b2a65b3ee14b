/*
 * Builds ContactsViewModel for Toothpick from the ContactsActionFactory, ContactRepository and
 * GetOrInsertContact bound in the requesting scope. The view model carries no scope or singleton
 * marking, so each lookup gets a new instance.
 */
package com.galvidex.textfree.call.contacts.viewmodel;

import com.galvidex.textfree.call.contacts.domain.usecase.GetOrInsertContact;
import com.galvidex.textfree.call.contacts.viewmodel.factories.ContactsActionFactory;

import contacts.ContactRepository;

import toothpick.Factory;
import toothpick.Scope;

public final class ContactsViewModel__Factory implements Factory<ContactsViewModel> {
  @Override
  public ContactsViewModel createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // Arguments follow the constructor's order. The repository serves pin moves, and
    // GetOrInsertContact serves typed numbers that no row holds.
    return new ContactsViewModel(targetScope.getInstance(ContactsActionFactory.class),
        targetScope.getInstance(ContactRepository.class), targetScope.getInstance(GetOrInsertContact.class));
  }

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

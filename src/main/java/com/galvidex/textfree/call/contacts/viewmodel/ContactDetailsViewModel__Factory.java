/*
 * Builds ContactDetailsViewModel for Toothpick, resolving its four collaborators from the
 * requesting scope: the action factory, the contact DAO, the favourite-state use case and the
 * blocking handler. The view model carries no scope or singleton marking, so each lookup builds a
 * new one.
 */
package com.galvidex.textfree.call.contacts.viewmodel;

import com.galvidex.common.db.main.daos.ContactDao;
import com.galvidex.textfree.call.contacts.ContactBlockingHandler;
import com.galvidex.textfree.call.contacts.domain.usecase.UpdateContactFavoriteStateUseCase;
import com.galvidex.textfree.call.contacts.viewmodel.factories.ContactDetailsActionFactory;

import toothpick.Factory;
import toothpick.Scope;

public final class ContactDetailsViewModel__Factory implements Factory<ContactDetailsViewModel> {
  @Override
  public ContactDetailsViewModel createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // Argument order must follow the constructor: ContactDetailsActionFactory, ContactDao,
    // UpdateContactFavoriteStateUseCase, then ContactBlockingHandler. The four types differ, so a
    // swapped order would not compile.
    return new ContactDetailsViewModel(targetScope.getInstance(ContactDetailsActionFactory.class),
        targetScope.getInstance(ContactDao.class), targetScope.getInstance(UpdateContactFavoriteStateUseCase.class),
        targetScope.getInstance(ContactBlockingHandler.class));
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

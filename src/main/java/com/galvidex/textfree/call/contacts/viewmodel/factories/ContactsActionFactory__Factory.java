/*
 * Lets Toothpick build a ContactsActionFactory, resolving its five use cases and services from the
 * requesting scope. Every annotation flag answers false, so nothing marks the instance as a
 * singleton or releasable, and nothing binds it to a particular scope.
 */
package com.galvidex.textfree.call.contacts.viewmodel.factories;

import com.galvidex.textfree.call.analytics.AnalyticsWrapper;
import com.galvidex.textfree.call.calling.domain.usecases.GetValidatedContactForCalling;
import com.galvidex.textfree.call.contacts.domain.usecase.GetAddressableContacts;
import com.galvidex.textfree.call.contacts.domain.usecase.GetContactsAndFavorites;
import com.galvidex.textfree.call.conversation.domain.usecases.GetValidatedContactForMessaging;

import toothpick.Factory;
import toothpick.Scope;

public final class ContactsActionFactory__Factory implements Factory<ContactsActionFactory> {
  @Override
  public ContactsActionFactory createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // The order must match the constructor's parameters: calling and messaging validators,
    // analytics, the contacts-and-favorites lookup, then the addressable-contacts lookup. Swapping
    // two of them would not compile, because each type differs.
    return new ContactsActionFactory(targetScope.getInstance(GetValidatedContactForCalling.class),
        targetScope.getInstance(GetValidatedContactForMessaging.class), targetScope.getInstance(AnalyticsWrapper.class),
        targetScope.getInstance(GetContactsAndFavorites.class), targetScope.getInstance(GetAddressableContacts.class));
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    // The target scope is simply the scope that made the request.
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

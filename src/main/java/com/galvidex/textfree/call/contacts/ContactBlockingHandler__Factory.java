/*
 * Builds the single ContactBlockingHandler that Toothpick keeps for the app. createInstance takes
 * its five collaborators from the root scope, in the order the constructor takes them, and passes
 * them straight in. The flags below mark the class as a singleton bound to a scope, so that one
 * instance is kept and not rebuilt.
 */
package com.galvidex.textfree.call.contacts;

import com.galvidex.textfree.call.contacts.runnable.GetBlockedContactsRunnable;
import com.galvidex.utilities.network.NetworkUtils;
import com.galvidex.utilities.validation.ValidationUtils;

import repository.ContactRepository;

import toothpick.Factory;
import toothpick.Scope;

public final class ContactBlockingHandler__Factory implements Factory<ContactBlockingHandler> {
  @Override
  @SuppressWarnings("unchecked")
  public ContactBlockingHandler createInstance(Scope scope) {
    // Resolving from the root scope means a binding made only in a child scope is never seen here,
    // even when the request came from that child.
    Scope targetScope = getTargetScope(scope);
    ContactBlockHandlerExecutor param1 = targetScope.getInstance(ContactBlockHandlerExecutor.class);
    ValidationUtils param2 = targetScope.getInstance(ValidationUtils.class);
    NetworkUtils param3 = targetScope.getInstance(NetworkUtils.class);
    ContactRepository param4 = targetScope.getInstance(ContactRepository.class);
    GetBlockedContactsRunnable param5 = targetScope.getInstance(GetBlockedContactsRunnable.class);
    return new ContactBlockingHandler(param1, param2, param3, param4, param5);
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    return scope.getRootScope();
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
    return true;
  }

  @Override
  public boolean hasProvidesSingletonAnnotation() {
    return false;
  }

  @Override
  public boolean hasScopeAnnotation() {
    return true;
  }
}

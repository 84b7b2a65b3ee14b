/*
 * Creates a ContactChangesListener on each request from the MessagingDatabase of the requesting
 * scope. Nothing is cached, so two requests give two listeners with separate observer fields, and
 * stopListening on one leaves the other's flows untouched.
 */
package com.galvidex.textfree.call.contacts;

import toothpick.Factory;
import toothpick.Scope;

public final class ContactChangesListener__Factory implements Factory<ContactChangesListener> {
  @Override
  public ContactChangesListener createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    return new ContactChangesListener(targetScope.getInstance(com.galvidex.common.db.main.MessagingDatabase.class));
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

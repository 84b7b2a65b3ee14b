/*
 * Creates the one ContactSyncHandlerExecutor in the root scope and keeps it, so every user shares
 * its single thread and contact syncs run one after another.
 */
package com.galvidex.textfree.call.contacts;

import toothpick.Factory;
import toothpick.Scope;

public final class ContactSyncHandlerExecutor__Factory implements Factory<ContactSyncHandlerExecutor> {
  @Override
  public ContactSyncHandlerExecutor createInstance(Scope scope) {
    // No scope lookup is needed: the constructor takes no arguments.
    return new ContactSyncHandlerExecutor();
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    return scope.getRootScope();
  }

  @Override
  public boolean hasScopeAnnotation() {
    return true;
  }

  @Override
  public boolean hasSingletonAnnotation() {
    return true;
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

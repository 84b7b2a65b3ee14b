/*
 * Lets Toothpick keep one InboxRequestsListener for the whole app. getTargetScope moves the lookup
 * to the root scope, and the scope and singleton checks return true, so the first instance built
 * is cached there and later injections from any child scope get that same instance.
 */
package com.galvidex.textfree.call.inbox;

import toothpick.Factory;
import toothpick.Scope;

public final class InboxRequestsListener__Factory implements Factory<InboxRequestsListener> {
  @Override
  public InboxRequestsListener createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);

    return new InboxRequestsListener();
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

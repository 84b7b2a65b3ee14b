/*
 * createInstance reads nothing from the scope it gets, since the logger's constructor takes no
 * arguments. getTargetScope still hands that scope back, and the five annotation checks return
 * false, so Toothpick neither caches nor releases the logger and each injection makes a new one.
 */
package com.galvidex.textfree.call.inbox;

import toothpick.Factory;
import toothpick.Scope;

/**
 * Builds InboxIntentTimberLogger for Toothpick; it has no dependencies and is not scoped.
 */
public final class InboxIntentTimberLogger__Factory implements Factory<InboxIntentTimberLogger> {
  @Override
  public InboxIntentTimberLogger createInstance(Scope scope) {
    return new InboxIntentTimberLogger();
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

/*
 * Creates InboxStateReducerFactory for Toothpick with its no-argument constructor. The target
 * scope is the one asked and every scope and singleton flag is false, so each request gets a new
 * instance.
 */
package com.galvidex.textfree.call.inbox.viewmodel.factories;

import toothpick.Factory;
import toothpick.Scope;

/**
 * Builds InboxStateReducerFactory for Toothpick; it has no dependencies and is not scoped.
 */
public final class InboxStateReducerFactory__Factory implements Factory<InboxStateReducerFactory> {
  @Override
  public InboxStateReducerFactory createInstance(Scope scope) {
    // The scope is not read, because the constructor takes nothing from it.
    return new InboxStateReducerFactory();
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

/*
 * Creates a new LocalBlockNumberRepositoryImpl on each request, in the requesting scope. Its
 * constructor takes no arguments and all flags are false, so no instance is cached and separate
 * requests get separate objects.
 */
package com.galvidex.textfree.call.contacts.data.repository;

import toothpick.Factory;
import toothpick.Scope;

public final class LocalBlockNumberRepositoryImpl__Factory implements Factory<LocalBlockNumberRepositoryImpl> {
  @Override
  public LocalBlockNumberRepositoryImpl createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    return new LocalBlockNumberRepositoryImpl();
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

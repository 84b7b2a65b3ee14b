/*
 * Toothpick factory that creates a NabContactRepositoryImpl around a NabContactProvider fetched
 * from the requesting scope. All annotation flags return false, so no instance is shared and each
 * resolution builds a new repository.
 */
package com.galvidex.contacts.database.provider;

import toothpick.Factory;
import toothpick.Scope;

@SuppressWarnings("ALL")
public final class NabContactRepositoryImpl__Factory implements Factory<NabContactRepositoryImpl> {
  @Override
  public NabContactRepositoryImpl createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // Resolved from the caller's scope, so that scope or one of its parents must be able to supply
    // a NabContactProvider.
    NabContactProvider nabContactProvider = targetScope.getInstance(NabContactProvider.class);
    return new NabContactRepositoryImpl(nabContactProvider);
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
  public boolean hasProvidesSingletonAnnotation() {
    return false;
  }

  @Override
  public boolean hasProvidesReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasSingletonAnnotation() {
    return false;
  }
}

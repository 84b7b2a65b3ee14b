/*
 * Builds NabContactNameProvider for Toothpick. The class takes no constructor arguments, so
 * nothing is read from the scope.
 */
package com.galvidex.textfree.call.contacts.domain;

import toothpick.Factory;
import toothpick.Scope;

public final class NabContactNameProvider__Factory implements Factory<NabContactNameProvider> {
  @Override
  public NabContactNameProvider createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    return new NabContactNameProvider();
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
    // False, so Toothpick keeps no shared instance and every lookup constructs a new provider.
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

/*
 * Lets Toothpick build PhoneNumberNormalizer with its empty constructor and keep it as one shared
 * instance. Requests climb to the root scope, and the scope and singleton flags are both true, so
 * that scope caches what it creates.
 */
package com.galvidex.utilities.phonenumber;

import toothpick.Factory;
import toothpick.Scope;

public final class PhoneNumberNormalizer__Factory implements Factory<PhoneNumberNormalizer> {
  @Override
  public PhoneNumberNormalizer createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    return new PhoneNumberNormalizer();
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

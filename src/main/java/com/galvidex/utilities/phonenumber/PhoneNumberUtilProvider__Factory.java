/*
 * Lets Toothpick build PhoneNumberUtilProvider with its empty constructor. The scope passed in is
 * its target and every flag is false, so the validator and utils factories, which look it up in
 * the root scope, each get an instance of their own.
 */
package com.galvidex.utilities.phonenumber;

import toothpick.Factory;
import toothpick.Scope;

public final class PhoneNumberUtilProvider__Factory implements Factory<PhoneNumberUtilProvider> {
  @Override
  public PhoneNumberUtilProvider createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    return new PhoneNumberUtilProvider();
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

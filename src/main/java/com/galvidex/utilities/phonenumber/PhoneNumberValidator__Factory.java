/*
 * Lets Toothpick build PhoneNumberValidator once for the root scope, from the device preferences
 * and a PhoneNumberUtilProvider.
 */
package com.galvidex.utilities.phonenumber;

import toothpick.Factory;
import toothpick.Scope;

public final class PhoneNumberValidator__Factory implements Factory<PhoneNumberValidator> {
  @Override
  public PhoneNumberValidator createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    com.galvidex.utilities.preferences.DefaultDevicePreferences param1 = targetScope.getInstance(com.galvidex.utilities.preferences.DefaultDevicePreferences.class);
    // Both lookups run in the root scope returned by getTargetScope, and neither type is scoped,
    // so each is built new for this validator.
    com.galvidex.utilities.phonenumber.PhoneNumberUtilProvider param2 = targetScope.getInstance(com.galvidex.utilities.phonenumber.PhoneNumberUtilProvider.class);
    return new PhoneNumberValidator(param1, param2);
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    // A request made from a child scope still yields the root's one instance.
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

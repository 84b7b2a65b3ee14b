/*
 * Lets Toothpick build PhoneNumberUtils as a root-scope singleton from seven collaborators.
 * Because getTargetScope returns the root first, every lookup runs there. The validator and the
 * four @Singleton helpers come back as their shared root instances, while the unscoped
 * PhoneNumberUtilProvider and DefaultDevicePreferences are built new for it.
 */
package com.galvidex.utilities.phonenumber;

import toothpick.Factory;
import toothpick.Scope;

public final class PhoneNumberUtils__Factory implements Factory<PhoneNumberUtils> {
  @Override
  public PhoneNumberUtils createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // The arguments are passed in the constructor's parameter order.
    return new PhoneNumberUtils(targetScope.getInstance(PhoneNumberUtilProvider.class), targetScope.getInstance(PhoneNumberValidator.class), targetScope.getInstance(ShortCodeUtils.class), targetScope.getInstance(PhoneNumberNormalizer.class), targetScope.getInstance(com.galvidex.utilities.preferences.DefaultDevicePreferences.class), targetScope.getInstance(VerticalServiceCodeUtils.class), targetScope.getInstance(PhoneNumberFormatter.class));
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

/*
 * Creates a new IsValidPhoneNumberForMessaging for each request from the PhoneNumberValidator and
 * PhoneNumberHelper found in the requesting scope. All five flags are false, so nothing is cached.
 */
package com.galvidex.textfree.call.conversation.domain.usecases;

import com.galvidex.textfree.call.util.helpers.PhoneNumberHelper;
import com.galvidex.utilities.phonenumber.PhoneNumberValidator;

import toothpick.Factory;
import toothpick.Scope;

public final class IsValidPhoneNumberForMessaging__Factory implements Factory<IsValidPhoneNumberForMessaging> {
  @Override
  public IsValidPhoneNumberForMessaging createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // The validator comes before the helper, matching the constructor's parameter order.
    return new IsValidPhoneNumberForMessaging(targetScope.getInstance(PhoneNumberValidator.class),targetScope.getInstance(PhoneNumberHelper.class));
  }

  @Override
  public Scope getTargetScope(Scope scope) {

      return scope;

  }

  @Override
  public boolean hasProvidesReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasProvidesSingletonAnnotation() {
    return false;
  }

  @Override
  public boolean hasReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasScopeAnnotation() {
    return false;
  }

  @Override
  public boolean hasSingletonAnnotation() {
    return false;
  }

}

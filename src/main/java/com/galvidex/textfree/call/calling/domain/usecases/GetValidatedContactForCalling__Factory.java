/*
 * Builds GetValidatedContactForCalling for Toothpick in the requesting scope, a new instance per
 * request.
 */
package com.galvidex.textfree.call.calling.domain.usecases;

import com.galvidex.textfree.call.util.helpers.PhoneNumberHelper;
import com.galvidex.utilities.phonenumber.PhoneNumberValidator;

import toothpick.Factory;
import toothpick.Scope;

public final class GetValidatedContactForCalling__Factory implements Factory<GetValidatedContactForCalling> {
  @Override
  public GetValidatedContactForCalling createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // The validator and the helper are resolved from the target scope and passed in constructor
    // order; the validator checks the number's pattern and emergency numbers, while the helper
    // checks for the user's own number and gives the E.164 form.
    return new GetValidatedContactForCalling(targetScope.getInstance(PhoneNumberValidator.class), targetScope.getInstance(PhoneNumberHelper.class));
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

/*
 * A Toothpick factory that builds a MemberItemConverter through its constructor, passing a
 * PhoneNumberFormatter, a PhoneNumberValidator and a NameHelper, each resolved from the target
 * scope.
 */
package com.galvidex.textfree.call.group.viewmodel.intents;

import com.galvidex.textfree.call.util.helpers.NameHelper;
import com.galvidex.utilities.phonenumber.PhoneNumberFormatter;
import com.galvidex.utilities.phonenumber.PhoneNumberValidator;

import toothpick.Factory;
import toothpick.Scope;

public final class MemberItemConverter__Factory implements Factory<MemberItemConverter> {
  @Override public MemberItemConverter createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    MemberItemConverter memberItemConverter = new MemberItemConverter(targetScope.getInstance(PhoneNumberFormatter.class), targetScope.getInstance(PhoneNumberValidator.class), targetScope.getInstance(NameHelper.class));
    return memberItemConverter;
  }

  /**
   * Returns the requesting scope unchanged, so dependencies come from whichever scope asked.
   */
  @Override public Scope getTargetScope(Scope scope) {
    return scope;
  }

  /**
   * These flags are all false, so Toothpick treats the converter as unscoped and neither caches
   * nor releases it.
   */
  @Override public boolean hasProvidesSingletonAnnotation() {
    return false;
  }

  @Override public boolean hasScopeAnnotation() {
    return false;
  }

  @Override public boolean hasProvidesReleasableAnnotation() {
    return false;
  }

  @Override public boolean hasSingletonAnnotation() {
    return false;
  }

  @Override public boolean hasReleasableAnnotation() {
    return false;
  }
}

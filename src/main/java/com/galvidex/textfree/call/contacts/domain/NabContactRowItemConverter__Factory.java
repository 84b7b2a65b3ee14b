/*
 * Builds NabContactRowItemConverter for Toothpick, handing it the PhoneNumberFormatter bound in
 * the requesting scope. The converter carries no scope or singleton marking, so each lookup gets a
 * new converter around whatever formatter that scope supplies.
 */
package com.galvidex.textfree.call.contacts.domain;

import com.galvidex.utilities.phonenumber.PhoneNumberFormatter;

import toothpick.Factory;
import toothpick.Scope;

public final class NabContactRowItemConverter__Factory implements Factory<NabContactRowItemConverter> {
  @Override
  public NabContactRowItemConverter createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // The formatter comes from the same scope the converter is asked for in.
    return new NabContactRowItemConverter(targetScope.getInstance(PhoneNumberFormatter.class));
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

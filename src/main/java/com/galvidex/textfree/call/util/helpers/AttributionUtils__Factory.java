/*
 * Creates the root-level AttributionUtils from five dependencies. One of them is the AccountUtils
 * that its own factory also places at the root. The true scope and singleton flags let Toothpick
 * hold a single copy in the root scope.
 */
package com.galvidex.textfree.call.util.helpers;

import com.galvidex.common.beans.BaseProfile;
import com.galvidex.utilities.phonenumber.PhoneNumberFormatter;

import toothpick.Factory;
import toothpick.Scope;

import zm.InfoBarSource;

public final class AttributionUtils__Factory implements Factory<AttributionUtils> {
  @Override
  public AttributionUtils createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    PhoneNumberHelper phoneNumberHelper = targetScope.getInstance(PhoneNumberHelper.class);
    BaseProfile baseProfile = targetScope.getInstance(BaseProfile.class);
    // AccountUtils is requested from the root, the same target scope AccountUtils__Factory uses,
    // so the lookup and that binding stay in one scope.
    AccountUtils accountUtils = targetScope.getInstance(AccountUtils.class);
    PhoneNumberFormatter phoneNumberFormatter = targetScope.getInstance(PhoneNumberFormatter.class);
    InfoBarSource infoBarSource = targetScope.getInstance(InfoBarSource.class);
    return new AttributionUtils(phoneNumberHelper, baseProfile, accountUtils, phoneNumberFormatter, infoBarSource);
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    return scope.getRootScope();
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
    return true;
  }

  @Override
  public boolean hasSingletonAnnotation() {
    return true;
  }
}

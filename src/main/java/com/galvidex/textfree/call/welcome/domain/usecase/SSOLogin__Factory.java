/*
 * Builds an SSOLogin for Toothpick's dependency injection. It pulls five collaborators from the
 * scope it is given and passes them straight to the constructor. The flags below all report false,
 * so each request makes a new, unscoped instance.
 */
package com.galvidex.textfree.call.welcome.domain.usecase;

import com.galvidex.common.bean.FlavorProfile;
import com.galvidex.common.store.preferences.persistent.PersistentSSOPreferences;
import com.galvidex.textfree.call.login.domain.usecases.LoginRequestCompletedSuccessfully;
import com.galvidex.textfree.call.registration.domain.usecases.GetPlayIntegrityVerdict;

import captcha.CaptchaClientProvider;

import toothpick.Factory;
import toothpick.Scope;

public final class SSOLogin__Factory implements Factory<SSOLogin> {
  @Override
  public SSOLogin createInstance(Scope scope) {
    // The target scope is the same scope that was passed in, so every dependency is resolved from
    // the caller's scope or its parents.
    Scope toothpickParentScope = getTargetScope(scope);
    FlavorProfile flavorProfile = toothpickParentScope.getInstance(FlavorProfile.class);
    CaptchaClientProvider reCaptchaClientProvider = toothpickParentScope.getInstance(CaptchaClientProvider.class);
    GetPlayIntegrityVerdict getPlayIntegrityVerdict = toothpickParentScope.getInstance(GetPlayIntegrityVerdict.class);
    PersistentSSOPreferences persistentSSOPreferences = toothpickParentScope.getInstance(PersistentSSOPreferences.class);
    LoginRequestCompletedSuccessfully loginRequestCompletedSuccessfully = toothpickParentScope.getInstance(LoginRequestCompletedSuccessfully.class);
    // The arguments must stay in the constructor's parameter order, because the types alone do not
    // check which value goes where.
    return new SSOLogin(flavorProfile, reCaptchaClientProvider, getPlayIntegrityVerdict, persistentSSOPreferences, loginRequestCompletedSuccessfully);
  }

  /**
   * No releasable, singleton or scope annotation is reported, so Toothpick does not cache the
   * result.
   */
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

  @Override
  public boolean hasScopeAnnotation() {
    return false;
  }

  @Override
  public boolean hasSingletonAnnotation() {
    return false;
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
  }
}

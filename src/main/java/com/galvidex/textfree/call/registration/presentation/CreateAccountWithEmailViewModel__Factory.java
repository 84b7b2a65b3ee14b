/*
 * Builds a CreateAccountWithEmailViewModel for Toothpick, resolving its four dependencies from the
 * requesting scope and passing them in constructor order.
 */
package com.galvidex.textfree.call.registration.presentation;

import com.galvidex.textfree.call.registration.domain.usecases.GetReCaptchaToken;
import com.galvidex.textfree.call.registration.domain.usecases.RegisterAccountWithEmail;
import com.galvidex.textfree.call.util.validation.ErrorMessageProvider;
import um.StringProvider;

import toothpick.Factory;
import toothpick.Scope;

public final class CreateAccountWithEmailViewModel__Factory implements Factory<CreateAccountWithEmailViewModel> {
  @Override
  public CreateAccountWithEmailViewModel createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // GetReCaptchaToken and StringProvider are passed on to CreateAccountBaseViewModel, and the
    // other two serve the e-mail check and the account registration in createAccount.
    GetReCaptchaToken getReCaptchaToken = targetScope.getInstance(GetReCaptchaToken.class);
    StringProvider stringProvider = targetScope.getInstance(StringProvider.class);
    ErrorMessageProvider errorMessageProvider = targetScope.getInstance(ErrorMessageProvider.class);
    RegisterAccountWithEmail registerAccountWithEmail = targetScope.getInstance(RegisterAccountWithEmail.class);
    // The arguments are positional, so any change to the constructor's parameters needs the same
    // change here.
    return new CreateAccountWithEmailViewModel(getReCaptchaToken, stringProvider, errorMessageProvider, registerAccountWithEmail);
  }

  /**
   * With the caller's scope and all-false flags, each request builds a new view model, and none is
   * cached here.
   */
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

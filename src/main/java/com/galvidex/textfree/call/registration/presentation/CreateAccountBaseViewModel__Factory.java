/*
 * Builds CreateAccountBaseViewModel from a GetReCaptchaToken use case and a string provider, both
 * taken from the requesting scope; no scoping annotations are reported, so Toothpick does not
 * cache the result.
 */
package com.galvidex.textfree.call.registration.presentation;

import com.galvidex.textfree.call.registration.domain.usecases.GetReCaptchaToken;

import toothpick.Factory;
import toothpick.Scope;

import um.StringProvider;

public final class CreateAccountBaseViewModel__Factory implements Factory<com.galvidex.textfree.call.registration.presentation.CreateAccountBaseViewModel> {
  @Override
  public com.galvidex.textfree.call.registration.presentation.CreateAccountBaseViewModel createInstance(
      Scope scope) {
    // Passing the caller's scope straight through means the view model gets whatever bindings that
    // scope or its parents provide.
    Scope targetScope = getTargetScope(scope);
    GetReCaptchaToken getReCaptchaToken = targetScope.getInstance(GetReCaptchaToken.class);
    StringProvider stringProvider = targetScope.getInstance(StringProvider.class);
    // Argument order follows the constructor: the token use case first, then the string provider.
    return new CreateAccountBaseViewModel(getReCaptchaToken, stringProvider);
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

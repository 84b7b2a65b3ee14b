/*
 * Lets Toothpick build LoginRequestCompletedSuccessfully from the requesting scope: a named
 * settings wrapper and the subscription fetcher, passed in the constructor's order.
 */
package com.galvidex.textfree.call.login.domain.usecases;

import toothpick.Factory;
import toothpick.Scope;

public final class LoginRequestCompletedSuccessfully__Factory implements Factory<LoginRequestCompletedSuccessfully> {
  @Override
  public LoginRequestCompletedSuccessfully createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // The name matches the @SettingsName qualifier on the constructor's preferences parameter. It
    // differs from the SharedPreferencesQualifier name that LoginModule binds to the request_state
    // file, so this lookup returns a different wrapper.
    com.galvidex.common.store.SharedPreferencesWrapper param1 = targetScope.getInstance(com.galvidex.common.store.SharedPreferencesWrapper.class, "com.galvidex.common.store.SettingsName");
    // Used after the user id is written, to fetch the account's subscriptions.
    com.galvidex.textfree.call.subscriptions.domain.usecases.FetchSubscriptions param2 = targetScope.getInstance(com.galvidex.textfree.call.subscriptions.domain.usecases.FetchSubscriptions.class);
    return new LoginRequestCompletedSuccessfully(param1, param2);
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

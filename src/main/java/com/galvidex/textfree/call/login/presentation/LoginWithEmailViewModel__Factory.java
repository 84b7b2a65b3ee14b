package com.galvidex.textfree.call.login.presentation;

import toothpick.Factory;
import toothpick.Scope;

/**
 * Lets Toothpick build the email login screen's view model, fetching each of its ten dependencies
 * from the requesting scope in the constructor's parameter order. getTargetScope returns that
 * scope unchanged, so every lookup starts there.
 */
public final class LoginWithEmailViewModel__Factory implements Factory<LoginWithEmailViewModel> {
  @Override
  public LoginWithEmailViewModel createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // Reads the credential the password manager kept for the app; on an empty store it returns a
    // NoSuchElementException instead of the credential.
    com.galvidex.textfree.call.login.LoginWithPasswordManagerUseCase param1 = targetScope.getInstance(com.galvidex.textfree.call.login.LoginWithPasswordManagerUseCase.class);
    com.galvidex.common.credential.usecase.DeletePasswordManagerCredentialsUseCase param2 = targetScope.getInstance(com.galvidex.common.credential.usecase.DeletePasswordManagerCredentialsUseCase.class);
    com.galvidex.textfree.call.registration.domain.usecases.StoreLocalCredentialsUseCase param3 = targetScope.getInstance(com.galvidex.textfree.call.registration.domain.usecases.StoreLocalCredentialsUseCase.class);
    com.galvidex.textfree.call.analytics.AnalyticsWrapper param4 = targetScope.getInstance(com.galvidex.textfree.call.analytics.AnalyticsWrapper.class);
    com.galvidex.utilities.validation.ValidationUtils param5 = targetScope.getInstance(com.galvidex.utilities.validation.ValidationUtils.class);
    com.galvidex.textfree.call.util.helpers.PhoneNumberHelper param6 = targetScope.getInstance(com.galvidex.textfree.call.util.helpers.PhoneNumberHelper.class);
    // On a successful log in this writes the account settings, writes the user id last so that the
    // app counts as logged in, then requests the user's number and fetches subscriptions.
    com.galvidex.textfree.call.login.domain.usecases.LoginRequestCompletedSuccessfully param7 = targetScope.getInstance(com.galvidex.textfree.call.login.domain.usecases.LoginRequestCompletedSuccessfully.class);
    com.galvidex.textfree.call.switchdeviceanduserauth.SwitchDeviceAndUserAuthRepository param8 = targetScope.getInstance(com.galvidex.textfree.call.switchdeviceanduserauth.SwitchDeviceAndUserAuthRepository.class);
    com.galvidex.textfree.call.util.SystemPropertiesProvider param9 = targetScope.getInstance(com.galvidex.textfree.call.util.SystemPropertiesProvider.class);
    com.galvidex.textfree.call.registration.domain.usecases.GetPlayIntegrityVerdict param10 = targetScope.getInstance(com.galvidex.textfree.call.registration.domain.usecases.GetPlayIntegrityVerdict.class);
    // The ten types all differ, so if the constructor's parameters are reordered this call fails
    // to compile rather than silently swapping arguments.
    return new LoginWithEmailViewModel(param1, param2, param3, param4, param5, param6, param7, param8, param9, param10);
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
  }

  /**
   * Every flag returns false, so Toothpick sees no scope, singleton or releasable annotation on
   * the class.
   */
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

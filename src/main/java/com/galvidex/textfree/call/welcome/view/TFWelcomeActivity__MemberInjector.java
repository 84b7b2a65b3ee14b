/*
 * Fills TFWelcomeActivity's injected fields from a Toothpick scope. It covers navigation, intent
 * factories, dialogs, the view-model factory, SSO login, the reCAPTCHA provider and registration
 * logging. The activity calls it on an instance it already has, so the fields are set after
 * construction and only hold values once inject has run.
 */
package com.galvidex.textfree.call.welcome.view;

import com.galvidex.base.ui.dialog.DialogHelper;
import com.galvidex.base.viewmodel.ViewModelFactory;
import com.galvidex.textfree.call.navigation.RegistrationIntentProvider;
import com.galvidex.textfree.call.onboarding.RegistrationLogFlow;
import com.galvidex.textfree.call.util.helpers.NavigationHelper;
import com.galvidex.textfree.call.welcome.domain.usecase.SSOLogin;

import recaptcha.ReCaptchaClientProvider;

import navigation.HomeNavigation;
import navigation.MainNavigation;

import toothpick.MemberInjector;
import toothpick.Scope;

import login.LoginIntentFactory;

public final class TFWelcomeActivity__MemberInjector implements MemberInjector<TFWelcomeActivity> {
  @Override
  public void inject(TFWelcomeActivity target, Scope scope) {
    // The field is named supportNavigation, but it receives the HomeNavigation binding. Changing
    // the field's type means changing this lookup as well.
    target.supportNavigation = scope.getInstance(HomeNavigation.class);
    target.navigationHelper = scope.getInstance(NavigationHelper.class);
    target.loginIntentFactory = scope.getInstance(LoginIntentFactory.class);
    target.registrationIntentProvider = scope.getInstance(RegistrationIntentProvider.class);
    target.dialogHelper = scope.getInstance(DialogHelper.class);
    target.viewModelFactory = scope.getInstance(ViewModelFactory.class);
    // SSOLogin is resolved through the scope, so its own factory builds a new instance for this
    // activity.
    target.ssoLogin = scope.getInstance(SSOLogin.class);
    target.reCaptchaClientProvider = scope.getInstance(ReCaptchaClientProvider.class);
    target.mainNavigation = scope.getInstance(MainNavigation.class);
    target.registrationLogFlow = scope.getInstance(RegistrationLogFlow.class);
  }
}

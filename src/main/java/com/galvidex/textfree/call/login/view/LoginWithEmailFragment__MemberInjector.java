/*
 * Toothpick member injector that fills the dependency fields of LoginWithEmailFragment from a
 * Scope. inject first runs the PingerFragment injector so inherited fields are set, then assigns
 * each fragment field by asking the scope for an instance of its type. Every lookup here is by
 * class alone except SharedPreferencesWrapper, which is looked up under a name, so the scope must
 * hold a binding for each of these keys before inject is called.
 */
package com.galvidex.textfree.call.login.view;

import com.galvidex.base.util.Analytics2;
import com.galvidex.base.viewmodel.ViewModelFactory;
import com.galvidex.common.bean.FlavorProfile;
import com.galvidex.common.store.SharedPreferencesWrapper;
import com.galvidex.common.store.preferences.ApplicationPreferences;
import com.galvidex.common.store.preferences.persistent.PersistentApplicationPreferences;
import com.galvidex.common.store.preferences.persistent.PersistentOnboardingLoggingPreferences;
import com.galvidex.textfree.call.abtest.AbTestManager;
import com.galvidex.textfree.call.app.TFService;
import com.galvidex.textfree.call.fragments.base.PingerFragment;
import com.galvidex.textfree.call.fragments.base.PingerFragment__MemberInjector;
import com.galvidex.textfree.call.gcm.FCMManager;
import com.galvidex.textfree.call.logging.PingerAdjustLogger;
import com.galvidex.textfree.call.navigation.RegistrationIntentProvider;
import com.galvidex.textfree.call.onboarding.RegistrationLogFlow;
import com.galvidex.textfree.call.util.FirebaseAnalyticsEventsLogger;
import com.galvidex.textfree.call.util.ProfileUpdater;
import com.galvidex.textfree.call.util.helpers.LinkHelper;
import com.galvidex.textfree.call.util.helpers.NavigationHelper;
import com.galvidex.textfree.call.util.helpers.PhoneNumberHelper;
import com.galvidex.textfree.call.util.helpers.SessionHelper;
import com.galvidex.utilities.network.NetworkUtils;
import com.galvidex.utilities.phonenumber.PhoneNumberValidator;
import com.galvidex.utilities.validation.ValidationUtils;

import navigation.MainNavigation;

import toothpick.MemberInjector;
import toothpick.Scope;

import colors.ColorProvider;

public final class LoginWithEmailFragment__MemberInjector implements MemberInjector<LoginWithEmailFragment> {
  /**
   * Injector for the superclass fields, created once with this injector and reused on every inject
   * call.
   */
  private MemberInjector<PingerFragment> superMemberInjector = new PingerFragment__MemberInjector();

  @Override 
  public void inject(LoginWithEmailFragment target, Scope scope) {
    // Superclass fields are filled before the fragment's own, so everything PingerFragment
    // declares is already in place when the fields below are set; without this call the inherited
    // fields would stay unset.
    this.superMemberInjector.inject(target, scope);
    target.sessionHelper = scope.getInstance(SessionHelper.class);
    target.colorProvider = scope.getInstance(ColorProvider.class);
    target.navigationHelper = scope.getInstance(NavigationHelper.class);
    target.profile = scope.getInstance(FlavorProfile.class);
    target.networkUtils = scope.getInstance(NetworkUtils.class);
    target.phoneNumberHelper = scope.getInstance(PhoneNumberHelper.class);
    target.linkHelper = scope.getInstance(LinkHelper.class);
    // The pingerService field receives the scope's TFService binding, so trace it by TFService
    // rather than by the field name.
    target.pingerService = scope.getInstance(TFService.class);
    target.applicationPreferences = scope.getInstance(ApplicationPreferences.class);
    target.phoneNumberValidator = scope.getInstance(PhoneNumberValidator.class);
    target.validationUtils = scope.getInstance(ValidationUtils.class);
    target.firebaseAnalyticsEventsLogger = scope.getInstance(FirebaseAnalyticsEventsLogger.class);
    target.persistentApplicationPreferences = scope.getInstance(PersistentApplicationPreferences.class);
    target.abTestManager = scope.getInstance(AbTestManager.class);
    target.profileUpdater = scope.getInstance(ProfileUpdater.class);
    // loginWithEmailAnalytics gets whatever the scope binds for Analytics2; nothing in this lookup
    // selects a login-specific instance.
    target.loginWithEmailAnalytics = scope.getInstance(Analytics2.class);
    target.registrationIntentProvider = scope.getInstance(RegistrationIntentProvider.class);
    target.viewModelFactory = scope.getInstance(ViewModelFactory.class);
    target.fcmManager = scope.getInstance(FCMManager.class);
    target.pingerAdjustLogger = scope.getInstance(PingerAdjustLogger.class);
    target.persistentOnboardingLoggingPreferences = scope.getInstance(PersistentOnboardingLoggingPreferences.class);
    target.mainNavigation = scope.getInstance(MainNavigation.class);
    target.registrationLogFlow = scope.getInstance(RegistrationLogFlow.class);
    // The second argument is a name that forms part of the lookup key, so only a
    // SharedPreferencesWrapper bound under exactly this qualifier string matches, not an unnamed
    // binding of the same class.
    target.sharedPreferencesWrapper = scope.getInstance(SharedPreferencesWrapper.class, "com.galvidex.common.store.SharedPreferencesQualifier");
  }
}

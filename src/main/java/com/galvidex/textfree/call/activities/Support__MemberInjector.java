/*
 * Fills a Support activity's injected fields from a Toothpick scope. The TFActivity injector runs
 * first, and then each Support field is set from its binding. Most fields are resolved by type
 * alone. The two SharedPreferencesWrapper fields are resolved by name because they share a type.
 */
package com.galvidex.textfree.call.activities;

import com.galvidex.textfree.call.activities.base.TFActivity;
import com.galvidex.textfree.call.activities.base.TFActivity__MemberInjector;

import toothpick.MemberInjector;
import toothpick.Scope;

public final class Support__MemberInjector implements MemberInjector<Support> {
  private MemberInjector<TFActivity> superMemberInjector = new TFActivity__MemberInjector();

  @Override public void inject(Support target, Scope scope) {
    // The base injector has to run first so the inherited TFActivity fields are set before the
    // Support-specific ones. It takes the same scope, so both levels resolve from the same
    // bindings.
    this.superMemberInjector.inject(target, scope);
    target.loggerPreferences = (com.galvidex.common.store.preferences.LoggerPreferences) scope.getInstance(com.galvidex.common.store.preferences.LoggerPreferences.class);
    target.analyticsPreferences = (com.galvidex.common.store.preferences.AnalyticsPreferences) scope.getInstance(com.galvidex.common.store.preferences.AnalyticsPreferences.class);
    // Two different SharedPreferencesWrapper bindings exist, picked by name. This one uses the
    // "com.galvidex.common.store.b" binding.
    target.preferencesWrapper = (com.galvidex.common.store.SharedPreferencesWrapper) scope.getInstance(com.galvidex.common.store.SharedPreferencesWrapper.class, "com.galvidex.common.store.b");
    // The same type under the "com.galvidex.common.store.a" name, so it is a separate binding from
    // preferencesWrapper above. Swapping the names swaps which store each field reads.
    target.persistentPreferencesWrapper = (com.galvidex.common.store.SharedPreferencesWrapper) scope.getInstance(com.galvidex.common.store.SharedPreferencesWrapper.class, "com.galvidex.common.store.a");
    // Each remaining field is resolved by its type only. The assignments are independent of each
    // other, so their order here does not matter.
    target.pingerFileProvider = (com.galvidex.utilities.file.PingerFileProvider) scope.getInstance(com.galvidex.utilities.file.PingerFileProvider.class);
    target.buildTypeUtils = (com.galvidex.textfree.call.util.support.BuildTypeUtils) scope.getInstance(com.galvidex.textfree.call.util.support.BuildTypeUtils.class);
    target.performanceHelper = (com.galvidex.textfree.call.util.helpers.PerformanceHelper) scope.getInstance(com.galvidex.textfree.call.util.helpers.PerformanceHelper.class);
    target.secretMenuHandler = (com.galvidex.textfree.call.util.support.SecretMenuHandler) scope.getInstance(com.galvidex.textfree.call.util.support.SecretMenuHandler.class);
    target.versionProvider = (com.galvidex.textfree.call.util.helpers.VersionProvider) scope.getInstance(com.galvidex.textfree.call.util.helpers.VersionProvider.class);
    target.navigationHelper = (com.galvidex.textfree.call.util.helpers.NavigationHelper) scope.getInstance(com.galvidex.textfree.call.util.helpers.NavigationHelper.class);
    // TFService is resolved with getInstance, so it is obtained as soon as injection runs.
    // BaseApplicationInitializer__MemberInjector instead wraps it in a Lazy.
    target.tfService = (com.galvidex.textfree.call.app.TFService) scope.getInstance(com.galvidex.textfree.call.app.TFService.class);
  }
}

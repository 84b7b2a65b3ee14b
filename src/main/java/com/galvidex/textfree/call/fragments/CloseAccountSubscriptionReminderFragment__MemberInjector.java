/*
 * Injects an existing CloseAccountSubscriptionReminderFragment. The base PingerFragment injector
 * runs first, then the activity starter, analytics wrapper and Play Store navigator are set, each
 * resolved from the scope passed in.
 */
package com.galvidex.textfree.call.fragments;

import toothpick.MemberInjector;
import toothpick.Scope;

public final class CloseAccountSubscriptionReminderFragment__MemberInjector implements MemberInjector<CloseAccountSubscriptionReminderFragment> {
  private MemberInjector<com.galvidex.textfree.call.fragments.base.PingerFragment> superMemberInjector = new com.galvidex.textfree.call.fragments.base.PingerFragment__MemberInjector();

  @Override
  public void inject(CloseAccountSubscriptionReminderFragment target, Scope scope) {
    this.superMemberInjector.inject(target, scope);
    target.setActivityStarter(scope.getInstance(com.galvidex.textfree.call.util.navigation.ActivityStarter.class));
    target.setAnalyticsWrapper(scope.getInstance(com.galvidex.textfree.call.analytics.AnalyticsWrapper.class));
    target.setPlayStoreNavigator(scope.getInstance(com.galvidex.textfree.call.navigation.PlayStoreNavigator.class));
  }
}

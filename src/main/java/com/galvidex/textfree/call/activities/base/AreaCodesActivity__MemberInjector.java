/*
 * Toothpick member injector for AreaCodesActivity. It delegates the inherited fields to the
 * TFActivity injector, then takes the area codes fragment provider and the welcome intent factory
 * from the given scope.
 */
package com.galvidex.textfree.call.activities.base;

import areacodes.AreaCodesFragmentProvider;

import toothpick.MemberInjector;
import toothpick.Scope;

import welcome.WelcomeIntentFactory;

public final class AreaCodesActivity__MemberInjector implements MemberInjector<AreaCodesActivity> {
  private final MemberInjector<TFActivity> superMemberInjector = new TFActivity__MemberInjector();

  @Override
  public void inject(AreaCodesActivity target, Scope scope) {
    superMemberInjector.inject(target, scope);
    target.areaCodesFragmentProvider = scope.getInstance(AreaCodesFragmentProvider.class);
    target.welcomeIntentFactory = scope.getInstance(WelcomeIntentFactory.class);
  }
}

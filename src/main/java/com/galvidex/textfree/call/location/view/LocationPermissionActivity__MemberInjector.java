/*
 * Injects LocationPermissionActivity's welcome intent factory after TFActivity's injector has
 * filled the base activity's fields.
 */
package com.galvidex.textfree.call.location.view;

import com.galvidex.textfree.call.activities.base.TFActivity;
import com.galvidex.textfree.call.activities.base.TFActivity__MemberInjector;

import toothpick.MemberInjector;
import toothpick.Scope;

import welcome.WelcomeIntentFactory;

public final class LocationPermissionActivity__MemberInjector implements MemberInjector<LocationPermissionActivity> {
  private final MemberInjector<TFActivity> superMemberInjector = new TFActivity__MemberInjector();

  @Override
  public void inject(LocationPermissionActivity target, Scope scope) {
    superMemberInjector.inject(target, scope);
    // Looked up in the scope the activity is injected from, after the inherited fields are set.
    target.welcomeIntentFactory = scope.getInstance(WelcomeIntentFactory.class);
  }
}

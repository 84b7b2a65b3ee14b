/*
 * Fills the injected fields of a HomeActivity. The fields it inherits from MainFragmentActivity
 * are filled first through the parent injector, and then its own navigation field is filled from
 * the given scope.
 */
package com.galvidex.textfree.call.home;

import com.galvidex.textfree.call.activities.base.MainFragmentActivity;
import com.galvidex.textfree.call.activities.base.MainFragmentActivity__MemberInjector;

import navigation.HomeNavigation;

import toothpick.MemberInjector;
import toothpick.Scope;

@SuppressWarnings("ALL")
public final class HomeActivity__MemberInjector implements MemberInjector<HomeActivity> {
  private MemberInjector<MainFragmentActivity> superMemberInjector = new MainFragmentActivity__MemberInjector();

  @Override public void inject(HomeActivity target, Scope scope) {
    // If this call were left out, the fields HomeActivity inherits from MainFragmentActivity would
    // stay unset.
    this.superMemberInjector.inject(target, scope);
    target.supportNavigation = scope.getInstance(HomeNavigation.class);
  }

}

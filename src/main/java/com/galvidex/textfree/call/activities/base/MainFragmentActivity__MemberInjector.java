/*
 * MainFragmentActivity has no injected fields of its own, so its member injector only delegates to
 * the TFActivity injector.
 */
package com.galvidex.textfree.call.activities.base;

import toothpick.MemberInjector;
import toothpick.Scope;

public final class MainFragmentActivity__MemberInjector implements MemberInjector<MainFragmentActivity> {
  private final MemberInjector<TFActivity> superMemberInjector = new TFActivity__MemberInjector();

  @Override
  public void inject(MainFragmentActivity target, Scope scope) {
    this.superMemberInjector.inject(target, scope);
  }
}

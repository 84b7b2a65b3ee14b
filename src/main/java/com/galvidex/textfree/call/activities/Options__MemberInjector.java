/*
 * Fills an Options activity's injected fields from a Toothpick scope. The TFActivity injector runs
 * first to set the inherited fields, and then secretMenuHandler is looked up by its type alone.
 */
package com.galvidex.textfree.call.activities;

import com.galvidex.textfree.call.activities.base.TFActivity;
import com.galvidex.textfree.call.activities.base.TFActivity__MemberInjector;

import toothpick.MemberInjector;
import toothpick.Scope;

public final class Options__MemberInjector implements MemberInjector<Options> {
  private MemberInjector<TFActivity> superMemberInjector = new TFActivity__MemberInjector();

  @Override public void inject(Options target, Scope scope) {
    this.superMemberInjector.inject(target, scope);
    target.secretMenuHandler = (com.galvidex.textfree.call.util.support.SecretMenuHandler) scope.getInstance(com.galvidex.textfree.call.util.support.SecretMenuHandler.class);
  }
}

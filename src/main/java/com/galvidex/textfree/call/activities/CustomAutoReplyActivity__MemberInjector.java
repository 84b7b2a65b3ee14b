/*
 * Toothpick member injector for CustomAutoReplyActivity. It delegates the inherited fields to the
 * TFActivity injector, then resolves the reply fragment provider and image helper from the same
 * scope.
 */
package com.galvidex.textfree.call.activities;

import com.galvidex.base.media.helpers.ImageHelper;
import com.galvidex.textfree.call.activities.base.TFActivity;
import com.galvidex.textfree.call.activities.base.TFActivity__MemberInjector;

import providers.CustomReplyFragmentProvider;
import toothpick.MemberInjector;
import toothpick.Scope;

public final class CustomAutoReplyActivity__MemberInjector implements MemberInjector<CustomAutoReplyActivity> {
  private final MemberInjector<TFActivity> superMemberInjector = new TFActivity__MemberInjector();

  @Override
  public void inject(CustomAutoReplyActivity target, Scope scope) {
    // Runs first, so the base fields are set before the subclass's fields.
    superMemberInjector.inject(target, scope);
    target.customReplyFragmentProvider = scope.getInstance(CustomReplyFragmentProvider.class);
    target.imageHelper = scope.getInstance(ImageHelper.class);
  }
}

/*
 * Injects a CustomReplyFragment with PingerFragment's fields first, through the base injector.
 * Then it adds the auto reply preferences, view model factory and out-of-office helper, all taken
 * from the scope passed to inject.
 */
package com.galvidex.textfree.call.fragments;

import com.galvidex.base.viewmodel.ViewModelFactory;
import com.galvidex.common.store.preferences.AutoRepliesPreferences;
import com.galvidex.textfree.call.fragments.base.PingerFragment;
import com.galvidex.textfree.call.fragments.base.PingerFragment__MemberInjector;
import com.galvidex.textfree.call.util.helpers.OutOfOfficeHelper;

import toothpick.MemberInjector;
import toothpick.Scope;

public final class CustomReplyFragment__MemberInjector implements MemberInjector<CustomReplyFragment> {
  /**
   * Built once with this injector; the same base injector instance serves every fragment it
   * injects.
   */
  private final MemberInjector<PingerFragment> superMemberInjector = new PingerFragment__MemberInjector();

  @Override
  public void inject(CustomReplyFragment target, Scope scope) {
    superMemberInjector.inject(target, scope);
    target.autoRepliesPreferences = scope.getInstance(AutoRepliesPreferences.class);
    target.viewModelFactory = scope.getInstance(ViewModelFactory.class);
    target.outOfOfficeHelper = scope.getInstance(OutOfOfficeHelper.class);
  }
}

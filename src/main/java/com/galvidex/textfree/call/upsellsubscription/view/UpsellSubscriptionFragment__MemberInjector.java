/*
 * Fills the upsell subscription fragment's injected fields from a Toothpick scope: first the
 * parent fragment's fields, then its own view model factory.
 */
package com.galvidex.textfree.call.upsellsubscription.view;

import com.galvidex.base.viewmodel.ViewModelFactory;
import com.galvidex.textfree.call.fragments.base.PingerFragment;
import com.galvidex.textfree.call.fragments.base.PingerFragment__MemberInjector;

import toothpick.MemberInjector;
import toothpick.Scope;

public final class UpsellSubscriptionFragment__MemberInjector implements MemberInjector<UpsellSubscriptionFragment> {
  private final MemberInjector<PingerFragment> superMemberInjector = new PingerFragment__MemberInjector();

  @Override
  public void inject(UpsellSubscriptionFragment target, Scope scope) {
    // The parent class's injector fills the inherited fields before the subclass sets its own
    // field.
    superMemberInjector.inject(target, scope);
    target.viewModelFactory = scope.getInstance(ViewModelFactory.class);
  }
}

/*
 * Fills a BrazeUpsellFragment's injected fields from a Toothpick scope: first those declared on
 * BrazePurchaseFragment, through that class's injector, then mainNavigation.
 */
package com.galvidex.textfree.call.upsellsubscription.view;

import com.galvidex.common.dynamic.view.BrazePurchaseFragment;
import com.galvidex.common.dynamic.view.BrazePurchaseFragment__MemberInjector;

import navigation.MainNavigation;

import toothpick.MemberInjector;
import toothpick.Scope;

public final class BrazeUpsellFragment__MemberInjector implements MemberInjector<BrazeUpsellFragment> {
  private final MemberInjector<BrazePurchaseFragment> superMemberInjector = new BrazePurchaseFragment__MemberInjector();

  @Override
  public void inject(BrazeUpsellFragment target, Scope scope) {
    // Superclass fields are set first, so both levels are filled from the same scope.
    superMemberInjector.inject(target, scope);
    target.mainNavigation = scope.getInstance(MainNavigation.class);
  }
}

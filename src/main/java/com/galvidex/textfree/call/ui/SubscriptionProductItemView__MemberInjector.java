/*
 * Toothpick member injector that fills SubscriptionProductItemView's pingerBillingClient field
 * from the given scope; Toothpick runs it when initViews calls inject.
 */
package com.galvidex.textfree.call.ui;

import com.galvidex.textfree.call.billing.PingerBillingClient;

import toothpick.MemberInjector;
import toothpick.Scope;

public final class SubscriptionProductItemView__MemberInjector implements MemberInjector<SubscriptionProductItemView> {
  @Override
  public void inject(SubscriptionProductItemView target, Scope scope) {
    target.pingerBillingClient = scope.getInstance(PingerBillingClient.class);
  }
}

/*
 * Toothpick member injector for PurchaseHandlerActivity. The TFActivity injector fills the
 * inherited fields first, then StartPurchaseUseCase is resolved from the same scope.
 */
package com.galvidex.textfree.call.activities.base;

import com.galvidex.textfree.call.billing.v3.StartPurchaseUseCase;

import toothpick.MemberInjector;
import toothpick.Scope;

public final class PurchaseHandlerActivity__MemberInjector implements MemberInjector<PurchaseHandlerActivity> {
  private final MemberInjector<TFActivity> superMemberInjector = new TFActivity__MemberInjector();

  @Override
  public void inject(PurchaseHandlerActivity target, Scope scope) {
    superMemberInjector.inject(target, scope);
    target.startPurchaseUseCase = scope.getInstance(StartPurchaseUseCase.class);
  }
}

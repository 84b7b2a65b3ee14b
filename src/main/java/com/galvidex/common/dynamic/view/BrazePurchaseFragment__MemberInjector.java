/*
 * Fills the injected fields of a BrazePurchaseFragment from a Toothpick scope: first the
 * PingerFragment fields through that class's injector, then the view model factory, the HTML
 * message action handler and listener, and the Braze instance provider.
 */
package com.galvidex.common.dynamic.view;

import com.galvidex.base.viewmodel.ViewModelFactory;
import com.galvidex.common.braze.BrazeInstanceProvider;
import com.galvidex.common.braze.inapp.html.PingerCustomBrazeHtmlInAppMessageActionListener;
import com.galvidex.common.braze.purchase.PurchaseHtmlInAppMessageActionHandler;
import com.galvidex.textfree.call.fragments.base.PingerFragment;
import com.galvidex.textfree.call.fragments.base.PingerFragment__MemberInjector;

import toothpick.MemberInjector;
import toothpick.Scope;

public final class BrazePurchaseFragment__MemberInjector implements MemberInjector<BrazePurchaseFragment> {
  private final MemberInjector<PingerFragment> superMemberInjector = new PingerFragment__MemberInjector();

  @Override
  public void inject(BrazePurchaseFragment target, Scope scope) {
    // Superclass fields are set first, so these four are written after anything PingerFragment's
    // injection does.
    superMemberInjector.inject(target, scope);
    target.viewModelFactory = scope.getInstance(ViewModelFactory.class);
    target.purchaseHtmlInAppMessageActionHandler = scope.getInstance(PurchaseHtmlInAppMessageActionHandler.class);
    target.htmlInAppMessageActionListener = scope.getInstance(PingerCustomBrazeHtmlInAppMessageActionListener.class);
    target.brazeInstanceProvider = scope.getInstance(BrazeInstanceProvider.class);
  }
}

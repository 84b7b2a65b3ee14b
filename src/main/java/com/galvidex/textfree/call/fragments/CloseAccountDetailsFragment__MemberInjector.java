/*
 * Fills CloseAccountDetailsFragment's injected properties through Toothpick. The PingerFragment
 * injector runs first, so the base fields are set before these. Then each setter receives an
 * instance resolved from the scope passed in. No fragment is created here: the fragment must
 * already exist, and the scope must provide all five types.
 */
package com.galvidex.textfree.call.fragments;

import toothpick.MemberInjector;
import toothpick.Scope;

public final class CloseAccountDetailsFragment__MemberInjector implements MemberInjector<CloseAccountDetailsFragment> {
  private MemberInjector<com.galvidex.textfree.call.fragments.base.PingerFragment> superMemberInjector = new com.galvidex.textfree.call.fragments.base.PingerFragment__MemberInjector();

  @Override
  public void inject(CloseAccountDetailsFragment target, Scope scope) {
    this.superMemberInjector.inject(target, scope);
    target.setAnalyticsWrapper(scope.getInstance(com.galvidex.textfree.call.analytics.AnalyticsWrapper.class));
    target.setNavigationHelper(scope.getInstance(com.galvidex.textfree.call.util.helpers.NavigationHelper.class));
    target.setFeedbackEmailCreator(scope.getInstance(com.galvidex.textfree.call.util.helpers.FeedbackEmailCreator.class));
    target.setPingerLogger(scope.getInstance(com.galvidex.common.logger.PingerLogger.class));
    target.setTextViewLinksCreator(scope.getInstance(com.galvidex.textfree.call.util.ui.TextViewLinksCreator.class));
  }
}

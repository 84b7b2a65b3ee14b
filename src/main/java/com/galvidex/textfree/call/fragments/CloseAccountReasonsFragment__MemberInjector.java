/*
 * Injects an existing CloseAccountReasonsFragment. The PingerFragment injector runs first, then
 * six setters, each fed from the given scope. These cover the reasons view model, dialog and link
 * helpers, network utils, logger and activity starter. A type the scope cannot provide makes the
 * injection fail.
 */
package com.galvidex.textfree.call.fragments;

import toothpick.MemberInjector;
import toothpick.Scope;

public final class CloseAccountReasonsFragment__MemberInjector implements MemberInjector<CloseAccountReasonsFragment> {
  private MemberInjector<com.galvidex.textfree.call.fragments.base.PingerFragment> superMemberInjector = new com.galvidex.textfree.call.fragments.base.PingerFragment__MemberInjector();

  @Override
  public void inject(CloseAccountReasonsFragment target, Scope scope) {
    this.superMemberInjector.inject(target, scope);
    target.setCloseAccountReasonsViewModel(scope.getInstance(com.galvidex.textfree.call.util.ui.CloseAccountReasonsViewModel.class));
    target.setDialogHelper(scope.getInstance(com.galvidex.base.ui.dialog.DialogHelper.class));
    target.setNetworkUtils(scope.getInstance(com.galvidex.utilities.network.NetworkUtils.class));
    target.setLinkHelper(scope.getInstance(com.galvidex.textfree.call.util.helpers.LinkHelper.class));
    target.setPingerLogger(scope.getInstance(com.galvidex.common.logger.PingerLogger.class));
    target.setActivityStarter(scope.getInstance(com.galvidex.textfree.call.util.navigation.ActivityStarter.class));
  }
}

package com.galvidex.textfree.call.activities;

import com.galvidex.textfree.call.activities.base.TFActivity;
import com.galvidex.textfree.call.inbox.usecases.LoadInboxItemsUseCase;

import toothpick.MemberInjector;
import toothpick.Scope;

/**
 * Injects InboxActivity's field after those of TFActivity.
 */
public final class InboxActivity__MemberInjector implements MemberInjector<InboxActivity> {
  private final MemberInjector<TFActivity> superMemberInjector = new com.galvidex.textfree.call.activities.base.TFActivity__MemberInjector();

  @Override
  public void inject(InboxActivity target, Scope scope) {
    superMemberInjector.inject(target, scope);
    target.loadInboxItemsUseCase = scope.getInstance(LoadInboxItemsUseCase.class);
  }
}

/*
 * Toothpick member injector for ConversationActivity. The AdsActivity injector fills the inherited
 * fields first, then each of this screen's five fields is looked up in the given scope by its
 * class.
 */
package com.galvidex.textfree.call.activities;

import rm.AdsActivity;

import toothpick.MemberInjector;
import toothpick.Scope;

/**
 * Injects ConversationActivity's fields after those of AdsActivity.
 */
public final class ConversationActivity__MemberInjector implements MemberInjector<ConversationActivity> {
  private final MemberInjector<AdsActivity> superMemberInjector = new rm.AdsActivity__MemberInjector();

  @Override
  public void inject(ConversationActivity target, Scope scope) {
    // Without this call the fields AdsActivity declares would stay unset, because this injector
    // assigns only ConversationActivity's own fields.
    superMemberInjector.inject(target, scope);
    target.conversationFragmentProvider = scope.getInstance(uo.ConversationFragmentProvider.class);
    target.groupUtils = scope.getInstance(com.galvidex.textfree.call.util.group.GroupUtils.class);
    target.keyboardUtils = scope.getInstance(com.galvidex.utilities.keyboard.KeyboardUtils.class);
    target.requestService = scope.getInstance(com.galvidex.common.messaging.RequestService.class);
    target.visibleConversationCache = scope.getInstance(com.galvidex.textfree.call.conversation.VisibleConversationCache.class);
  }
}

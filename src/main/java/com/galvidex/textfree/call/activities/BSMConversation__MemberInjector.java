/*
 * Toothpick member injector for BSMConversation. It first runs the TFActivity injector on the same
 * target and scope, then fills this screen's three fields from that scope.
 */
package com.galvidex.textfree.call.activities;

import com.galvidex.common.bsms.db.database.BSMRoomDatabase;
import com.galvidex.textfree.call.activities.base.TFActivity;
import com.galvidex.textfree.call.util.SubscriptionProductNavigator;

import toothpick.MemberInjector;
import toothpick.Scope;

/**
 * Injects BSMConversation's fields after those of TFActivity.
 */
public final class BSMConversation__MemberInjector implements MemberInjector<BSMConversation> {
  private final MemberInjector<TFActivity> superMemberInjector = new com.galvidex.textfree.call.activities.base.TFActivity__MemberInjector();

  @Override
  public void inject(BSMConversation target, Scope scope) {
    superMemberInjector.inject(target, scope);
    // Each getInstance looks up the binding in the scope passed in, which TFActivity opens as a
    // child of the application's scope.
    target.bsmRoomDatabase = scope.getInstance(BSMRoomDatabase.class);
    target.subscriptionProductNavigator = scope.getInstance(SubscriptionProductNavigator.class);
    target.conversationIntentProvider = scope.getInstance(com.galvidex.textfree.call.util.navigation.ConversationIntentProvider.class);
  }
}

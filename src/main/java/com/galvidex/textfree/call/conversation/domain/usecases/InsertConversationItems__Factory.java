/*
 * Builds an InsertConversationItems use case from the gateway, two loggers, the flavor profile and
 * notification utilities. It also gets a presenter paired with an unread-items query, once for
 * missed calls and once for incoming messages. Every dependency is resolved in the requesting
 * scope, and since no scope or singleton flag is set, each request produces a new instance.
 */
package com.galvidex.textfree.call.conversation.domain.usecases;

import com.galvidex.common.bean.FlavorProfile;
import com.galvidex.common.logger.PingerLogger;
import com.galvidex.textfree.call.db.textfree.TextfreeGateway;
import com.galvidex.textfree.call.logging.LogUtil;
import com.galvidex.textfree.call.notifications.NotificationUtils;
import com.galvidex.textfree.call.notifications.messages.domain.usecase.GetUnreadIncomingMessages;
import com.galvidex.textfree.call.notifications.missedcall.domain.usecase.GetUnreadMissedCalls;

import com.galvidex.textfree.call.notifications.messages.presentation.MessagesNotificationPresenter;
import com.galvidex.textfree.call.notifications.missedcall.presentation.MissedCallNotificationPresenter;

import toothpick.Factory;
import toothpick.Scope;

public final class InsertConversationItems__Factory implements Factory<InsertConversationItems> {
  @Override
  public InsertConversationItems createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // The two notification pairs follow the constructor's order, missed calls before messages,
    // with each presenter placed directly before the query for its unread items.
    return new InsertConversationItems(targetScope.getInstance(TextfreeGateway.class),targetScope.getInstance(LogUtil.class),targetScope.getInstance(PingerLogger.class),targetScope.getInstance(FlavorProfile.class),targetScope.getInstance(NotificationUtils.class),targetScope.getInstance(MissedCallNotificationPresenter.class),targetScope.getInstance(GetUnreadMissedCalls.class),targetScope.getInstance(MessagesNotificationPresenter.class),targetScope.getInstance(GetUnreadIncomingMessages.class));
  }

  @Override
  public Scope getTargetScope(Scope scope) {

      // Lookups happen in the requesting scope itself, not the root.
      return scope;

  }

  @Override
  public boolean hasProvidesReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasProvidesSingletonAnnotation() {
    return false;
  }

  @Override
  public boolean hasReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasScopeAnnotation() {
    return false;
  }

  @Override
  public boolean hasSingletonAnnotation() {
    return false;
  }

}

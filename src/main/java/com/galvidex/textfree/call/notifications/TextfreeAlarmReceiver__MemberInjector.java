/*
 * Fills a TextfreeAlarmReceiver's notificationManager and tfService fields from the given scope,
 * where NotificationManagerType must be bound to an implementation.
 */
package com.galvidex.textfree.call.notifications;

import com.galvidex.textfree.call.app.TFService;

import toothpick.MemberInjector;
import toothpick.Scope;

public final class TextfreeAlarmReceiver__MemberInjector implements MemberInjector<TextfreeAlarmReceiver> {
  @Override
  public void inject(TextfreeAlarmReceiver target, Scope scope) {
    target.notificationManager = scope.getInstance(NotificationManagerType.class);
    target.tfService = scope.getInstance(TFService.class);
  }
}

/*
 * Wires up a NoButtonsIncomingCallNotification, the largest of these notification factories. It
 * uses thirteen scope lookups: the call notification provider, the info-bar source, Android's
 * NotificationManager and Context, notification channel helpers, intent builders for the call
 * screen and the conversation, pending intents, sound, preferences and crash logging.
 * createInstance fetches each in the constructor's parameter order and constructs the notification
 * in one step, so no object exists with only some of its dependencies. All flag methods return
 * false, so Toothpick treats it as unscoped and creates a new instance on every request.
 */
package com.galvidex.textfree.call.notifications.incomingcall.view;

import android.app.NotificationManager;
import android.content.Context;

import com.galvidex.base.notification.NotificationChannelAttributeProvider;
import com.galvidex.base.util.CrashlyticsLogger;
import com.galvidex.textfree.call.notifications.NotificationChannelIdProvider;
import com.galvidex.textfree.call.notifications.NotificationChannelProvider;
import com.galvidex.textfree.call.notifications.NotificationSoundProvider;
import com.galvidex.textfree.call.notifications.NotificationsSharedPreferences;
import com.galvidex.textfree.call.notifications.call.view.CallNotificationProvider;
import com.galvidex.textfree.call.util.navigation.CallScreenIntentProvider;
import com.galvidex.textfree.call.util.navigation.ConversationIntentProvider;
import com.galvidex.textfree.call.util.providers.PendingIntentProvider;

import toothpick.Factory;
import toothpick.Scope;

import infobar.InfoBarSource;

public final class NoButtonsIncomingCallNotification__Factory implements Factory<NoButtonsIncomingCallNotification> {
  @SuppressWarnings("unchecked")
  @Override
  public NoButtonsIncomingCallNotification createInstance(Scope scope) {

    Scope targetScope = getTargetScope(scope);
    // Unless the scope holds an explicit binding for CallNotificationProvider, asking for it by
    // type makes Toothpick use CallNotificationProvider__Factory. That factory resolves its own
    // nine dependencies from this same scope before this lookup returns.
    CallNotificationProvider paramCallNotificationProvider = (CallNotificationProvider)targetScope.getInstance(CallNotificationProvider.class);
    InfoBarSource paramInfoBarSource = (InfoBarSource)targetScope.getInstance(InfoBarSource.class);
    // NotificationManager is resolved as its own binding; this factory does not derive it from the
    // Context it also receives.
    NotificationManager paramNotificationManager = (NotificationManager)targetScope.getInstance(NotificationManager.class);
    NotificationChannelIdProvider paramNotificationChannelIdProvider = (NotificationChannelIdProvider)targetScope.getInstance(NotificationChannelIdProvider.class);
    CrashlyticsLogger paramCrashlyticsLogger = (CrashlyticsLogger)targetScope.getInstance(CrashlyticsLogger.class);
    Context paramContext = (Context)targetScope.getInstance(Context.class);
    CallScreenIntentProvider paramCallScreenIntentProvider = (CallScreenIntentProvider)targetScope.getInstance(CallScreenIntentProvider.class);
    ConversationIntentProvider paramConversationIntentProvider = (ConversationIntentProvider)targetScope.getInstance(ConversationIntentProvider.class);
    PendingIntentProvider paramPendingIntentProvider = (PendingIntentProvider)targetScope.getInstance(PendingIntentProvider.class);
    NotificationSoundProvider paramNotificationSoundProvider = (NotificationSoundProvider)targetScope.getInstance(NotificationSoundProvider.class);
    NotificationsSharedPreferences paramNotificationsSharedPreferences = (NotificationsSharedPreferences)targetScope.getInstance(NotificationsSharedPreferences.class);
    NotificationChannelProvider paramNotificationChannelProvider = (NotificationChannelProvider)targetScope.getInstance(NotificationChannelProvider.class);
    NotificationChannelAttributeProvider paramNotificationChannelAttributeProvider = (NotificationChannelAttributeProvider)targetScope.getInstance(NotificationChannelAttributeProvider.class);
    // Arguments go in the same order as the lookups above, matching the constructor's thirteen
    // parameters one for one.
    NoButtonsIncomingCallNotification noButtonsIncomingCallNotification = new NoButtonsIncomingCallNotification(paramCallNotificationProvider, paramInfoBarSource, paramNotificationManager, paramNotificationChannelIdProvider, paramCrashlyticsLogger, paramContext, paramCallScreenIntentProvider, paramConversationIntentProvider, paramPendingIntentProvider, paramNotificationSoundProvider, paramNotificationsSharedPreferences, paramNotificationChannelProvider, paramNotificationChannelAttributeProvider);
    return noButtonsIncomingCallNotification;
  }

  @Override
  public boolean hasReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasSingletonAnnotation() {
    return false;
  }

  @Override
  public boolean hasProvidesSingletonAnnotation() {
    return false;
  }

  @Override
  public boolean hasProvidesReleasableAnnotation() {
    return false;
  }

  /**
   * Keeping the caller's scope means the notification's dependencies come from wherever it is
   * requested, not from a scope fixed by annotation.
   */
  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
  }

  @Override
  public boolean hasScopeAnnotation() {
    return false;
  }
}

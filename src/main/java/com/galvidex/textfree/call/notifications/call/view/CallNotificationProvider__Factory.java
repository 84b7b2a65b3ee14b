/*
 * Assembles a CallNotificationProvider from nine dependencies drawn from one Toothpick scope. They
 * are an Android Context, SDK and version checks, providers for remote views, notification
 * builders and sounds, a time source, notification utilities and the account data source.
 * createInstance resolves each in turn and passes them by position, so the order of calls here
 * mirrors the constructor's parameter order. NoButtonsIncomingCallNotification__Factory requests
 * this type. Every flag is false, so each such request runs createInstance again and gets a
 * separate provider.
 */
package com.galvidex.textfree.call.notifications.call.view;

import android.content.Context;

import com.galvidex.textfree.call.notifications.NotificationSoundProvider;
import com.galvidex.textfree.call.notifications.NotificationUtils;
import com.galvidex.textfree.call.util.helpers.VersionProvider;
import com.galvidex.textfree.call.util.providers.NotificationCompatBuilderProvider;
import com.galvidex.textfree.call.util.providers.RemoteViewsProvider;
import com.galvidex.base.util.SdkChecker;
import com.galvidex.utilities.time.SystemTimeProvider;

import account.AccountDataSource;

import toothpick.Factory;
import toothpick.Scope;

public final class CallNotificationProvider__Factory implements Factory<CallNotificationProvider> {
  @SuppressWarnings("unchecked")
  @Override
  public CallNotificationProvider createInstance(Scope scope) {

    Scope targetScope = getTargetScope(scope);
    // Lookups are keyed by class, so this one needs something resolvable for Context itself.
    // PublicNotificationContentProvider__Factory asks for Application instead.
    Context paramContext = (Context)targetScope.getInstance(Context.class);
    SdkChecker paramSdkChecker = (SdkChecker)targetScope.getInstance(SdkChecker.class);
    RemoteViewsProvider paramRemoteViewsProvider = (RemoteViewsProvider)targetScope.getInstance(RemoteViewsProvider.class);
    SystemTimeProvider paramSystemTimeProvider = (SystemTimeProvider)targetScope.getInstance(SystemTimeProvider.class);
    VersionProvider paramVersionProvider = (VersionProvider)targetScope.getInstance(VersionProvider.class);
    NotificationSoundProvider paramNotificationSoundProvider = (NotificationSoundProvider)targetScope.getInstance(NotificationSoundProvider.class);
    NotificationCompatBuilderProvider paramNotificationCompatBuilderProvider = (NotificationCompatBuilderProvider)targetScope.getInstance(NotificationCompatBuilderProvider.class);
    NotificationUtils paramNotificationUtils = (NotificationUtils)targetScope.getInstance(NotificationUtils.class);
    AccountDataSource paramAccountDataSource = (AccountDataSource)targetScope.getInstance(AccountDataSource.class);
    // If any lookup above fails, the exception leaves createInstance before this line, and no
    // provider is built.
    CallNotificationProvider callNotificationProvider = new CallNotificationProvider(paramContext, paramSdkChecker, paramRemoteViewsProvider, paramSystemTimeProvider, paramVersionProvider, paramNotificationSoundProvider, paramNotificationCompatBuilderProvider, paramNotificationUtils, paramAccountDataSource);
    return callNotificationProvider;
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

  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
  }

  @Override
  public boolean hasScopeAnnotation() {
    return false;
  }
}

/*
 * Builds an OngoingCallNotification for Toothpick by resolving its ten collaborators from the
 * requesting scope and passing them straight to the constructor.
 */
package com.galvidex.textfree.call.notifications.ongoingcall.view;

import android.content.Context;
import com.galvidex.base.util.SdkChecker;
import com.galvidex.textfree.call.notifications.NotificationChannelProvider;
import com.galvidex.textfree.call.util.helpers.VersionProvider;
import com.galvidex.textfree.call.util.navigation.CallScreenIntentProvider;
import com.galvidex.textfree.call.util.providers.NotificationCompatBuilderProvider;
import com.galvidex.textfree.call.util.providers.PendingIntentProvider;
import com.galvidex.textfree.call.util.providers.RemoteViewsProvider;
import com.galvidex.textfree.call.volley.VolleyManager;
import com.galvidex.utilities.time.SystemTimeProvider;
import toothpick.Factory;
import toothpick.Scope;

public final class OngoingCallNotification__Factory implements Factory<OngoingCallNotification> {
  @Override
  public OngoingCallNotification createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // The arguments are positional and follow the constructor's parameter order, from Context to
    // NotificationChannelProvider. Adding, removing or reordering a constructor parameter needs
    // the same change here, and every type listed must be resolvable in the requesting scope.
    return new OngoingCallNotification(targetScope.getInstance(Context.class), targetScope.getInstance(CallScreenIntentProvider.class), targetScope.getInstance(PendingIntentProvider.class), targetScope.getInstance(NotificationCompatBuilderProvider.class), targetScope.getInstance(RemoteViewsProvider.class), targetScope.getInstance(VersionProvider.class), targetScope.getInstance(VolleyManager.class), targetScope.getInstance(SdkChecker.class), targetScope.getInstance(SystemTimeProvider.class), targetScope.getInstance(NotificationChannelProvider.class));
  }

  /**
   * Nothing is cached, because the caller's scope and all-false flags give a new notification
   * object per request.
   */
  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
  }

  @Override
  public boolean hasScopeAnnotation() {
    return false;
  }

  @Override
  public boolean hasSingletonAnnotation() {
    return false;
  }

  @Override
  public boolean hasReleasableAnnotation() {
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
}

/*
 * Supplies Toothpick with RefreshNotificationDismissalTimestamp instances, resolving its three
 * dependencies from the requesting scope and passing them in constructor order.
 */
package com.galvidex.textfree.call.notifications;

import toothpick.Factory;
import toothpick.Scope;

public final class RefreshNotificationDismissalTimestamp__Factory implements Factory<RefreshNotificationDismissalTimestamp> {
  @Override
  public RefreshNotificationDismissalTimestamp createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // The order p0, p1, p2 must match the constructor's parameters: user preferences, time
    // provider, then account source. Each lookup fails if the scope chain has no binding for that
    // type, and then no instance is made.
    com.galvidex.common.store.preferences.UserPreferences p0 = targetScope.getInstance(com.galvidex.common.store.preferences.UserPreferences.class);
    com.galvidex.utilities.time.SystemTimeProvider p1 = targetScope.getInstance(com.galvidex.utilities.time.SystemTimeProvider.class);
    account.AccountDataSource p2 = targetScope.getInstance(account.AccountDataSource.class);
    return new RefreshNotificationDismissalTimestamp(p0, p1, p2);
  }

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

/*
 * Builds the brand message model for Toothpick as one root scope singleton, so every user of
 * BsmModel shares one instance.
 */
package com.galvidex.textfree.call.communications;

import toothpick.Factory;
import toothpick.Scope;

public final class PingerBsmModel__Factory implements Factory<PingerBsmModel> {
  @Override
  public PingerBsmModel createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // Ten dependencies go in constructor order, among them the user profile, the brand message
    // gateway, the notification manager, the single thread executor, two preference stores and the
    // request provider.
    return new PingerBsmModel(
        targetScope.getInstance(profile.UserProfile.class),
        targetScope.getInstance(com.galvidex.textfree.call.db.bsm.BSMGateway.class),
        targetScope.getInstance(com.galvidex.textfree.call.notifications.PingerNotificationManager.class),
        targetScope.getInstance(com.galvidex.textfree.call.communications.executor.SingleThreadExecutorService.class),
        targetScope.getInstance(com.galvidex.common.store.preferences.CommunicationPreferences.class),
        targetScope.getInstance(com.galvidex.common.store.preferences.BSMNotificationsPreferences.class),
        targetScope.getInstance(com.galvidex.utilities.date.PingerDateUtils.class),
        targetScope.getInstance(com.galvidex.base.util.CrashlyticsLogger.class),
        targetScope.getInstance(um.StringProvider.class),
        targetScope.getInstance(com.galvidex.pingerrestrequest.PRRRequestProvider.class));
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    // Root scope: a singleton requested from a child scope is still created in and cached by the
    // root, outliving that child.
    return scope.getRootScope();
  }

  @Override
  public boolean hasScopeAnnotation() {
    return true;
  }

  @Override
  public boolean hasSingletonAnnotation() {
    return true;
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

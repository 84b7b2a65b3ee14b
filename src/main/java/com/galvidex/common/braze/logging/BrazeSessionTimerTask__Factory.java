/*
 * The one BrazeSessionTimerTask is built and held in the root scope, made from a CrashlyticsLogger
 * and BrazePreferences. BrazeSessionMonitor's factory asks for it, so the monitor and any other
 * requester share this task.
 */
package com.galvidex.common.braze.logging;

import toothpick.Factory;
import toothpick.Scope;

public final class BrazeSessionTimerTask__Factory implements Factory<BrazeSessionTimerTask> {
  @Override
  public BrazeSessionTimerTask createInstance(Scope scope) {
    // Root target scope: both dependencies are resolved there, and the cached task outlives any
    // child scope that first asked for it.
    Scope targetScope = getTargetScope(scope);
    com.galvidex.base.util.CrashlyticsLogger param1 = targetScope.getInstance(com.galvidex.base.util.CrashlyticsLogger.class);
    com.galvidex.common.store.preferences.BrazePreferences param2 = targetScope.getInstance(com.galvidex.common.store.preferences.BrazePreferences.class);
    return new BrazeSessionTimerTask(param1, param2);
  }

  @Override
  public Scope getTargetScope(Scope scope) {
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

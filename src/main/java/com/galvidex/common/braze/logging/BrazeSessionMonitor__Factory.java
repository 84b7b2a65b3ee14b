/*
 * The one BrazeSessionMonitor is built and held in the root scope, made from the Braze instance, a
 * BrazeSessionTimerTask, BrazePreferences and a java.util.Timer.
 */
package com.galvidex.common.braze.logging;

import toothpick.Factory;
import toothpick.Scope;

public final class BrazeSessionMonitor__Factory implements Factory<BrazeSessionMonitor> {
  @Override
  public BrazeSessionMonitor createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    com.braze.Braze param1 = targetScope.getInstance(com.braze.Braze.class);
    // BrazeSessionTimerTask is itself a root-scope singleton, so the monitor holds the same task
    // that every other requester receives.
    com.galvidex.common.braze.logging.BrazeSessionTimerTask param2 = targetScope.getInstance(com.galvidex.common.braze.logging.BrazeSessionTimerTask.class);
    com.galvidex.common.store.preferences.BrazePreferences param3 = targetScope.getInstance(com.galvidex.common.store.preferences.BrazePreferences.class);
    // Resolved in the root scope, so a Timer or Braze bound only in a child scope would not be
    // used here.
    java.util.Timer param4 = targetScope.getInstance(java.util.Timer.class);
    return new BrazeSessionMonitor(param1, param2, param3, param4);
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

/*
 * Toothpick factory for SupportInfoProvider, a singleton kept in the root scope and built from the
 * application, two preference stores and a session helper.
 */
package com.galvidex.textfree.call.util.providers;

import toothpick.Factory;
import toothpick.Scope;

public final class SupportInfoProvider__Factory implements Factory<SupportInfoProvider> {
  @Override
  public SupportInfoProvider createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // All four dependencies are fetched from the root scope, because getTargetScope returns it, so
    // each must be resolvable there; a binding made only in a child scope is not seen.
    android.app.Application param1 = targetScope.getInstance(android.app.Application.class);
    com.galvidex.common.store.preferences.persistent.PersistentDevicePreferences param2 = targetScope.getInstance(com.galvidex.common.store.preferences.persistent.PersistentDevicePreferences.class);
    com.galvidex.common.store.preferences.ApplicationPreferences param3 = targetScope.getInstance(com.galvidex.common.store.preferences.ApplicationPreferences.class);
    com.galvidex.textfree.call.util.helpers.SessionHelper param4 = targetScope.getInstance(com.galvidex.textfree.call.util.helpers.SessionHelper.class);
    // Arguments are passed by position and must stay in the constructor's order.
    return new SupportInfoProvider(param1, param2, param3, param4);
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    // The root scope together with true scope and singleton flags means one SupportInfoProvider is
    // made on first request and then reused for as long as the root scope lives.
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

  /**
   * It is not marked releasable, so the root scope keeps it once made.
   */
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

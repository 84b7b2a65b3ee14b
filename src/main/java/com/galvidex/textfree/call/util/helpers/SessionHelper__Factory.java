/*
 * Lets Toothpick build a SessionHelper from two unnamed bindings in the requesting scope.
 * UserPreferences gives the phone number, and PersistentApplicationPreferences gives the last
 * login id.
 */
package com.galvidex.textfree.call.util.helpers;

import toothpick.Factory;
import toothpick.Scope;

public final class SessionHelper__Factory implements Factory<SessionHelper> {
  @Override
  public SessionHelper createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    com.galvidex.common.store.preferences.UserPreferences param1 = targetScope.getInstance(com.galvidex.common.store.preferences.UserPreferences.class);
    com.galvidex.common.store.preferences.persistent.PersistentApplicationPreferences param2 = targetScope.getInstance(com.galvidex.common.store.preferences.persistent.PersistentApplicationPreferences.class);
    // The arguments go in the constructor's order. A new SessionHelper per injection holds no
    // session of its own, since it reads the session and login state from the application each
    // time.
    return new SessionHelper(param1, param2);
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

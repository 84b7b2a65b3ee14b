/*
 * Lets Toothpick build NetworkUtils from the Application bound in the scope it is asked in. That
 * scope is the target and every flag is false, so each instance made here is new.
 */
package com.galvidex.utilities.network;

import toothpick.Factory;
import toothpick.Scope;

public final class NetworkUtils__Factory implements Factory<NetworkUtils> {
  @Override
  public NetworkUtils createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // The lookup is by Application rather than Context, so that exact type must be bound.
    android.app.Application param1 = targetScope.getInstance(android.app.Application.class);
    return new NetworkUtils(param1);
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

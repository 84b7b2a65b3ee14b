/*
 * Builds SupportNavigationImpl for Toothpick from three lookups in the requesting scope: an
 * Android Context, an IntentProvider and a SupportClassProvider, passed in that order. All flags
 * are false, so the navigation object is unscoped and created anew per injection.
 */
package com.galvidex.textfree.call.support;

import toothpick.Factory;
import toothpick.Scope;

public final class SupportNavigationImpl__Factory implements Factory<SupportNavigationImpl> {
  @Override
  public SupportNavigationImpl createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // Context is resolved as a plain binding, so the scope or one of its parents must bind one.
    android.content.Context param1 = targetScope.getInstance(android.content.Context.class);
    com.galvidex.utilities.providers.IntentProvider param2 = targetScope.getInstance(com.galvidex.utilities.providers.IntentProvider.class);
    // Requested by type; TFSupportClassProvider has its own factory, but the scope's binding
    // decides which class serves this type.
    support.SupportClassProvider param3 = targetScope.getInstance(support.SupportClassProvider.class);
    return new SupportNavigationImpl(param1, param2, param3);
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

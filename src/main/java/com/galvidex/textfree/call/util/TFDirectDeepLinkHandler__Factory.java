/*
 * Builds a TFDirectDeepLinkHandler for Toothpick with no dependencies. UtilModule binds
 * DeepLinkHandler to this class, so lookups of that interface are served through this factory.
 */
package com.galvidex.textfree.call.util;

import toothpick.Factory;
import toothpick.Scope;

public final class TFDirectDeepLinkHandler__Factory implements Factory<TFDirectDeepLinkHandler> {
  @Override
  public TFDirectDeepLinkHandler createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    return new TFDirectDeepLinkHandler();
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
  }

  /**
   * The handler is unscoped and not a singleton, so each DeepLinkHandler request gets a new
   * instance.
   */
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

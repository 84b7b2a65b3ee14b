/*
 * Toothpick factory for WebServiceErrorManager, which has a no-argument constructor. No flag is
 * set and the target scope is the requesting one, so each request creates a new manager instead of
 * sharing one.
 */
package com.galvidex.textfree.call.errorreports;

import toothpick.Factory;
import toothpick.Scope;

public final class WebServiceErrorManager__Factory implements Factory<WebServiceErrorManager> {
  @Override
  public WebServiceErrorManager createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);

    return new WebServiceErrorManager();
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

/*
 * Supplies Toothpick with LogManagerConnector instances; all five annotation flags are false, so
 * no instance is bound to a scope or kept as a singleton.
 */
package com.galvidex.textfree.call.net.requests.my;

import toothpick.Factory;
import toothpick.Scope;

public final class LogManagerConnector__Factory implements Factory<LogManagerConnector> {
  @Override
  public LogManagerConnector createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // The constructor takes no parameters, so nothing is read from the scope.
    return new LogManagerConnector();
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

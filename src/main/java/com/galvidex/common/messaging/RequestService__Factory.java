/*
 * Builds the RequestService for Toothpick as a singleton of the root scope, so every scope below
 * it shares one listener map and main-thread handler, and listeners registered through any scope
 * receive results delivered through any other.
 */
package com.galvidex.common.messaging;

import toothpick.Factory;
import toothpick.Scope;

public final class RequestService__Factory implements Factory<RequestService> {
  @Override
  public RequestService createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    return new RequestService();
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

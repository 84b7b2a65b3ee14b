/*
 * Toothpick factory for ImpressionMessageMarkerHandler. It builds the handler with its no-argument
 * constructor and places it in the root scope. It flags the handler as scoped and singleton, so
 * that scope keeps one shared instance.
 */
package com.galvidex.textfree.call.adlib.util;

import toothpick.Factory;
import toothpick.Scope;

public final class ImpressionMessageMarkerHandler__Factory implements Factory<ImpressionMessageMarkerHandler> {
  @Override
  public Scope getTargetScope(Scope scope) {
    // Whatever scope asks for the handler, the instance is bound to the root, so child scopes
    // share it.
    return scope.getRootScope();
  }

  @Override
  public ImpressionMessageMarkerHandler createInstance(Scope scope) {
    return new ImpressionMessageMarkerHandler();
  }

  @Override
  public boolean hasProvidesSingletonAnnotation() {
    return false;
  }

  @Override
  public boolean hasProvidesReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasScopeAnnotation() {
    // Together with the singleton flag, this makes Toothpick cache the first created instance in
    // the target scope.
    return true;
  }

  @Override
  public boolean hasSingletonAnnotation() {
    return true;
  }

  @Override
  public boolean hasReleasableAnnotation() {
    // Not releasable, so the cached instance is kept for the life of the root scope.
    return false;
  }
}

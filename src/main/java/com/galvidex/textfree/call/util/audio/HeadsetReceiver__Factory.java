/*
 * Builds a new HeadsetReceiver for Toothpick on each request, with no dependencies and no scope.
 */
package com.galvidex.textfree.call.util.audio;

import toothpick.Factory;
import toothpick.Scope;

public final class HeadsetReceiver__Factory implements Factory<HeadsetReceiver> {
  @Override
  public HeadsetReceiver createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    return new HeadsetReceiver();
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
  }

  /**
   * The receiver is not a singleton, so two injections give two receivers. Each has its own
   * plugged state, which follows only the broadcasts that receiver is registered for.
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

/*
 * Lets Toothpick build StreamProvider, which needs no dependencies, so createInstance ignores the
 * scope. The target is the caller's scope and every flag is false, so each instance is new.
 */
package com.galvidex.utilities.providers;

import toothpick.Factory;
import toothpick.Scope;

public final class StreamProvider__Factory implements Factory<StreamProvider> {
  @Override
  public StreamProvider createInstance(Scope scope) {
    return new StreamProvider();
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

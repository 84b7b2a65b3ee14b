/*
 * Toothpick factory that builds TFPstnStatePriotizerProvider with its no-argument constructor and
 * reports that the class carries no scope, singleton or releasable annotation.
 */
package com.galvidex.textfree.call.util.providers;

import toothpick.Factory;
import toothpick.Scope;

public final class TFPstnStatePriotizerProvider__Factory implements Factory<TFPstnStatePriotizerProvider> {
  @Override
  public TFPstnStatePriotizerProvider createInstance(Scope scope) {
    // Nothing is read from the scope because the constructor takes no dependencies.
    return new TFPstnStatePriotizerProvider();
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    // The instance belongs to whichever scope asks for it.
    return scope;
  }

  @Override
  public boolean hasProvidesReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasProvidesSingletonAnnotation() {
    return false;
  }

  @Override
  public boolean hasReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasScopeAnnotation() {
    return false;
  }

  @Override
  public boolean hasSingletonAnnotation() {
    return false;
  }
}

/*
 * Lets Toothpick make ShortCodeUtils once for the whole app. getTargetScope returns the root
 * scope, and the true scope and singleton flags tell that scope to keep the single instance its
 * empty constructor yields.
 */
package com.galvidex.utilities.phonenumber;

import toothpick.Factory;
import toothpick.Scope;

public final class ShortCodeUtils__Factory implements Factory<ShortCodeUtils> {
  @Override
  public ShortCodeUtils createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    return new ShortCodeUtils();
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

/*
 * Returns a new ShareUtils each time, in the asking scope. The class has no dependencies or fields
 * and builds every share intent anew, so separate instances lose nothing.
 */
package com.galvidex.utilities;

import toothpick.Factory;
import toothpick.Scope;

public final class ShareUtils__Factory implements Factory<ShareUtils> {
  @Override
  public ShareUtils createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    return new ShareUtils();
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

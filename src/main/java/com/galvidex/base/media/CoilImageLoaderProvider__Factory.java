/*
 * Creates CoilImageLoaderProvider for Toothpick. No scope or singleton annotation is reported, so
 * each injection builds a new provider, while the ImageLoader itself is built later, when get() is
 * called.
 */
package com.galvidex.base.media;

import toothpick.Factory;
import toothpick.Scope;

public final class CoilImageLoaderProvider__Factory implements Factory<CoilImageLoaderProvider> {
  @Override
  public CoilImageLoaderProvider createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // The Application is resolved from the requesting scope, since getTargetScope hands that scope
    // back unchanged.
    android.app.Application param1 = targetScope.getInstance(android.app.Application.class);
    return new CoilImageLoaderProvider(param1);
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

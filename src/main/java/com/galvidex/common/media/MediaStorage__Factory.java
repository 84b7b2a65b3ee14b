/*
 * Builds a MediaStorage for Toothpick with no dependencies. Without scope or singleton annotations
 * and targeting the asking scope, each injection gets a fresh instance, which costs little since
 * the class holds no state.
 */
package com.galvidex.common.media;

import toothpick.Factory;
import toothpick.Scope;

public final class MediaStorage__Factory implements Factory<MediaStorage> {
  @Override
  public MediaStorage createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    return new MediaStorage();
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

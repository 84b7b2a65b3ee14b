/*
 * Creates MediaSaver for Toothpick, with the Application taken from the requesting scope. Since no
 * scope, singleton or releasable annotation is reported, Toothpick makes a new MediaSaver for each
 * injection.
 */
package com.galvidex.base.media;

import toothpick.Factory;
import toothpick.Scope;

public final class MediaSaver__Factory implements Factory<MediaSaver> {
  @Override
  public MediaSaver createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    return new MediaSaver(
        targetScope.getInstance(android.app.Application.class)
    );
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

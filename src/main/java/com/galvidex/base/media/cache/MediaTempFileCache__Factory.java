/*
 * Creates MediaTempFileCache for Toothpick. It reports no scope or singleton annotation, so each
 * injection gets its own cache object.
 */
package com.galvidex.base.media.cache;

import toothpick.Factory;
import toothpick.Scope;

public final class MediaTempFileCache__Factory implements Factory<MediaTempFileCache> {
  @Override
  public MediaTempFileCache createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // Dependencies are fetched in constructor order, Application and then TempFileNameProvider,
    // both from the requesting scope. TempFileNameProvider is itself built by its own unscoped
    // factory.
    return new MediaTempFileCache(
        targetScope.getInstance(android.app.Application.class),
        targetScope.getInstance(com.galvidex.base.media.cache.TempFileNameProvider.class)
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

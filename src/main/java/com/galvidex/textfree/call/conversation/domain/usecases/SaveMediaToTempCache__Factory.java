/*
 * Builds a SaveMediaToTempCache for Toothpick from a named dispatcher, a media temp-file cache and
 * a URI provider, all from the given scope. All annotation checks are false, so each call makes a
 * new instance.
 */
package com.galvidex.textfree.call.conversation.domain.usecases;

import toothpick.Factory;
import toothpick.Scope;

public final class SaveMediaToTempCache__Factory implements Factory<SaveMediaToTempCache> {
  @Override
  public SaveMediaToTempCache createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // The dispatcher comes first and is resolved under "di.IoDispatcher". The cache and URI
    // provider are unnamed lookups, passed in the constructor's order.
    return new SaveMediaToTempCache(
        targetScope.getInstance(kotlinx.coroutines.CoroutineDispatcher.class, "di.IoDispatcher"),
        targetScope.getInstance(com.galvidex.base.media.cache.MediaTempFileCache.class),
        targetScope.getInstance(com.galvidex.utilities.providers.UriProvider.class)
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

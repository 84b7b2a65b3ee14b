/*
 * Builds the app-wide VideoUtils singleton in the root scope. It hands the constructor a file
 * handler, a metadata retriever provider, a file provider and the VideoPathGenerator. That
 * generator comes from its own root-scoped singleton factory, so it is shared with every other
 * class that injects it.
 */
package com.galvidex.textfree.call.util.video;

import toothpick.Factory;
import toothpick.Scope;

public final class VideoUtils__Factory implements Factory<VideoUtils> {
  @Override
  public VideoUtils createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    return new VideoUtils(
        targetScope.getInstance(com.galvidex.utilities.file.FileHandler.class),
        targetScope.getInstance(MetadataRetrieverProvider.class),
        targetScope.getInstance(com.galvidex.utilities.providers.FileProvider.class),
        targetScope.getInstance(VideoPathGenerator.class));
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

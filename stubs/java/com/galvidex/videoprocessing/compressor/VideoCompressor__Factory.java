// Stand-in: the factory of the video processing library's compressor stand-in.
package com.galvidex.videoprocessing.compressor;


import toothpick.Factory;
import toothpick.Scope;

public final class VideoCompressor__Factory implements Factory<VideoCompressor> {
  @Override
  public VideoCompressor createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    return new VideoCompressor();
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

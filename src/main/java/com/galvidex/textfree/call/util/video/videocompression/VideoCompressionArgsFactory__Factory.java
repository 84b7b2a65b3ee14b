/*
 * Makes a fresh VideoCompressionArgsFactory on every request, in whichever scope asks for it. The
 * class has no constructor dependencies and every flag below is false, so Toothpick neither scopes
 * nor caches it.
 */
package com.galvidex.textfree.call.util.video.videocompression;


import toothpick.Factory;
import toothpick.Scope;

public final class VideoCompressionArgsFactory__Factory implements Factory<VideoCompressionArgsFactory> {
  @Override
  public VideoCompressionArgsFactory createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    return new VideoCompressionArgsFactory();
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

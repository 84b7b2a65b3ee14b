/*
 * Creates UrlGraphMetadataDownloader for Toothpick, handing it the JsoupPreviewDownloader from the
 * requesting scope. No flag is set, so each request gets a new downloader.
 */
package com.galvidex.textfree.call.linkpreview;

import toothpick.Factory;
import toothpick.Scope;

public final class UrlGraphMetadataDownloader__Factory implements Factory<UrlGraphMetadataDownloader> {
  @Override
  public UrlGraphMetadataDownloader createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // The dependency is resolved from the target scope, which here is just the scope passed in.
    return new UrlGraphMetadataDownloader(
        targetScope.getInstance(com.galvidex.textfree.call.linkpreview.JsoupPreviewDownloader.class)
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

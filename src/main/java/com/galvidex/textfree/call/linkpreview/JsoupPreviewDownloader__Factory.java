/*
 * Builds JsoupPreviewDownloader objects for Toothpick by fetching the Analytics dependency from
 * the requesting scope and passing it to the constructor. All the flag methods report false, so
 * Toothpick caches nothing and each createInstance call yields a fresh downloader.
 */
package com.galvidex.textfree.call.linkpreview;

import com.galvidex.analytics.Analytics;

import toothpick.Factory;
import toothpick.Scope;

public final class JsoupPreviewDownloader__Factory implements Factory<JsoupPreviewDownloader> {
  @Override
  @SuppressWarnings("unchecked")
  public JsoupPreviewDownloader createInstance(Scope scope) {
    // Analytics is looked up in the caller's own scope, because getTargetScope returns its
    // argument unchanged.
    Scope targetScope = getTargetScope(scope);
    Analytics analytics = targetScope.getInstance(Analytics.class);
    return new JsoupPreviewDownloader(analytics);
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
  }

  @Override
  public boolean hasReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasSingletonAnnotation() {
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

  @Override
  public boolean hasScopeAnnotation() {
    return false;
  }
}

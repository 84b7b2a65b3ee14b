/*
 * Creates the app's single VolleyManager in the root scope. That object builds its LruImageCache
 * when it is constructed, so keeping it a singleton there gives every screen one shared image
 * cache instead of one cache each.
 */
package com.galvidex.textfree.call.volley;

import toothpick.Factory;
import toothpick.Scope;

public final class VolleyManager__Factory implements Factory<VolleyManager> {
  @Override
  public VolleyManager createInstance(Scope scope) {
    return new VolleyManager();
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

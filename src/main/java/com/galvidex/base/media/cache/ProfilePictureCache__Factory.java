/*
 * Creates ProfilePictureCache for Toothpick. The constructor takes no arguments, so createInstance
 * never consults the scope, and since every annotation check is false, each injection receives a
 * separate, empty cache object.
 */
package com.galvidex.base.media.cache;

import toothpick.Factory;
import toothpick.Scope;

public final class ProfilePictureCache__Factory implements Factory<ProfilePictureCache> {
  @Override
  public ProfilePictureCache createInstance(Scope scope) {
    return new ProfilePictureCache();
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

/*
 * Lets Toothpick create a LocalGooglePlayServicesRepository, the device-side
 * GooglePlayServicesRepository, through its empty constructor, so nothing is looked up in the
 * scope.
 */
package com.galvidex.textfree.call.util.googleplayservices.data.repository;

import toothpick.Factory;
import toothpick.Scope;

public final class LocalGooglePlayServicesRepository__Factory implements Factory<LocalGooglePlayServicesRepository> {
  @Override
  public LocalGooglePlayServicesRepository createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);

    return new LocalGooglePlayServicesRepository();
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    // The instance lives in the asking scope. Because every annotation flag below is false,
    // Toothpick builds a new one per request rather than reusing one.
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

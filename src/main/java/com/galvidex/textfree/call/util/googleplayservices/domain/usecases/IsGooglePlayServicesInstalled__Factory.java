/*
 * Supplies IsGooglePlayServicesInstalled to Toothpick with the same two inputs as the availability
 * check: the status source and a named dispatcher, both read from whatever scope makes the
 * request.
 */
package com.galvidex.textfree.call.util.googleplayservices.domain.usecases;

import kotlinx.coroutines.CoroutineDispatcher;

import toothpick.Factory;
import toothpick.Scope;

import xr.GooglePlayServicesStatus;

public final class IsGooglePlayServicesInstalled__Factory implements Factory<IsGooglePlayServicesInstalled> {
  @Override
  public IsGooglePlayServicesInstalled createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    GooglePlayServicesStatus googlePlayServicesStatus = targetScope.getInstance(GooglePlayServicesStatus.class);
    // The lookup uses the type plus the name "sf.b", which must match the name used where the
    // dispatcher is bound.
    CoroutineDispatcher coroutineDispatcher = targetScope.getInstance(CoroutineDispatcher.class, "sf.b");
    return new IsGooglePlayServicesInstalled(googlePlayServicesStatus, coroutineDispatcher);
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
  }

  @Override
  public boolean hasProvidesReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasProvidesSingletonAnnotation() {
    return false;
  }

  @Override
  public boolean hasReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasScopeAnnotation() {
    return false;
  }

  /**
   * Every flag is false, so a fresh object may be built on each request.
   */
  @Override
  public boolean hasSingletonAnnotation() {
    return false;
  }
}

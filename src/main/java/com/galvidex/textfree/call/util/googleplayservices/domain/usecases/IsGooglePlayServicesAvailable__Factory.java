/*
 * Builds IsGooglePlayServicesAvailable for Toothpick from a GooglePlayServicesStatus and a
 * coroutine dispatcher, both resolved in the caller's scope. No flag requests caching, so the
 * container is not asked to reuse an instance.
 */
package com.galvidex.textfree.call.util.googleplayservices.domain.usecases;

import kotlinx.coroutines.CoroutineDispatcher;

import toothpick.Factory;
import toothpick.Scope;

import xr.GooglePlayServicesStatus;

public final class IsGooglePlayServicesAvailable__Factory implements Factory<IsGooglePlayServicesAvailable> {
  @Override
  public IsGooglePlayServicesAvailable createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    GooglePlayServicesStatus googlePlayServicesStatus = targetScope.getInstance(GooglePlayServicesStatus.class);
    // The dispatcher is looked up under the name "sf.b", so only a CoroutineDispatcher bound with
    // that exact name satisfies it. An unnamed dispatcher binding is not used.
    CoroutineDispatcher coroutineDispatcher = targetScope.getInstance(CoroutineDispatcher.class, "sf.b");
    return new IsGooglePlayServicesAvailable(googlePlayServicesStatus, coroutineDispatcher);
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

  @Override
  public boolean hasSingletonAnnotation() {
    return false;
  }
}

/*
 * Supplies SafetyNetReCaptchaApi instances by resolving a SafetyNet client, a string provider and
 * an analytics wrapper from the scope passed in and handing them to the constructor in that order.
 */
package com.galvidex.textfree.call.registration.data.repository;

import com.google.android.gms.safetynet.SafetyNetClient;
import com.galvidex.textfree.call.analytics.AnalyticsWrapper;

import toothpick.Factory;
import toothpick.Scope;

import um.StringProvider;

public final class SafetyNetReCaptchaApi__Factory implements Factory<com.galvidex.textfree.call.registration.data.repository.SafetyNetReCaptchaApi> {
  @Override
  public com.galvidex.textfree.call.registration.data.repository.SafetyNetReCaptchaApi createInstance(
      Scope scope) {
    // No scope annotation is reported, so getTargetScope returns the caller's scope and lookups
    // start there.
    Scope targetScope = getTargetScope(scope);
    SafetyNetClient safetyNetClient = targetScope.getInstance(SafetyNetClient.class);
    StringProvider stringProvider = targetScope.getInstance(StringProvider.class);
    AnalyticsWrapper analyticsWrapper = targetScope.getInstance(AnalyticsWrapper.class);
    // A fresh object comes back on each call; the false singleton and releasable flags mean
    // Toothpick does not retain it.
    return new SafetyNetReCaptchaApi(safetyNetClient, stringProvider, analyticsWrapper);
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

/*
 * Builds a ReCaptchaEnterpriseRepository for Toothpick from an InfoBarSource and an
 * AnalyticsWrapper, both resolved from the requesting scope. Every annotation flag returns false,
 * so the repository is not tied to a scope and is rebuilt on each unbound resolution.
 */
package com.galvidex.textfree.call.registration.data.repository;

import com.galvidex.textfree.call.analytics.AnalyticsWrapper;

import infobar.InfoBarSource;

import toothpick.Factory;
import toothpick.Scope;

public final class ReCaptchaEnterpriseRepository__Factory implements Factory<ReCaptchaEnterpriseRepository> {
  @Override
  @SuppressWarnings("unchecked")
  public ReCaptchaEnterpriseRepository createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    InfoBarSource infoBarSource = targetScope.getInstance(InfoBarSource.class);
    AnalyticsWrapper analyticsWrapper = targetScope.getInstance(AnalyticsWrapper.class);
    // The info-bar source is passed first and the analytics wrapper second, matching the fetch
    // order above.
    return new ReCaptchaEnterpriseRepository(infoBarSource, analyticsWrapper);
  }

  /**
   * Lookups happen in the caller's scope, so both dependencies must be bound there or in one of
   * its parents.
   */
  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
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
  public boolean hasScopeAnnotation() {
    return false;
  }

  @Override
  public boolean hasProvidesReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasSingletonAnnotation() {
    return false;
  }
}

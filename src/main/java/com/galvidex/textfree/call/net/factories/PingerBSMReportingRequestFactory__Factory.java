/*
 * Gives Toothpick a new PingerBSMReportingRequestFactory, which implements BsmReportingRequests
 * and has no dependencies, on each lookup.
 */
package com.galvidex.textfree.call.net.factories;

import toothpick.Factory;
import toothpick.Scope;

public final class PingerBSMReportingRequestFactory__Factory implements Factory<PingerBSMReportingRequestFactory> {
  @Override
  public PingerBSMReportingRequestFactory createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);

    return new PingerBSMReportingRequestFactory();
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
  }

  /**
   * No scope or singleton flags: instances are created in the scope asked and never cached.
   */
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

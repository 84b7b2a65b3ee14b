/*
 * Lets Toothpick build PingerNetworkConfig through its empty constructor. Nothing is drawn from
 * the scope, and with every flag false a fresh, unscoped instance comes back each time.
 */
package com.galvidex.common.config;

import toothpick.Factory;
import toothpick.Scope;

public final class PingerNetworkConfig__Factory implements Factory<PingerNetworkConfig> {
  @Override
  public PingerNetworkConfig createInstance(Scope scope) {
    // Sharing is not needed here, because getServerUrl reads the system property again on each
    // call.
    return new PingerNetworkConfig();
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

/*
 * Builds the single CommunicationsTimingAgregator for Toothpick and passes it the logger from the
 * root scope.
 */
package com.galvidex.textfree.call.util.communication;

import toothpick.Factory;
import toothpick.Scope;

public final class CommunicationsTimingAgregator__Factory implements Factory<CommunicationsTimingAgregator> {
  @Override
  public CommunicationsTimingAgregator createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    return new CommunicationsTimingAgregator(targetScope.getInstance(com.galvidex.common.logger.PingerLogger.class));
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    // Sharing one instance in the root scope lets the count and the average cover syncs from every
    // caller. Separate instances would each average only the syncs they were given.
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

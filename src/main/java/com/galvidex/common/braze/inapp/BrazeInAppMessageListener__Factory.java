/*
 * The one BrazeInAppMessageListener is built and kept in the root scope. Every requester,
 * including SetupBraze's factory, gets that instance, so a purchase handler set through
 * setPurchaseInAppMessageHandler is seen by every holder.
 */
package com.galvidex.common.braze.inapp;

import toothpick.Factory;
import toothpick.Scope;

public final class BrazeInAppMessageListener__Factory implements Factory<BrazeInAppMessageListener> {
  @Override
  public BrazeInAppMessageListener createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // No arguments: the purchase handler is attached afterwards, not at construction.
    return new BrazeInAppMessageListener();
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

/*
 * Builds a LocalVideoChecker for Toothpick from the BSM gateway, the Textfree gateway and the file
 * handler, all resolved in the requesting scope. Every flag method returns false, so the factory
 * declares no scope, singleton or releasable binding.
 */
package com.galvidex.textfree.call.util;

import com.galvidex.textfree.call.db.bsm.BSMGateway;
import com.galvidex.textfree.call.db.textfree.TextfreeGateway;
import com.galvidex.utilities.file.FileHandler;

import toothpick.Factory;
import toothpick.Scope;

public final class LocalVideoChecker__Factory implements Factory<LocalVideoChecker> {
  @Override
  public LocalVideoChecker createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // Both database gateways and the file handler are looked up each time this runs and are passed
    // in constructor order.
    return new LocalVideoChecker(targetScope.getInstance(BSMGateway.class), targetScope.getInstance(TextfreeGateway.class), targetScope.getInstance(FileHandler.class));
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

/*
 * Creates a BulkEditConfigurationProvider for each request, in the scope that asks. No scope or
 * singleton flag is set, so nothing is cached, and the no-argument constructor needs nothing from
 * the scope.
 */
package com.galvidex.textfree.call.configuration;

import toothpick.Factory;
import toothpick.Scope;

public final class BulkEditConfigurationProvider__Factory implements Factory<BulkEditConfigurationProvider> {
  @Override
  public BulkEditConfigurationProvider createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);

    return new BulkEditConfigurationProvider();
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    // The requesting scope itself, not the root.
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

/*
 * Creates LocalProductDao for Toothpick; its constructor takes no dependencies.
 */
package com.galvidex.textfree.call.billing;

import toothpick.Factory;
import toothpick.Scope;

public final class LocalProductDao__Factory implements Factory<LocalProductDao> {
  @Override
  public LocalProductDao createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    return new LocalProductDao();
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    // With every flag false, Toothpick caches nothing and builds a new DAO for each request; the
    // DAO holds no state and only reads the BillingProduct enum.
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

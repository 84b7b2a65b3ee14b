/*
 * Builds a RemoteProductRepository for Toothpick, and because the class takes no arguments,
 * nothing is resolved from the scope.
 */
package com.galvidex.textfree.call.purchases.data.repository;

import toothpick.Factory;
import toothpick.Scope;

public final class RemoteProductRepository__Factory implements Factory<RemoteProductRepository> {
  @Override
  public RemoteProductRepository createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    return new RemoteProductRepository();
  }

  /**
   * With the caller's scope and every flag false, Toothpick keeps no instance and calls
   * createInstance again for each request.
   */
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

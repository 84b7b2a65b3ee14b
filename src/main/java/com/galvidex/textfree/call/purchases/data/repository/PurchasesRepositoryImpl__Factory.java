/*
 * Builds a PurchasesRepositoryImpl for Toothpick from the PurchasesApi and PurchasesDao resolved
 * in the requesting scope.
 */
package com.galvidex.textfree.call.purchases.data.repository;

import toothpick.Factory;
import toothpick.Scope;

public final class PurchasesRepositoryImpl__Factory implements Factory<PurchasesRepositoryImpl> {
  @Override
  public PurchasesRepositoryImpl createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // Both dependencies are interfaces, so the scope needs a binding for each. The order param1
    // then param2 matches the constructor's api-then-dao order.
    com.galvidex.textfree.call.purchases.data.repository.PurchasesApi param1 = targetScope.getInstance(com.galvidex.textfree.call.purchases.data.repository.PurchasesApi.class);
    com.galvidex.textfree.call.purchases.data.repository.PurchasesDao param2 = targetScope.getInstance(com.galvidex.textfree.call.purchases.data.repository.PurchasesDao.class);
    return new PurchasesRepositoryImpl(param1, param2);
  }

  /**
   * With the caller's scope and all flags false, each request gets a new repository.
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

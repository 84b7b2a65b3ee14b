/*
 * Builds a PRRPurchasesApi for Toothpick with the PRRRequestProvider found in the requesting
 * scope.
 */
package com.galvidex.textfree.call.purchases.data.net;

import toothpick.Factory;
import toothpick.Scope;

public final class PRRPurchasesApi__Factory implements Factory<PRRPurchasesApi> {
  @Override
  public PRRPurchasesApi createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // The request provider must be resolvable in that scope, and it is the constructor's only
    // argument.
    com.galvidex.pingerrestrequest.PRRRequestProvider param1 = targetScope.getInstance(com.galvidex.pingerrestrequest.PRRRequestProvider.class);
    return new PRRPurchasesApi(param1);
  }

  /**
   * With no flags and the caller's scope, nothing is cached and each request gets a new API
   * object.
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

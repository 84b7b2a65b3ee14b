/*
 * Builds an SSORepositoryImpl for Toothpick from a request provider, an error convertor, a
 * parameter provider and a dispatcher, all taken from the given scope. Every request gets a new,
 * unscoped instance.
 */
package com.galvidex.textfree.call.welcome.repository;

import com.galvidex.pingerrestrequest.PRRRequestProvider;

import kotlinx.coroutines.i0_2;

import toothpick.Factory;
import toothpick.Scope;

public final class SSORepositoryImpl__Factory implements Factory<SSORepositoryImpl> {
  @Override
  public SSORepositoryImpl createInstance(Scope scope) {
    Scope toothpickParentScope = getTargetScope(scope);
    PRRRequestProvider pRRRequestProvider = toothpickParentScope.getInstance(PRRRequestProvider.class);
    SSOResponseErrorConvertor sSOResponseErrorConvertor = toothpickParentScope.getInstance(SSOResponseErrorConvertor.class);
    SSOParamProvider sSOParamProvider = toothpickParentScope.getInstance(SSOParamProvider.class);
    // The dispatcher is looked up by type and by the name "sf.b". An i0_2 binding without that
    // name will not satisfy this lookup.
    i0_2 dispatcher = toothpickParentScope.getInstance(i0_2.class, "sf.b");
    return new SSORepositoryImpl(pRRRequestProvider, sSOResponseErrorConvertor, sSOParamProvider, dispatcher);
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

  @Override
  public boolean hasScopeAnnotation() {
    return false;
  }

  @Override
  public boolean hasSingletonAnnotation() {
    return false;
  }

  /**
   * Resolution happens in the caller's own scope, not in a narrower one.
   */
  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
  }
}

/*
 * Builds ClearExpiredBSM for Toothpick from a BSMGateway and an i0_2 instance, both fetched from
 * the given scope.
 */
package com.galvidex.textfree.call.bsms;

import com.galvidex.textfree.call.db.bsm.BSMGateway;

import kotlinx.coroutines.i0_2;

import toothpick.Factory;
import toothpick.Scope;

public final class ClearExpiredBSM__Factory implements Factory<ClearExpiredBSM> {
  @Override
  @SuppressWarnings("unchecked")
  public ClearExpiredBSM createInstance(Scope scope) {
    // The i0_2 argument is requested under the name "sf.b". Only a binding registered with that
    // exact name satisfies it, not an unnamed binding of the same type.
    com.galvidex.textfree.call.bsms.ClearExpiredBSM target = new com.galvidex.textfree.call.bsms.ClearExpiredBSM(getTargetScope(scope).getInstance(BSMGateway.class), getTargetScope(scope).getInstance(i0_2.class, "sf.b"));
    return target;
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
  }

  /**
   * Every flag returns false, so no scope, singleton or releasable annotation is declared.
   */
  @Override
  public boolean hasProvidesReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasProvidesSingletonAnnotation() {
    return false;
  }

  @Override
  public boolean hasReleasableAnnotation() {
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
}

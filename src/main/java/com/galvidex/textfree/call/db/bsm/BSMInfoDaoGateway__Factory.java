/*
 * Builds a BSMInfoDaoGateway from four instances found in the caller's scope: the BSM database,
 * the cursor controller, the core database handler and the request service.
 */
package com.galvidex.textfree.call.db.bsm;

import toothpick.Factory;
import toothpick.Scope;

public final class BSMInfoDaoGateway__Factory implements Factory<BSMInfoDaoGateway> {
  @Override
  public BSMInfoDaoGateway createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // All flags are false, so Toothpick caches nothing and each call makes a new gateway.
    return new BSMInfoDaoGateway(targetScope.getInstance(BSMDatabase.class),
        targetScope.getInstance(com.galvidex.textfree.call.util.coredb.CursorController.class),
        targetScope.getInstance(com.galvidex.textfree.call.util.coredb.CoreDbHandler.class),
        targetScope.getInstance(com.galvidex.common.messaging.RequestService.class));
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    // The caller's own scope; getInstance searches it and then its parents.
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

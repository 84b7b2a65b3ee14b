/*
 * Builds the BSMGateway for Toothpick: createInstance resolves the brand-message Room database and
 * the date utility, and the scope and singleton flags let Toothpick keep one gateway for the whole
 * app.
 */
package com.galvidex.textfree.call.db.bsm;

import toothpick.Factory;
import toothpick.Scope;

public final class BSMGateway__Factory implements Factory<BSMGateway> {
  @Override
  public BSMGateway createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    return new BSMGateway(targetScope.getInstance(com.galvidex.common.bsms.db.database.BSMRoomDatabase.class),
        targetScope.getInstance(com.galvidex.utilities.date.PingerDateUtils.class));
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    // The root scope, so the single instance outlives any child scope that asked for it.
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

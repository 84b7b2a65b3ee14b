/*
 * Lets Toothpick build a DataWarehouseLogUtil. createInstance pulls a PingerLogger from the
 * requesting scope, since getTargetScope returns it unchanged, and passes it to the constructor;
 * the util writes its rate-us messages through that logger.
 */
package com.galvidex.textfree.call.logging;

import com.galvidex.common.logger.PingerLogger;
import toothpick.Factory;
import toothpick.Scope;

public final class DataWarehouseLogUtil__Factory implements Factory<DataWarehouseLogUtil> {
  @Override
  public DataWarehouseLogUtil createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    PingerLogger arg0 = targetScope.getInstance(PingerLogger.class);
    return new DataWarehouseLogUtil(arg0);
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
  }

  /**
   * Every flag returns false, so Toothpick sees no scope, singleton or releasable annotation on
   * the class.
   */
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

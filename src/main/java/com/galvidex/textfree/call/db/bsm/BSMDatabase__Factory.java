/*
 * Builds a BSMDatabase for Toothpick. It resolves the BSMRoomDatabase and SystemTimeProvider from
 * the requesting scope and passes them in constructor order.
 */
package com.galvidex.textfree.call.db.bsm;

import toothpick.Factory;
import toothpick.Scope;

public final class BSMDatabase__Factory implements Factory<BSMDatabase> {
  @Override
  public BSMDatabase createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // DataModule binds BSMRoomDatabase as a provided singleton. Resolved from the scope holding
    // that module, every BSMDatabase made here wraps the same Room database. Each BSMDatabase is
    // still new and keeps its own open/close state.
    return new BSMDatabase(targetScope.getInstance(com.galvidex.common.bsms.db.database.BSMRoomDatabase.class),
        targetScope.getInstance(com.galvidex.utilities.time.SystemTimeProvider.class));
  }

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

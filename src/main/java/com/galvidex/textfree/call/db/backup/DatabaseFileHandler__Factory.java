/*
 * Builds a DatabaseFileHandler for Toothpick with its argument-free constructor. It takes nothing
 * from the scope.
 */
package com.galvidex.textfree.call.db.backup;

import toothpick.Factory;
import toothpick.Scope;

public final class DatabaseFileHandler__Factory implements Factory<DatabaseFileHandler> {
  @Override
  public DatabaseFileHandler createInstance(Scope scope) {
    return new DatabaseFileHandler();
  }

  /**
   * All flags are false, so no instance is kept and each injection makes a new handler.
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

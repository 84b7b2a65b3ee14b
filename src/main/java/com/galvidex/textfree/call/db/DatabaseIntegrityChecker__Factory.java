/*
 * Builds a DatabaseIntegrityChecker for Toothpick. Its constructor takes no arguments, so nothing
 * is resolved from the scope.
 */
package com.galvidex.textfree.call.db;

import toothpick.Factory;
import toothpick.Scope;

public final class DatabaseIntegrityChecker__Factory implements Factory<DatabaseIntegrityChecker> {
  @Override
  public DatabaseIntegrityChecker createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    return new DatabaseIntegrityChecker();
  }

  /**
   * Returns the given scope. The false flags mean no checker is kept, and each injection creates a
   * new one.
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

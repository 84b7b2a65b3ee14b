/*
 * Toothpick factory for MatrixCursorProvider, which needs no dependencies. The target scope is the
 * scope the request comes from, and every flag is false. Toothpick therefore keeps no instance,
 * and each request builds a new provider.
 */
package com.galvidex.textfree.call.db.textfree.util;

import toothpick.Factory;
import toothpick.Scope;

public final class MatrixCursorProvider__Factory implements Factory<MatrixCursorProvider> {
  @Override
  public MatrixCursorProvider createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    return new MatrixCursorProvider();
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

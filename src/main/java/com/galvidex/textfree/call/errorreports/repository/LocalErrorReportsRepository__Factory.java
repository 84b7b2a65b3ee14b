/*
 * Toothpick factory for LocalErrorReportsRepository. It gives each request a new repository built
 * with the Context bound in the requesting scope. Separate repositories still share one
 * preferences file and one class-wide lock.
 */
package com.galvidex.textfree.call.errorreports.repository;

import toothpick.Factory;
import toothpick.Scope;

public final class LocalErrorReportsRepository__Factory implements Factory<LocalErrorReportsRepository> {
  @Override
  public LocalErrorReportsRepository createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);

    return new LocalErrorReportsRepository(targetScope.getInstance(android.content.Context.class));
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

/*
 * Lets Toothpick build this package's FileProvider, the File-making class rather than the androidx
 * one, through its empty constructor. It targets the caller's scope and sets no flag, so nothing
 * is cached.
 */
package com.galvidex.utilities.providers;

import toothpick.Factory;
import toothpick.Scope;

public final class FileProvider__Factory implements Factory<FileProvider> {
  @Override
  public FileProvider createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    return new FileProvider();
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

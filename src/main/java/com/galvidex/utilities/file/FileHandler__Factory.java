/*
 * Creates a new FileHandler per injection in the requesting scope. The class has no fields, so
 * each user, such as VideoUtils and LogbackUnifiedLogger, gets an independent instance with no
 * shared state.
 */
package com.galvidex.utilities.file;

import toothpick.Factory;
import toothpick.Scope;

public final class FileHandler__Factory implements Factory<FileHandler> {
  @Override
  public FileHandler createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    return new FileHandler();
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

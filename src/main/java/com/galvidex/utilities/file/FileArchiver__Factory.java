/*
 * Creates a new FileArchiver on each request in the asking scope. The class has no fields, so the
 * instance LogbackUnifiedLogger receives is its own and shares nothing with other users.
 */
package com.galvidex.utilities.file;

import toothpick.Factory;
import toothpick.Scope;

public final class FileArchiver__Factory implements Factory<FileArchiver> {
  @Override
  public FileArchiver createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    return new FileArchiver();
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

/*
 * Builds a FileInputStreamProvider for the Toothpick injector. The provider takes no arguments, so
 * nothing is looked up, and with every annotation flag false the injector makes a new one for each
 * request, in whichever scope asked.
 */
package com.galvidex.base.providers;


import toothpick.Factory;
import toothpick.Scope;

public final class FileInputStreamProvider__Factory implements Factory<FileInputStreamProvider> {
  @Override
  public FileInputStreamProvider createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    return new FileInputStreamProvider();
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

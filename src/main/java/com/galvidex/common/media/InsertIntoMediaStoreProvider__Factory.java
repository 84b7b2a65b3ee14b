/*
 * Builds an InsertIntoMediaStoreProvider for Toothpick. Without scope or singleton annotations and
 * targeting the asking scope, each request makes a new provider, and each of its get calls makes a
 * new empty use case object.
 */
package com.galvidex.common.media;

import toothpick.Factory;
import toothpick.Scope;

public final class InsertIntoMediaStoreProvider__Factory implements Factory<InsertIntoMediaStoreProvider> {
  @Override
  public InsertIntoMediaStoreProvider createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);

    return new InsertIntoMediaStoreProvider();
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

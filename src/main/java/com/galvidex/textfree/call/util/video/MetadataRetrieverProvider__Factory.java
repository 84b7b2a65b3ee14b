/*
 * Toothpick factory for MetadataRetrieverProvider, which is built with no arguments.
 */
package com.galvidex.textfree.call.util.video;

import toothpick.Factory;
import toothpick.Scope;

public final class MetadataRetrieverProvider__Factory implements Factory<MetadataRetrieverProvider> {
  @Override
  public MetadataRetrieverProvider createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    return new MetadataRetrieverProvider();
  }

  /**
   * Unscoped, since all flags below are false, so each injection gets a new provider, and each
   * getRetriever call on it makes a separate retriever.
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

/*
 * Lets Toothpick build a TFContentCreationFragmentProvider with its no-argument constructor, from
 * the scope that asked. Every annotation flag is false, so nothing marks the provider as a
 * singleton or releasable.
 */
package com.galvidex.textfree.call.conversation.contentcreation.view;

import toothpick.Factory;
import toothpick.Scope;

public final class TFContentCreationFragmentProvider__Factory implements Factory<TFContentCreationFragmentProvider> {
  @Override
  public TFContentCreationFragmentProvider createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    return new TFContentCreationFragmentProvider();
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

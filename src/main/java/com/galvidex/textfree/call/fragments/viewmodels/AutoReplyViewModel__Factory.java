/*
 * Builds the auto reply view model for Toothpick with no dependencies to resolve; createInstance
 * ignores the passed scope and calls the no-argument constructor.
 */
package com.galvidex.textfree.call.fragments.viewmodels;

import toothpick.Factory;
import toothpick.Scope;

public final class AutoReplyViewModel__Factory implements Factory<AutoReplyViewModel> {
  @Override
  public AutoReplyViewModel createInstance(Scope scope) {
    return new AutoReplyViewModel();
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
  }

  /**
   * Every flag below answers false, so no cached binding is made and each request gets a fresh
   * view model.
   */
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

/*
 * Builds a PstnRedirectManager for Toothpick. The manager has no constructor arguments, and every
 * flag method returns false, so no scope, singleton or releasable binding is declared.
 */
package com.galvidex.textfree.call.util;

import toothpick.Factory;
import toothpick.Scope;

public final class PstnRedirectManager__Factory implements Factory<PstnRedirectManager> {
  @Override
  public PstnRedirectManager createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // Instances hold no state of their own. The redirect states live in the call preferences, so
    // separate instances see the same values.
    return new PstnRedirectManager();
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

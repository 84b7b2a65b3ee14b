/*
 * Creates the InfoBarChangeListener singleton for Toothpick, bound in the root scope, so every
 * scope shares one instance and its one flow of changes.
 */
package com.galvidex.textfree.call.infobars;

import toothpick.Factory;
import toothpick.Scope;

public final class InfoBarChangeListener__Factory implements Factory<InfoBarChangeListener> {
  @Override
  public InfoBarChangeListener createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);

    return new InfoBarChangeListener();
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    // Returning the root scope, to match the class's @Singleton, means a child scope asking for it
    // gets that same instance.
    return scope.getRootScope();
  }

  @Override
  public boolean hasScopeAnnotation() {
    return true;
  }

  @Override
  public boolean hasSingletonAnnotation() {
    return true;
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

/*
 * Creates the singleton InfobarController in the root scope, so every part of the app reads and
 * sets the same volatile isSyncing flag.
 */
package com.galvidex.textfree.call.util.helpers;

import toothpick.Factory;
import toothpick.Scope;

public final class InfobarController__Factory implements Factory<InfobarController> {
  @Override
  public InfobarController createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    return new InfobarController();
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    // This class is separate from InfoBarController, and its sync flag is independent of that
    // class's flag.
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

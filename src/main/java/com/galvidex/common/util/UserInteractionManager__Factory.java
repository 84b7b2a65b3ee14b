/*
 * Makes the singleton UserInteractionManager for Toothpick. It targets the root scope, and its
 * flags mark it as scoped and singleton but not releasable, so the first instance built is kept
 * there and returned to later requests.
 */
package com.galvidex.common.util;

import toothpick.Factory;
import toothpick.Scope;

public final class UserInteractionManager__Factory implements Factory<UserInteractionManager> {
  @Override
  public UserInteractionManager createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    return new UserInteractionManager();
  }

  @Override
  public Scope getTargetScope(Scope scope) {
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

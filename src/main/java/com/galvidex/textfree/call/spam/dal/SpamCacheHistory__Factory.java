/*
 * Makes SpamCacheHistory for Toothpick. The class is a singleton, so the factory reports scope and
 * singleton as true and builds it in the root scope.
 */
package com.galvidex.textfree.call.spam.dal;

import toothpick.Factory;
import toothpick.Scope;

public final class SpamCacheHistory__Factory implements Factory<SpamCacheHistory> {
  @Override
  public SpamCacheHistory createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    return new SpamCacheHistory();
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    // The root scope keeps one history for the whole tree, so call ids recorded through any child
    // scope land in one set.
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

/*
 * Toothpick factory for TaggedUnifiedLogger that wraps the UnifiedLogger found in the target
 * scope. No annotation flag is set, so each createInstance call builds a new wrapper, and billing
 * classes that are singletons keep whichever wrapper they received when they were built.
 */
package com.galvidex.billing.logger;

import toothpick.Factory;
import toothpick.Scope;

public final class TaggedUnifiedLogger__Factory implements Factory<TaggedUnifiedLogger> {
  @Override
  public TaggedUnifiedLogger createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    com.galvidex.unifiedlogger.logging.UnifiedLogger param1 = targetScope.getInstance(com.galvidex.unifiedlogger.logging.UnifiedLogger.class);
    return new TaggedUnifiedLogger(param1);
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    // UnifiedLogger is looked up from the asking scope, so it must be reachable from there.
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

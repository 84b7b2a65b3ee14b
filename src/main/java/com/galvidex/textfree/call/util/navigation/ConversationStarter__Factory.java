/*
 * Toothpick factory for ConversationStarter, which is built with no arguments in the requesting
 * scope.
 */
package com.galvidex.textfree.call.util.navigation;

import toothpick.Factory;
import toothpick.Scope;

public final class ConversationStarter__Factory implements Factory<ConversationStarter> {
  @Override
  public ConversationStarter createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    return new ConversationStarter();
  }

  /**
   * No scope or singleton flag is set, so the injector does not cache the starter and makes a new
   * one on each injection.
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

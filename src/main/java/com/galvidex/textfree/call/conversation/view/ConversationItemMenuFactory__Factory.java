/*
 * Builds a ConversationItemMenuFactory for Toothpick. Its constructor takes no arguments, so
 * createInstance takes nothing from the scope.
 */
package com.galvidex.textfree.call.conversation.view;

import toothpick.Factory;
import toothpick.Scope;

public final class ConversationItemMenuFactory__Factory implements Factory<ConversationItemMenuFactory> {
  @Override
  public ConversationItemMenuFactory createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    return new ConversationItemMenuFactory();
  }

  /**
   * The caller's scope is the target. The false flags mean each injection makes a new menu
   * factory; it has no fields, so separate instances behave alike.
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

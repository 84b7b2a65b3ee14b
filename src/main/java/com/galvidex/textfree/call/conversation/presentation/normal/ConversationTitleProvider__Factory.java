/*
 * Builds a ConversationTitleProvider for Toothpick. Its constructor takes no arguments, so
 * createInstance resolves nothing from the scope.
 */
package com.galvidex.textfree.call.conversation.presentation.normal;

import toothpick.Factory;
import toothpick.Scope;

public final class ConversationTitleProvider__Factory implements Factory<ConversationTitleProvider> {
  @Override
  public ConversationTitleProvider createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    return new ConversationTitleProvider();
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
  }

  /**
   * Every flag is false: there is no scope or singleton mark. Each injection of a
   * ConversationTitleProvider therefore gets a new one.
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

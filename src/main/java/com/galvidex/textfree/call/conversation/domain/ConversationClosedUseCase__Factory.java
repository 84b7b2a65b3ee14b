/*
 * Builds a ConversationClosedUseCase for Toothpick around the visible conversation cache it finds
 * in the given scope. With every annotation check false, each call yields a new use case.
 */
package com.galvidex.textfree.call.conversation.domain;

import toothpick.Factory;
import toothpick.Scope;

public final class ConversationClosedUseCase__Factory implements Factory<ConversationClosedUseCase> {
  @Override
  public ConversationClosedUseCase createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // The cache comes from the scope without a name, and the use case clears it when invoked.
    return new ConversationClosedUseCase(
        targetScope.getInstance(com.galvidex.textfree.call.conversation.VisibleConversationCache.class)
    );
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

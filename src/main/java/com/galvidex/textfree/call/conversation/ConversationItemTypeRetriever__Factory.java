/*
 * Lets Toothpick build a ConversationItemTypeRetriever. The constructor takes nothing, so no
 * dependency is resolved. With every annotation flag false, no instance is marked as a singleton,
 * and nothing is tied to a particular scope.
 */
package com.galvidex.textfree.call.conversation;

import toothpick.Factory;
import toothpick.Scope;

public final class ConversationItemTypeRetriever__Factory implements Factory<ConversationItemTypeRetriever> {
  @Override
  public ConversationItemTypeRetriever createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    return new ConversationItemTypeRetriever();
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

/*
 * Lets Toothpick build the VisibleConversationCache in the root scope, with its scope and
 * singleton flags set to true. This matches the class's @Singleton, so screens asking from
 * different scopes read and write the same record of the conversation on screen.
 */
package com.galvidex.textfree.call.conversation;

import toothpick.Factory;
import toothpick.Scope;

public final class VisibleConversationCache__Factory implements Factory<VisibleConversationCache> {
  @Override
  public VisibleConversationCache createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    return new VisibleConversationCache();
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    // Placing it in the root scope lets the single cache outlive any one screen's scope.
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

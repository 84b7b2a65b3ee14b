/*
 * Builds a NativeConversationContactsAdapter for Toothpick. Its constructor takes no arguments, so
 * nothing is resolved from the scope.
 */
package com.galvidex.textfree.call.conversation.presentation.normal;

import toothpick.Factory;
import toothpick.Scope;

public final class NativeConversationContactsAdapter__Factory implements Factory<NativeConversationContactsAdapter> {
  @Override
  public NativeConversationContactsAdapter createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    return new NativeConversationContactsAdapter();
  }

  /**
   * The caller's scope is the target. The false flags below mean each injection creates a new
   * adapter, and none is held by a scope.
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

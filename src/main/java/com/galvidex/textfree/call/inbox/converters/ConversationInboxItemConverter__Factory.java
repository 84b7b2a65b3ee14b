/*
 * createInstance resolves the gateway through getTargetScope, which returns the scope passed in,
 * so the gateway binding is found in that scope or a parent of it. With every annotation check
 * false, Toothpick does not cache the result, and each injection gets its own converter over that
 * gateway.
 */
package com.galvidex.textfree.call.inbox.converters;

import toothpick.Factory;
import toothpick.Scope;

/**
 * Builds ConversationInboxItemConverter for Toothpick over the app's TextfreeGateway; it is not scoped.
 */
public final class ConversationInboxItemConverter__Factory implements Factory<ConversationInboxItemConverter> {
  @Override
  public ConversationInboxItemConverter createInstance(Scope scope) {
    return new ConversationInboxItemConverter(
        getTargetScope(scope).getInstance(com.galvidex.textfree.call.db.textfree.TextfreeGateway.class));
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

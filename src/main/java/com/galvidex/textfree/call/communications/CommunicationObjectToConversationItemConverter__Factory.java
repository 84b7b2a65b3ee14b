/*
 * Builds the converter from server communications to conversation items for Toothpick, handing it
 * the parse helper from the target scope.
 */
package com.galvidex.textfree.call.communications;

import toothpick.Factory;
import toothpick.Scope;

public final class CommunicationObjectToConversationItemConverter__Factory implements Factory<CommunicationObjectToConversationItemConverter> {
  @Override
  public CommunicationObjectToConversationItemConverter createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    return new CommunicationObjectToConversationItemConverter(targetScope.getInstance(com.galvidex.textfree.call.communications.PingerCommunicationParseHelper.class));
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    // The converter itself is unscoped, a new one per request; its parse helper is a root scope
    // singleton, so every converter shares one.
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

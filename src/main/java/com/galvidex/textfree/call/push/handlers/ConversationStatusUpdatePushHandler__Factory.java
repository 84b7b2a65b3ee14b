/*
 * Builds a ConversationStatusUpdatePushHandler for Toothpick by taking a CommunicationsApi from
 * the requesting scope and passing it to the constructor. Each annotation query returns false, so
 * Toothpick sees the handler as carrying no scope, singleton or releasable annotation.
 */
package com.galvidex.textfree.call.push.handlers;

import communications.CommunicationsApi;

import toothpick.Factory;
import toothpick.Scope;

public final class ConversationStatusUpdatePushHandler__Factory implements Factory<ConversationStatusUpdatePushHandler> {
  @Override
  @SuppressWarnings("unchecked")
  public ConversationStatusUpdatePushHandler createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    CommunicationsApi communicationsApi = targetScope.getInstance(CommunicationsApi.class);
    return new ConversationStatusUpdatePushHandler(communicationsApi);
  }

  /**
   * Returning the given scope unchanged means the CommunicationsApi lookup runs in whichever scope
   * asked for the handler, falling back to its parents as Toothpick does, rather than in some
   * other named scope.
   */
  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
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
  public boolean hasScopeAnnotation() {
    return false;
  }

  @Override
  public boolean hasProvidesReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasSingletonAnnotation() {
    return false;
  }
}

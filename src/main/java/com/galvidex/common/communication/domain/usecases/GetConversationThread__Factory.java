/*
 * Creates a GetConversationThread use case whose only dependency is the conversation thread DAO
 * from the requesting scope. It reports no annotations, so nothing is cached.
 */
package com.galvidex.common.communication.domain.usecases;

import app.messaging.storage.ConversationThreadDao;

import toothpick.Factory;
import toothpick.Scope;

public final class GetConversationThread__Factory implements Factory<GetConversationThread> {
  @Override
  public GetConversationThread createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // The DAO comes from app.messaging.storage, a different class from the com.galvidex ThreadDao.
    ConversationThreadDao conversationThreadDao = targetScope.getInstance(ConversationThreadDao.class);
    return new GetConversationThread(conversationThreadDao);
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    // GetOrInsertThreadForConversationInsertion__Factory requests this use case, and it is then
    // built in that caller's scope.
    return scope;
  }

  @Override
  public boolean hasProvidesReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasProvidesSingletonAnnotation() {
    return false;
  }

  @Override
  public boolean hasReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasScopeAnnotation() {
    return false;
  }

  @Override
  public boolean hasSingletonAnnotation() {
    return false;
  }
}

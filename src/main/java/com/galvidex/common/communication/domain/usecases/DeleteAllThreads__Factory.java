/*
 * Builds a DeleteAllThreads use case from the conversation item DAO and conversation thread DAO of
 * app.messaging.storage, plus a PRRRequestProvider. All three are resolved in the requesting
 * scope. No annotations are reported, so instances are not cached.
 */
package com.galvidex.common.communication.domain.usecases;

import app.messaging.storage.ConversationItemDao;
import app.messaging.storage.ConversationThreadDao;

import com.galvidex.pingerrestrequest.PRRRequestProvider;

import toothpick.Factory;
import toothpick.Scope;

public final class DeleteAllThreads__Factory implements Factory<DeleteAllThreads> {
  @Override
  public DeleteAllThreads createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // These DAO classes come from app.messaging.storage, not from the com.galvidex db daos package
    // used by the repository factories. Toothpick keys bindings by class, so the two sets of
    // bindings are separate.
    ConversationItemDao conversationItemDao = targetScope.getInstance(ConversationItemDao.class);
    ConversationThreadDao conversationThreadDao = targetScope.getInstance(ConversationThreadDao.class);
    PRRRequestProvider pRRRequestProvider = targetScope.getInstance(PRRRequestProvider.class);
    return new DeleteAllThreads(conversationItemDao, conversationThreadDao, pRRRequestProvider);
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    // Lookups use the caller's scope unchanged.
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

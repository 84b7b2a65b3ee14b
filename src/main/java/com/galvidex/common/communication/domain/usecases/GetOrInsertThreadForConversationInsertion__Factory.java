/*
 * Builds GetOrInsertThreadForConversationInsertion from the conversation thread DAO, the
 * GetConversationThread and UpdateThreadType use cases, and thread utilities. The two use cases
 * are resolved eagerly through Toothpick in the same scope, so they are created while this factory
 * runs rather than on first use.
 */
package com.galvidex.common.communication.domain.usecases;

import app.messaging.storage.ConversationThreadDao;

import com.galvidex.textfree.call.db.textfree.util.ThreadUtils;

import toothpick.Factory;
import toothpick.Scope;

public final class GetOrInsertThreadForConversationInsertion__Factory implements Factory<GetOrInsertThreadForConversationInsertion> {
  @Override
  public GetOrInsertThreadForConversationInsertion createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    ConversationThreadDao conversationThreadDao = targetScope.getInstance(ConversationThreadDao.class);
    // GetConversationThread resolves its own ConversationThreadDao, so this object and the nested
    // use case each hold whatever that binding yields.
    GetConversationThread getConversationThread = targetScope.getInstance(GetConversationThread.class);
    UpdateThreadType updateThreadType = targetScope.getInstance(UpdateThreadType.class);
    ThreadUtils threadUtils = targetScope.getInstance(ThreadUtils.class);
    return new GetOrInsertThreadForConversationInsertion(conversationThreadDao, getConversationThread, updateThreadType, threadUtils);
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    // The requesting scope is kept, so nested use cases are built against the same bindings.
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

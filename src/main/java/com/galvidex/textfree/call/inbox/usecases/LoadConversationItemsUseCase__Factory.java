/*
 * Builds LoadConversationItemsUseCase for Toothpick from a conversation item repository and a
 * dispatcher provider. Both are unnamed lookups in the scope passed to createInstance. No
 * annotation flag is set, so the injector neither caches nor relocates the instance.
 */
package com.galvidex.textfree.call.inbox.usecases;

import com.galvidex.base.coroutines.CoroutineDispatcherProvider;

import inbox.ConversationItemRepository;

import toothpick.Factory;
import toothpick.Scope;

public final class LoadConversationItemsUseCase__Factory implements Factory<LoadConversationItemsUseCase> {
  @Override
  public LoadConversationItemsUseCase createInstance(Scope scope) {
    // getTargetScope returns its argument, so resolution starts in the requesting scope, and
    // Toothpick falls back to parent scopes for bindings not found there.
    Scope targetScope = getTargetScope(scope);
    ConversationItemRepository conversationItemRepository = targetScope.getInstance(ConversationItemRepository.class);
    CoroutineDispatcherProvider coroutineDispatcherProvider = targetScope.getInstance(CoroutineDispatcherProvider.class);
    // The use case is constructed here on every call rather than cached, so two injections get two
    // separate use cases.
    LoadConversationItemsUseCase loadConversationItemsUseCase = new LoadConversationItemsUseCase(conversationItemRepository, coroutineDispatcherProvider);
    return loadConversationItemsUseCase;
  }

  @Override
  public Scope getTargetScope(Scope scope) {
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

/*
 * Creates DeleteConversationUseCase for Toothpick from a named coroutine dispatcher and the
 * thread-status updater, both taken from the scope the request arrives in. No singleton, scope or
 * releasable flag is set, so each injection yields its own instance.
 */
package com.galvidex.textfree.call.inbox.usecases;

import com.galvidex.common.communication.domain.usecases.UpdateCommunicationThreadStatus;

import kotlinx.coroutines.CoroutineDispatcher;

import toothpick.Factory;
import toothpick.Scope;

public final class DeleteConversationUseCase__Factory implements Factory<DeleteConversationUseCase> {
  @Override
  public DeleteConversationUseCase createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // This is a named lookup: only a CoroutineDispatcher bound under "sf.b" matches, so renaming
    // that binding breaks construction here.
    CoroutineDispatcher coroutineScope = targetScope.getInstance(CoroutineDispatcher.class, "sf.b");
    UpdateCommunicationThreadStatus updateCommunicationThreadStatus = targetScope.getInstance(UpdateCommunicationThreadStatus.class);
    // The dispatcher is passed first, matching the constructor's parameter order.
    DeleteConversationUseCase deleteConversationUseCase = new DeleteConversationUseCase(coroutineScope, updateCommunicationThreadStatus);
    return deleteConversationUseCase;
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

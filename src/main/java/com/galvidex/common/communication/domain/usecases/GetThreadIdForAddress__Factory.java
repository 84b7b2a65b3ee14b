/*
 * Creates GetThreadIdForAddress from the conversation thread DAO, the account data source and the
 * dispatcher named sf.b, all taken from the requesting scope. The factory reports no annotations,
 * so Toothpick does not keep the instance.
 */
package com.galvidex.common.communication.domain.usecases;

import app.messaging.storage.ConversationThreadDao;

import account.AccountDataSource;

import kotlinx.coroutines.CoroutineDispatcher;

import toothpick.Factory;
import toothpick.Scope;

public final class GetThreadIdForAddress__Factory implements Factory<GetThreadIdForAddress> {
  @Override
  public GetThreadIdForAddress createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    ConversationThreadDao conversationThreadDao = targetScope.getInstance(ConversationThreadDao.class);
    AccountDataSource accountDataSource = targetScope.getInstance(AccountDataSource.class);
    // This uses the same name, sf.b, as the repository factories. In a child scope that rebinds
    // that name, this lookup gets the child's dispatcher, while root-scoped repositories keep the
    // root one.
    CoroutineDispatcher coroutineDispatcher = targetScope.getInstance(CoroutineDispatcher.class, "sf.b");
    return new GetThreadIdForAddress(conversationThreadDao, accountDataSource, coroutineDispatcher);
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    // Unlike the root-scoped repositories, resolution here starts from the caller's scope.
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

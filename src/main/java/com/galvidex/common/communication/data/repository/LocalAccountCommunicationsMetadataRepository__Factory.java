/*
 * Creates a LocalAccountCommunicationsMetadataRepository from an account communications DAO, an
 * account data source and a dispatcher provider, all taken from the root scope. The factory
 * reports both a scope and a singleton annotation, so Toothpick keeps the one instance it builds
 * for the root scope and returns it on later requests.
 */
package com.galvidex.common.communication.data.repository;

import com.galvidex.base.coroutines.CoroutineDispatcherProvider;
import com.galvidex.common.db.main.daos.AccountCommunicationsDao;

import account.AccountDataSource;

import toothpick.Factory;
import toothpick.Scope;

public final class LocalAccountCommunicationsMetadataRepository__Factory implements Factory<LocalAccountCommunicationsMetadataRepository> {
  @Override
  public LocalAccountCommunicationsMetadataRepository createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    AccountCommunicationsDao accountCommunicationsDao = targetScope.getInstance(AccountCommunicationsDao.class);
    AccountDataSource accountDataSource = targetScope.getInstance(AccountDataSource.class);
    CoroutineDispatcherProvider coroutineDispatcherProvider = targetScope.getInstance(CoroutineDispatcherProvider.class);
    return new LocalAccountCommunicationsMetadataRepository(accountCommunicationsDao, accountDataSource, coroutineDispatcherProvider);
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    // Moving to the root scope means the dependencies come from root bindings, not from the child
    // scope that made the request.
    return scope.getRootScope();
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
    return true;
  }

  @Override
  public boolean hasSingletonAnnotation() {
    // Together with hasScopeAnnotation, this makes Toothpick reuse the root-scope instance instead
    // of calling createInstance again.
    return true;
  }
}

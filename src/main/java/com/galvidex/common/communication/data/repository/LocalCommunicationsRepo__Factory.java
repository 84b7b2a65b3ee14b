/*
 * Builds the root-scope LocalCommunicationsRepo from two DAOs, a request service, an item
 * converter, the dispatcher named sf.b and a crash logger. createInstance first moves to the root
 * scope. It then resolves each dependency there in constructor order, then calls the constructor.
 * Scope and singleton annotations are both reported, so the result is cached for the root scope.
 */
package com.galvidex.common.communication.data.repository;

import com.galvidex.base.util.CrashlyticsLogger;
import com.galvidex.common.communication.domain.converters.CommunicationItemConverter;
import com.galvidex.common.db.main.daos.ConversationItemDao;
import com.galvidex.common.db.main.daos.ThreadDao;
import com.galvidex.common.messaging.RequestService;

import kotlinx.coroutines.CoroutineDispatcher;

import toothpick.Factory;
import toothpick.Scope;

public final class LocalCommunicationsRepo__Factory implements Factory<LocalCommunicationsRepo> {
  @Override
  public LocalCommunicationsRepo createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    ThreadDao threadDao = targetScope.getInstance(ThreadDao.class);
    ConversationItemDao conversationItemDao = targetScope.getInstance(ConversationItemDao.class);
    RequestService requestService = targetScope.getInstance(RequestService.class);
    CommunicationItemConverter communicationItemConverter = targetScope.getInstance(CommunicationItemConverter.class);
    // The dispatcher is the only dependency looked up by name. Asking for CoroutineDispatcher
    // without sf.b would resolve a separate, unnamed binding, if there is one.
    CoroutineDispatcher coroutineDispatcher = targetScope.getInstance(CoroutineDispatcher.class, "sf.b");
    CrashlyticsLogger crashlyticsLogger = targetScope.getInstance(CrashlyticsLogger.class);
    return new LocalCommunicationsRepo(threadDao, conversationItemDao, requestService, communicationItemConverter, coroutineDispatcher, crashlyticsLogger);
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    // Child scopes share the same instance because it is built and held in the root scope.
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
    // If getInstance throws for any dependency, no repository is created and nothing is cached.
    return true;
  }
}

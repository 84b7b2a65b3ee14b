/*
 * Creates LocalConversationThreadRepository instances in whatever scope requests them. It wires in
 * two DAOs, a group thread address verifier, a lazily resolved request service, the sf.b
 * dispatcher and a time provider. No scope or singleton annotation is reported, so Toothpick does
 * not keep the instances it creates.
 */
package com.galvidex.common.communication.data.repository;

import com.galvidex.common.communication.data.repository.helpers.GroupThreadAddressVerifier;
import com.galvidex.common.db.main.daos.ConversationItemDao;
import com.galvidex.common.db.main.daos.ThreadDao;
import com.galvidex.common.messaging.RequestService;
import com.galvidex.utilities.time.SystemTimeProvider;

import kotlinx.coroutines.CoroutineDispatcher;

import toothpick.Factory;
import toothpick.Lazy;
import toothpick.Scope;

public final class LocalConversationThreadRepository__Factory implements Factory<LocalConversationThreadRepository> {
  @Override
  public LocalConversationThreadRepository createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    ThreadDao threadDao = targetScope.getInstance(ThreadDao.class);
    ConversationItemDao conversationItemDao = targetScope.getInstance(ConversationItemDao.class);
    GroupThreadAddressVerifier groupThreadAddressVerifier = targetScope.getInstance(GroupThreadAddressVerifier.class);
    // getLazy returns a handle rather than an instance. RequestService is resolved only when the
    // repository first calls get on it, not while this factory runs.
    Lazy<RequestService> lazyRequestService = targetScope.getLazy(RequestService.class);
    CoroutineDispatcher coroutineDispatcher = targetScope.getInstance(CoroutineDispatcher.class, "sf.b");
    SystemTimeProvider systemTimeProvider = targetScope.getInstance(SystemTimeProvider.class);
    return new LocalConversationThreadRepository(threadDao, conversationItemDao, groupThreadAddressVerifier, lazyRequestService, coroutineDispatcher, systemTimeProvider);
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    // The requesting scope is used as is, so bindings in a child scope take part in the lookups
    // below.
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

/*
 * Creates MarkAllMessagesAsRead from eight dependencies: an account DAO, a PRRRequestProvider, the
 * conversation thread DAO, a BsmItemRepository, the sf.b dispatcher, a request service, a logger
 * and the account data source. They are resolved one after another in the requesting scope and
 * passed positionally. Nothing is cached because no annotation is reported.
 */
package com.galvidex.common.communication.domain.usecases;

import app.messaging.storage.AccountDao;
import app.messaging.storage.ConversationThreadDao;

import bsm.BsmItemRepository;

import com.galvidex.common.logger.PingerLogger;
import com.galvidex.common.messaging.RequestService;
import com.galvidex.pingerrestrequest.PRRRequestProvider;

import account.AccountDataSource;

import kotlinx.coroutines.CoroutineDispatcher;

import toothpick.Factory;
import toothpick.Scope;

public final class MarkAllMessagesAsRead__Factory implements Factory<MarkAllMessagesAsRead> {
  @Override
  public MarkAllMessagesAsRead createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    AccountDao accountDao = targetScope.getInstance(AccountDao.class);
    PRRRequestProvider pRRRequestProvider = targetScope.getInstance(PRRRequestProvider.class);
    ConversationThreadDao conversationThreadDao = targetScope.getInstance(ConversationThreadDao.class);
    BsmItemRepository bsmItemRepository = targetScope.getInstance(BsmItemRepository.class);
    // The local is named io, but only the name sf.b decides which dispatcher binding is returned.
    CoroutineDispatcher io = targetScope.getInstance(CoroutineDispatcher.class, "sf.b");
    RequestService requestService = targetScope.getInstance(RequestService.class);
    PingerLogger pingerLogger = targetScope.getInstance(PingerLogger.class);
    AccountDataSource accountDataSource = targetScope.getInstance(AccountDataSource.class);
    // AccountDao and AccountDataSource are distinct bindings that are resolved independently. They
    // must stay in the first and last positions to match the constructor.
    return new MarkAllMessagesAsRead(accountDao, pRRRequestProvider, conversationThreadDao, bsmItemRepository, io, requestService, pingerLogger, accountDataSource);
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    // The caller's scope is used unchanged for all eight lookups.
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

/*
 * Assembles an InboxThreadRemoteMediator from seven collaborators: a PRRRequestProvider, date
 * utilities, a dispatcher provider, a conversations response handler, an app state provider, the
 * account DAO and the account data source. Each is resolved from the caller's scope in the
 * constructor's parameter order. Every flag is false, so each request builds a new mediator.
 */
package com.galvidex.textfree.call.inbox.data.repository;

import com.galvidex.base.coroutines.CoroutineDispatcherProvider;
import com.galvidex.common.app.state.domain.AppStateProvider;
import com.galvidex.pingerrestrequest.PRRRequestProvider;
import com.galvidex.textfree.call.communications.ConversationsResponseHandler;
import com.galvidex.utilities.date.PingerDateUtils;

import account.AccountDataSource;

import app.messaging.storage.AccountDao;

import toothpick.Factory;
import toothpick.Scope;

@SuppressWarnings("ALL")
public final class InboxThreadRemoteMediator__Factory implements Factory<InboxThreadRemoteMediator> {
  @Override public InboxThreadRemoteMediator createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // The variable reuses its type's name. In the .class literal the name is read as the type, and
    // in the constructor call below it is read as this variable.
    PRRRequestProvider PRRRequestProvider = targetScope.getInstance(PRRRequestProvider.class);
    PingerDateUtils dateUtils = targetScope.getInstance(PingerDateUtils.class);
    CoroutineDispatcherProvider coroutineDispatcherProvider = targetScope.getInstance(CoroutineDispatcherProvider.class);
    ConversationsResponseHandler conversationsResponseHandler = targetScope.getInstance(ConversationsResponseHandler.class);
    AppStateProvider appStateProvider = targetScope.getInstance(AppStateProvider.class);
    AccountDao accountDao = targetScope.getInstance(AccountDao.class);
    AccountDataSource accountDataSource = targetScope.getInstance(AccountDataSource.class);
    // The seven arguments go in the exact order the constructor declares. AccountDao and
    // AccountDataSource are distinct types, so neither one can be passed where the other is
    // expected.
    InboxThreadRemoteMediator inboxThreadRemoteMediator = new InboxThreadRemoteMediator(PRRRequestProvider, dateUtils, coroutineDispatcherProvider, conversationsResponseHandler, appStateProvider, accountDao, accountDataSource);
    return inboxThreadRemoteMediator;
  }

  @Override public boolean hasReleasableAnnotation() {
    return false;
  }

  @Override public boolean hasSingletonAnnotation() {
    return false;
  }

  @Override public boolean hasProvidesSingletonAnnotation() {
    return false;
  }

  @Override public boolean hasProvidesReleasableAnnotation() {
    return false;
  }

  @Override public boolean hasScopeAnnotation() {
    return false;
  }

  @Override public Scope getTargetScope(Scope scope) {
    return scope;
  }
}

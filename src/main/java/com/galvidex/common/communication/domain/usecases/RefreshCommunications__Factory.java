/*
 * Builds RefreshCommunications from eight dependencies: network utilities, the account DAO, an
 * FmsLiteJSONEventLogger, a startup sync request handler, app state, the communications
 * configuration provider, a timing logger cache and a get-communications request handler. Each is
 * resolved eagerly in the requesting scope, so any that Toothpick must create is created before
 * the constructor runs. PingerCommunicationsModel__Factory asks for this type from the root scope,
 * so that instance is built with root-scope bindings.
 */
package com.galvidex.common.communication.domain.usecases;

import app.messaging.storage.AccountDao;

import com.galvidex.common.app.state.domain.AppStateProvider;
import com.galvidex.textfree.call.communications.refresh.GetCommunicationsRequestHandler;
import com.galvidex.textfree.call.communications.startup.StartupSyncRequestHandler;
import com.galvidex.textfree.call.configuration.CommunicationsConfigurationProvider;
import com.galvidex.textfree.call.logging.FmsLiteJSONEventLogger;
import com.galvidex.textfree.call.util.communication.TimingLoggerCache;
import com.galvidex.utilities.network.NetworkUtils;

import toothpick.Factory;
import toothpick.Scope;

public final class RefreshCommunications__Factory implements Factory<RefreshCommunications> {
  @Override
  public RefreshCommunications createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    NetworkUtils networkUtils = targetScope.getInstance(NetworkUtils.class);
    AccountDao accountDao = targetScope.getInstance(AccountDao.class);
    FmsLiteJSONEventLogger fmsLiteJSONEventLogger = targetScope.getInstance(FmsLiteJSONEventLogger.class);
    // The startup sync handler and the get-communications handler are separate dependencies,
    // resolved independently and passed in different positions.
    StartupSyncRequestHandler startupSyncRequestHandler = targetScope.getInstance(StartupSyncRequestHandler.class);
    AppStateProvider appStateProvider = targetScope.getInstance(AppStateProvider.class);
    CommunicationsConfigurationProvider communicationsConfigurationProvider = targetScope.getInstance(CommunicationsConfigurationProvider.class);
    TimingLoggerCache timingLoggerCache = targetScope.getInstance(TimingLoggerCache.class);
    GetCommunicationsRequestHandler getCommunicationsRequestHandler = targetScope.getInstance(GetCommunicationsRequestHandler.class);
    // All eight arguments are positional, so this order must match the constructor's parameter
    // order.
    return new RefreshCommunications(networkUtils, accountDao, fmsLiteJSONEventLogger, startupSyncRequestHandler, appStateProvider, communicationsConfigurationProvider, timingLoggerCache, getCommunicationsRequestHandler);
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    // Unlike the root-scoped repositories, this factory stays in the requesting scope, so its
    // dependencies can come from a child scope.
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
    // No singleton annotation is reported, so each request builds a new RefreshCommunications.
    return false;
  }
}

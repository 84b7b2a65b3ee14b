/*
 * Builds a StartupSyncManager from the root scope. Every dependency is fetched there, and
 * StartupCallback is handed over as a lazy wrapper. The flags below tell Toothpick to keep the
 * built manager as a single instance. Because lookups go through the root scope, bindings that
 * exist only in child scopes are not seen here.
 */
package com.galvidex.textfree.call.communications.startup;

import com.galvidex.common.store.preferences.persistent.PersistentCommunicationPreferences;
import com.galvidex.pingerrestrequest.PRRRequestProvider;
import com.galvidex.textfree.call.communications.CommunicationsResponseHandler;
import com.galvidex.textfree.call.communications.executor.SingleThreadExecutorService;
import com.galvidex.textfree.call.configuration.StartupModeConfigurationProvider;
import com.galvidex.textfree.call.db.textfree.TextfreeGateway;
import com.galvidex.textfree.call.logging.FmsLiteJSONEventLogger;
import com.galvidex.textfree.call.util.communication.CommunicationsTimingAgregator;
import com.galvidex.textfree.call.util.helpers.InfobarController;

import toothpick.Factory;
import toothpick.Scope;

import timing.TimingLoggerProvider;

public final class StartupSyncManager__Factory implements Factory<StartupSyncManager> {
  @Override
  public Scope getTargetScope(Scope scope) {

      // Whatever scope made the request, the manager and its dependencies resolve in the root
      // scope, and the cached manager is stored there.
      return scope.getRootScope();

  }

  @Override
  public StartupSyncManager createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // StartupCallback is not built here; getLazy defers its lookup until the manager first calls
    // get() on the wrapper.
    return new StartupSyncManager(targetScope.getInstance(TimingLoggerProvider.class),targetScope.getInstance(SingleThreadExecutorService.class),targetScope.getInstance(PRRRequestProvider.class),targetScope.getInstance(StartupModeConfigurationProvider.class),targetScope.getInstance(CommunicationsResponseHandler.class),targetScope.getInstance(InfobarController.class),targetScope.getInstance(FmsLiteJSONEventLogger.class),targetScope.getInstance(CommunicationsTimingAgregator.class),targetScope.getInstance(PersistentCommunicationPreferences.class),targetScope.getInstance(TextfreeGateway.class),targetScope.getLazy(StartupCallback.class));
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

  /**
   * With both the scope and singleton flags true, Toothpick keeps one manager in the target scope
   * and returns it on later requests instead of calling createInstance again.
   */
  @Override
  public boolean hasSingletonAnnotation() {
    return true;
  }

}

/*
 * Toothpick factory for DefaultConnectionManager. It resolves twelve dependencies from the root
 * scope and passes them to the constructor. It then runs the BaseConnectionManager member injector
 * to set the lazily resolved authentication handler. The injector needs the finished object, so
 * construction must come before field injection. The flags mark the result as a scoped,
 * non-releasable singleton in the root scope.
 */
package com.galvidex.pingerrestrequest.request.secure.manager;

import device.DeviceInformation;

import toothpick.Factory;
import toothpick.MemberInjector;
import toothpick.Scope;

@SuppressWarnings("ALL")
public final class DefaultConnectionManager__Factory implements Factory<com.galvidex.pingerrestrequest.request.secure.manager.DefaultConnectionManager> {
  /**
   * Kept for the factory's lifetime; it injects only the field declared on BaseConnectionManager.
   */
  private MemberInjector<com.galvidex.pingerrestrequest.request.secure.manager.BaseConnectionManager> memberInjector = new com.galvidex.pingerrestrequest.request.secure.manager.BaseConnectionManager__MemberInjector();

  @Override public com.galvidex.pingerrestrequest.request.secure.manager.DefaultConnectionManager createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    network.NetworkConfig networkConfig = (network.NetworkConfig) targetScope.getInstance(network.NetworkConfig.class);
    network.ConnectionState connectionState = (network.ConnectionState) targetScope.getInstance(network.ConnectionState.class);
    core.Logger logger = (core.Logger) targetScope.getInstance(core.Logger.class);
    network.ConnectionConfig connectionConfig = (network.ConnectionConfig) targetScope.getInstance(network.ConnectionConfig.class);
    com.galvidex.pingerrestrequest.util.JSONObjectHelper jsonObjectHelper = (com.galvidex.pingerrestrequest.util.JSONObjectHelper) targetScope.getInstance(com.galvidex.pingerrestrequest.util.JSONObjectHelper.class);
    core.AppConfig appConfig = (core.AppConfig) targetScope.getInstance(core.AppConfig.class);
    com.galvidex.pingerrestrequest.request.connectors.Connector connector = (com.galvidex.pingerrestrequest.request.connectors.Connector) targetScope.getInstance(com.galvidex.pingerrestrequest.request.connectors.Connector.class);
    java.util.concurrent.ExecutorService executorService = (java.util.concurrent.ExecutorService) targetScope.getInstance(java.util.concurrent.ExecutorService.class);
    DeviceInformation deviceInformation = (DeviceInformation) targetScope.getInstance(DeviceInformation.class);
    // NetworkRequestManager is a singleton, so the instance resolved here is the one shared across
    // the root scope.
    com.galvidex.pingerrestrequest.request.manager.NetworkRequestManager networkRequestManager = (com.galvidex.pingerrestrequest.request.manager.NetworkRequestManager) targetScope.getInstance(com.galvidex.pingerrestrequest.request.manager.NetworkRequestManager.class);
    restriction.BackgroundRestrictor backgroundRestrictor = (restriction.BackgroundRestrictor) targetScope.getInstance(restriction.BackgroundRestrictor.class);
    com.galvidex.pingerrestrequest.util.state.StateChecker stateChecker = (com.galvidex.pingerrestrequest.util.state.StateChecker) targetScope.getInstance(com.galvidex.pingerrestrequest.util.state.StateChecker.class);
    com.galvidex.pingerrestrequest.request.secure.manager.DefaultConnectionManager defaultConnectionManager = new com.galvidex.pingerrestrequest.request.secure.manager.DefaultConnectionManager(networkConfig, connectionState, logger, connectionConfig, jsonObjectHelper, appConfig, connector, executorService, deviceInformation, networkRequestManager, backgroundRestrictor, stateChecker);
    // Runs after the constructor returns, so userAuthenticationHandler is not yet set while the
    // constructor executes.
    memberInjector.inject(defaultConnectionManager, targetScope);
    return defaultConnectionManager;
  }

  /**
   * Resolving from the root scope keeps this singleton out of child scopes, so all callers share
   * one instance.
   */
  @Override public Scope getTargetScope(Scope scope) {
    return scope.getRootScope();
  }

  @Override public boolean hasProvidesSingletonAnnotation() {
    return false;
  }

  @Override public boolean hasScopeAnnotation() {
    return true;
  }

  @Override public boolean hasSingletonAnnotation() {
    return true;
  }

  @Override public boolean hasReleasableAnnotation() {
    return false;
  }

  @Override public boolean hasProvidesReleasableAnnotation() {
    return false;
  }
}

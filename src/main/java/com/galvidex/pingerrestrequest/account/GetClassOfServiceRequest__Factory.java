/*
 * Toothpick factory that builds a GetClassOfServiceRequest by resolving each of its thirteen
 * collaborators from the requesting scope and passing them to the constructor in declared order.
 * All annotation flags return false, so the request is unscoped and every resolution yields a new
 * request object.
 */
package com.galvidex.pingerrestrequest.account;

import device.DeviceInformation;

import com.galvidex.pingerrestrequest.request.connectors.Connector;
import com.galvidex.pingerrestrequest.request.secure.manager.ConnectionManager;
import com.galvidex.pingerrestrequest.util.JSONObjectHelper;
import com.galvidex.pingerrestrequest.util.state.StateChecker;

import java.util.concurrent.ExecutorService;

import network.ConnectionState;
import network.NetworkConfig;
import network.ConnectionConfig;

import core.AppConfig;
import core.Logger;

import listener.RequestListener;

import restriction.BackgroundRestrictor;

import toothpick.Factory;
import toothpick.Scope;

@SuppressWarnings("ALL")
public final class GetClassOfServiceRequest__Factory implements Factory<GetClassOfServiceRequest> {
  @Override
  public GetClassOfServiceRequest createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // Lookups run one by one in constructor parameter order; if any lookup throws, no request is
    // built.
    ConnectionManager secureRequestManager = targetScope.getInstance(ConnectionManager.class);
    ConnectionState communicationsController = targetScope.getInstance(ConnectionState.class);
    ConnectionConfig requestEnvironment = targetScope.getInstance(ConnectionConfig.class);
    JSONObjectHelper jSONObjectHelper = targetScope.getInstance(JSONObjectHelper.class);
    AppConfig requestListener = targetScope.getInstance(AppConfig.class);
    Connector requestConnector = targetScope.getInstance(Connector.class);
    NetworkConfig networkConfig = targetScope.getInstance(NetworkConfig.class);
    // The ExecutorService is whatever instance the scope binds for that type; this factory does
    // not create it.
    ExecutorService executorService = targetScope.getInstance(ExecutorService.class);
    DeviceInformation requestAnalytics = targetScope.getInstance(DeviceInformation.class);
    Logger requestTracker = targetScope.getInstance(Logger.class);
    RequestListener retryPolicy = targetScope.getInstance(RequestListener.class);
    BackgroundRestrictor sessionProvider = targetScope.getInstance(BackgroundRestrictor.class);
    StateChecker stateChecker = targetScope.getInstance(StateChecker.class);
    // The constructor hands these straight to BaseRestRequest along with the features path.
    return new GetClassOfServiceRequest(secureRequestManager,communicationsController,requestEnvironment,jSONObjectHelper,requestListener,requestConnector,networkConfig,executorService,requestAnalytics,requestTracker,retryPolicy,sessionProvider,stateChecker);
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    // Returning the given scope keeps resolution local to the caller rather than moving it to the
    // root.
    return scope;
  }

  @Override
  public boolean hasScopeAnnotation() {
    return false;
  }

  @Override
  public boolean hasProvidesSingletonAnnotation() {
    return false;
  }

  @Override
  public boolean hasProvidesReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasSingletonAnnotation() {
    return false;
  }
}

package com.galvidex.pingerrestrequest.account;

import analytics.RequestAnalytics;

import com.galvidex.pingerrestrequest.request.connectors.RequestConnector;
import com.galvidex.pingerrestrequest.request.secure.manager.SecureRequestManager;
import com.galvidex.pingerrestrequest.util.JSONObjectHelper;
import com.galvidex.pingerrestrequest.util.state.StateChecker;

import java.util.concurrent.ExecutorService;

import network.CommunicationsController;
import network.NetworkConfig;
import network.RequestEnvironment;

import rest.RequestListener;
import rest.RequestTracker;

import retry.RetryPolicy;

import session.SessionProvider;

import toothpick.Factory;
import toothpick.Scope;

@SuppressWarnings("ALL")
public final class GetClassOfServiceRequest__Factory implements Factory<GetClassOfServiceRequest> {
  @Override
  public GetClassOfServiceRequest createInstance(Scope scope) {
    // All thirteen dependencies come from the caller's scope unchanged. A binding that cannot be
    // resolved fails here, before any request object exists.
    Scope targetScope = getTargetScope(scope);
    SecureRequestManager secureRequestManager = targetScope.getInstance(SecureRequestManager.class);
    CommunicationsController communicationsController = targetScope.getInstance(CommunicationsController.class);
    RequestEnvironment requestEnvironment = targetScope.getInstance(RequestEnvironment.class);
    JSONObjectHelper jSONObjectHelper = targetScope.getInstance(JSONObjectHelper.class);
    RequestListener requestListener = targetScope.getInstance(RequestListener.class);
    RequestConnector requestConnector = targetScope.getInstance(RequestConnector.class);
    NetworkConfig networkConfig = targetScope.getInstance(NetworkConfig.class);
    ExecutorService executorService = targetScope.getInstance(ExecutorService.class);
    RequestAnalytics requestAnalytics = targetScope.getInstance(RequestAnalytics.class);
    RequestTracker requestTracker = targetScope.getInstance(RequestTracker.class);
    RetryPolicy retryPolicy = targetScope.getInstance(RetryPolicy.class);
    SessionProvider sessionProvider = targetScope.getInstance(SessionProvider.class);
    StateChecker stateChecker = targetScope.getInstance(StateChecker.class);
    // Arguments are passed in the constructor's parameter order. If the constructor changes, this
    // call has to change with it.
    return new GetClassOfServiceRequest(secureRequestManager,communicationsController,requestEnvironment,jSONObjectHelper,requestListener,requestConnector,networkConfig,executorService,requestAnalytics,requestTracker,retryPolicy,sessionProvider,stateChecker);
  }

  @Override
  public Scope getTargetScope(Scope scope) {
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

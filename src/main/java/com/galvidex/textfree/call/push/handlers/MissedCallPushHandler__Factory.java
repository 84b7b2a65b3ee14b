/*
 * Builds a MissedCallPushHandler for Toothpick by resolving a CommunicationsApi, a
 * CallStateMachine and a CrashlyticsLogger from the requesting scope and passing them to the
 * constructor. Every annotation query answers false, so the handler is created fresh per
 * resolution unless a binding says otherwise.
 */
package com.galvidex.textfree.call.push.handlers;

import com.galvidex.base.util.CrashlyticsLogger;
import com.galvidex.textfree.call.util.calling.statemachine.CallStateMachine;

import communications.CommunicationsApi;

import toothpick.Factory;
import toothpick.Scope;

public final class MissedCallPushHandler__Factory implements Factory<MissedCallPushHandler> {
  @Override
  @SuppressWarnings("unchecked")
  public MissedCallPushHandler createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    CommunicationsApi communicationsApi = targetScope.getInstance(CommunicationsApi.class);
    // Whether this is the same CallStateMachine that EndOfCallPushHandler receives depends on how
    // the scope binds that type, not on this factory.
    CallStateMachine callStateMachine = targetScope.getInstance(CallStateMachine.class);
    CrashlyticsLogger crashlyticsLogger = targetScope.getInstance(CrashlyticsLogger.class);
    // The constructor order here (API, state machine, logger) differs from EndOfCallPushHandler's,
    // so the two factories are not interchangeable templates.
    return new MissedCallPushHandler(communicationsApi, callStateMachine, crashlyticsLogger);
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
  }

  @Override
  public boolean hasReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasProvidesSingletonAnnotation() {
    return false;
  }

  @Override
  public boolean hasScopeAnnotation() {
    return false;
  }

  @Override
  public boolean hasProvidesReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasSingletonAnnotation() {
    return false;
  }
}

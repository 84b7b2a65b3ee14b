/*
 * Builds an EndOfCallPushHandler for Toothpick from three dependencies resolved in the requesting
 * scope: a CallStateMachine, a CrashlyticsLogger and a CallEventRepository. Because every
 * annotation flag here is false, Toothpick treats the type as unscoped and non-singleton, so
 * without an explicit binding each resolution of the handler runs createInstance and gets a new
 * object.
 */
package com.galvidex.textfree.call.push.handlers;

import com.galvidex.base.util.CrashlyticsLogger;
import com.galvidex.textfree.call.util.calling.statemachine.CallStateMachine;

import calls.CallEventRepository;

import toothpick.Factory;
import toothpick.Scope;

public final class EndOfCallPushHandler__Factory implements Factory<EndOfCallPushHandler> {
  @Override
  @SuppressWarnings("unchecked")
  public EndOfCallPushHandler createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    CallStateMachine callStateMachine = targetScope.getInstance(CallStateMachine.class);
    CrashlyticsLogger crashlyticsLogger = targetScope.getInstance(CrashlyticsLogger.class);
    CallEventRepository callEventRepository = targetScope.getInstance(CallEventRepository.class);
    // The three resolved values go to the constructor in the order it declares them, which is also
    // the order in which they were fetched above.
    return new EndOfCallPushHandler(callStateMachine, crashlyticsLogger, callEventRepository);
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

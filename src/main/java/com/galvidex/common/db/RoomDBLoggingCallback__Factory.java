/*
 * Lets Toothpick build RoomDBLoggingCallback with a PingerLogger from the requesting scope. All
 * flags are false, so each request creates a separate callback instance.
 */
package com.galvidex.common.db;

import com.galvidex.common.logger.PingerLogger;

import toothpick.Factory;
import toothpick.Scope;

public final class RoomDBLoggingCallback__Factory implements Factory<RoomDBLoggingCallback> {
  @Override
  public RoomDBLoggingCallback createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // Whether callbacks share one logger depends on how PingerLogger is bound in the scope, not on
    // this factory.
    PingerLogger pingerLogger = targetScope.getInstance(PingerLogger.class);
    return new RoomDBLoggingCallback(pingerLogger);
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
  public boolean hasSingletonAnnotation() {
    return false;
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
  public boolean hasProvidesReleasableAnnotation() {
    return false;
  }
}

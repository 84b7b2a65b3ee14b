package com.galvidex.textfree.call.logging;

import toothpick.Factory;
import toothpick.Scope;

public final class LogUtil__Factory implements Factory<LogUtil> {
  @Override
  public LogUtil createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    return new LogUtil(targetScope.getInstance(com.galvidex.common.logger.PingerLogger.class));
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

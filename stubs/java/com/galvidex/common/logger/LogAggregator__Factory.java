// Stand-in: the Toothpick factory of the LogAggregator stand-in.
package com.galvidex.common.logger;

import toothpick.Factory;
import toothpick.Scope;

public final class LogAggregator__Factory implements Factory<LogAggregator> {
  @Override
  public LogAggregator createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);

    return new LogAggregator();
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

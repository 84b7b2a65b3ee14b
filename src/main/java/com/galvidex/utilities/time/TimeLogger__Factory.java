/*
 * Lets Toothpick build TimeLogger with its empty constructor. No singleton flag is set, so each
 * instance this factory makes has its own tag and marks, and callers given separate instances
 * never mix their timings.
 */
package com.galvidex.utilities.time;

import toothpick.Factory;
import toothpick.Scope;

public final class TimeLogger__Factory implements Factory<TimeLogger> {
  @Override
  public TimeLogger createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    return new TimeLogger();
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

/*
 * A Toothpick factory that hands out a fresh TimingLoggerProvider on each request. Every
 * annotation flag is false, so no instance is cached or tied to a scope.
 */
package timing;

import toothpick.Factory;
import toothpick.Scope;

public final class TimingLoggerProvider__Factory implements Factory<TimingLoggerProvider> {
  @Override
  public TimingLoggerProvider createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // The provider needs no dependencies, so nothing is read from the scope.
    return new TimingLoggerProvider();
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

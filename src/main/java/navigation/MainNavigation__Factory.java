/*
 * A Toothpick factory that makes MainNavigation with its no-argument constructor, so each
 * createInstance call returns a new instance and the scope it is given goes into nothing it
 * builds.
 */
package navigation;

import toothpick.Factory;
import toothpick.Scope;

public final class MainNavigation__Factory implements Factory<MainNavigation> {
  @Override
  public MainNavigation createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    return new MainNavigation();
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
  }

  /**
   * All five annotation checks answer false: the factory reports no scope, singleton or releasable
   * annotation on MainNavigation.
   */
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

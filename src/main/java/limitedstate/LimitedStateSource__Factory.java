/*
 * Builds LimitedStateSource objects for Toothpick; the constructor takes no arguments.
 */
package limitedstate;

import toothpick.Factory;
import toothpick.Scope;

public final class LimitedStateSource__Factory implements Factory<LimitedStateSource> {
  @Override
  public LimitedStateSource createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // Nothing is read from the scope, and every call returns a new object.
    return new LimitedStateSource();
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    // The requesting scope is returned unchanged.
    return scope;
  }

  @Override
  public boolean hasScopeAnnotation() {
    return false;
  }

  @Override
  public boolean hasSingletonAnnotation() {
    // With every flag false, Toothpick keeps no shared instance of this class.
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

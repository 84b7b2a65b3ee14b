/*
 * Builds LoginIntentFactory objects for Toothpick; the constructor needs no dependencies.
 */
package login;

import toothpick.Factory;
import toothpick.Scope;

public final class LoginIntentFactory__Factory implements Factory<LoginIntentFactory> {
  @Override
  public LoginIntentFactory createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // No dependency is resolved, so each call yields a new factory.
    return new LoginIntentFactory();
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    // Returns the caller's scope unchanged.
    return scope;
  }

  @Override
  public boolean hasScopeAnnotation() {
    return false;
  }

  @Override
  public boolean hasSingletonAnnotation() {
    // All flags false: nothing is cached, and each injection gets its own instance.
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

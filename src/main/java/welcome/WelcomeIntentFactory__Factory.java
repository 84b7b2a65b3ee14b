/*
 * Lets Toothpick build a WelcomeIntentFactory. The constructor takes nothing, so createInstance
 * never touches the scope. All the annotation queries answer false, so nothing is cached and each
 * request gets a new object.
 */
package welcome;

import toothpick.Factory;
import toothpick.Scope;

public final class WelcomeIntentFactory__Factory implements Factory<WelcomeIntentFactory> {
  @Override
  public WelcomeIntentFactory createInstance(Scope scope) {
    return new WelcomeIntentFactory();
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

/*
 * Toothpick factory for CustomReplyFragmentProvider. Each createInstance call builds a new
 * provider, and every annotation flag returns false, so no scope keeps an instance.
 */
package providers;

import toothpick.Factory;
import toothpick.Scope;

public final class CustomReplyFragmentProvider__Factory implements Factory<CustomReplyFragmentProvider> {
  @Override
  public CustomReplyFragmentProvider createInstance(Scope scope) {
    return new CustomReplyFragmentProvider();
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    // The provider is made in whichever scope asked for it.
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

/*
 * Builds ContactSyncMetrics objects for Toothpick; the constructor needs no dependencies.
 */
package metrics;

import toothpick.Factory;
import toothpick.Scope;

public final class ContactSyncMetrics__Factory implements Factory<ContactSyncMetrics> {
  @Override
  public ContactSyncMetrics createInstance(Scope scope) {
    // The scope is not consulted, since nothing needs resolving.
    return new ContactSyncMetrics();
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    // Any scope asking gets itself back as the target.
    return scope;
  }

  @Override
  public boolean hasScopeAnnotation() {
    return false;
  }

  @Override
  public boolean hasSingletonAnnotation() {
    // No flag is set, so Toothpick creates a new object for every request.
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

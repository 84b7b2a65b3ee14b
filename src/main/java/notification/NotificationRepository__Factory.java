/*
 * A Toothpick factory that makes NotificationRepository with its no-argument constructor. Each
 * createInstance call returns a new instance, and the scope it is given goes into nothing it
 * builds.
 */
package notification;

import toothpick.Factory;
import toothpick.Scope;

public final class NotificationRepository__Factory implements Factory<NotificationRepository> {
  @Override
  public NotificationRepository createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    return new NotificationRepository();
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
  }

  /**
   * All five annotation checks answer false: the factory reports no scope, singleton or releasable
   * annotation on NotificationRepository.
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

package notificationstate;

import toothpick.Factory;
import toothpick.Scope;

public final class NotificationStateProvider__Factory implements Factory<NotificationStateProvider> {
  @Override
  public NotificationStateProvider createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    return new NotificationStateProvider(targetScope.getInstance(android.app.Application.class));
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

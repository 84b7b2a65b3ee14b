/*
 * Lets Toothpick build GooglePlayServicesStatus with the Application it needs. The Application is
 * read from the target scope, which is the scope that asked. The five has-annotation answers are
 * all false, so no instance is kept for later requests.
 */
package xr;

import android.app.Application;

import toothpick.Factory;
import toothpick.Scope;

/**
 * This class is unscoped. Each injection gets a fresh instance, built from the scope that asked
 * for it.
 */
public final class GooglePlayServicesStatus__Factory implements Factory<GooglePlayServicesStatus> {
  @Override
  public GooglePlayServicesStatus createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // The Application is the only dependency. The status check passes it to Play services as the
    // Context.
    Application application = targetScope.getInstance(Application.class);
    return new GooglePlayServicesStatus(application);
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
  }

  @Override
  public boolean hasProvidesReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasProvidesSingletonAnnotation() {
    return false;
  }

  @Override
  public boolean hasReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasScopeAnnotation() {
    return false;
  }

  @Override
  public boolean hasSingletonAnnotation() {
    return false;
  }
}

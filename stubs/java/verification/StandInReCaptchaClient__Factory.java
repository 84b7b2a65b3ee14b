/*
 * Toothpick factory that builds StandInReCaptchaClient directly, unscoped, and reports none of the
 * annotations.
 */
package verification;

import toothpick.Factory;
import toothpick.Scope;

public final class StandInReCaptchaClient__Factory implements Factory<StandInReCaptchaClient> {
  @Override
  public StandInReCaptchaClient createInstance(Scope scope) {
    return new StandInReCaptchaClient();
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

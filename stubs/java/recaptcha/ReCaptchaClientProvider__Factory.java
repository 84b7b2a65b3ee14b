package recaptcha;

import toothpick.Factory;
import toothpick.Scope;

public final class ReCaptchaClientProvider__Factory implements Factory<ReCaptchaClientProvider> {
  @Override
  public ReCaptchaClientProvider createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    return new ReCaptchaClientProvider();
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

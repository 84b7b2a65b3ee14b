package credentials;

import toothpick.Factory;
import toothpick.Scope;

public final class CredentialsStore__Factory implements Factory<CredentialsStore> {
  @Override
  public CredentialsStore createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    return new CredentialsStore();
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

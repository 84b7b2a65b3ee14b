/*
 * Toothpick factory that makes a new AreaCodesFragmentProvider on every request, with nothing to
 * inject, in the scope it is asked in; every flag is false, so no instance is kept.
 */
package areacodes;

import toothpick.Factory;
import toothpick.Scope;

public final class AreaCodesFragmentProvider__Factory implements Factory<AreaCodesFragmentProvider> {
  @Override
  public AreaCodesFragmentProvider createInstance(Scope scope) {
    return new AreaCodesFragmentProvider();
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

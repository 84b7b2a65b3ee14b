/*
 * Toothpick's factory for CommunicationsApi: each createInstance call builds a new instance and
 * takes its CommunicationsModel from the scope it was asked in.
 */
package communications;

import toothpick.Factory;
import toothpick.Scope;

public final class CommunicationsApi__Factory implements Factory<CommunicationsApi> {
  @Override
  public CommunicationsApi createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);

    return new CommunicationsApi(targetScope.getInstance(com.galvidex.textfree.call.communications.CommunicationsModel.class));
  }

  /**
   * Returns the given scope unchanged. The annotation checks below all report false, so Toothpick
   * does not bind the instance to a scope or keep it as a singleton.
   */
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

/*
 * Builds the incoming call metadata repository for Toothpick as a singleton of the root scope, so
 * every scope shares one map of calls.
 */
package com.galvidex.textfree.call.calling.dal;

import toothpick.Factory;
import toothpick.Scope;

public final class IncomingCallMetadataRepoImpl__Factory implements Factory<IncomingCallMetadataRepoImpl> {
  @Override
  public IncomingCallMetadataRepoImpl createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    return new IncomingCallMetadataRepoImpl();
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    // Root scope, matching @Singleton: the instance outlives any child scope that asked for it.
    return scope.getRootScope();
  }

  @Override
  public boolean hasScopeAnnotation() {
    return true;
  }

  @Override
  public boolean hasSingletonAnnotation() {
    return true;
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

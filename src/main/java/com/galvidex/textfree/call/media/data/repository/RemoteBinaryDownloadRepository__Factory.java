/*
 * Lets Toothpick build RemoteBinaryDownloadRepository, handing it the PRRRequestProvider bound in
 * the requesting scope. getTargetScope returns that scope unchanged, so the lookup starts there.
 */
package com.galvidex.textfree.call.media.data.repository;

import toothpick.Factory;
import toothpick.Scope;

public final class RemoteBinaryDownloadRepository__Factory implements Factory<RemoteBinaryDownloadRepository> {
  @Override
  public RemoteBinaryDownloadRepository createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    return new RemoteBinaryDownloadRepository(targetScope.getInstance(com.galvidex.pingerrestrequest.PRRRequestProvider.class));
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
  }

  /**
   * Every flag returns false, so Toothpick sees no scope, singleton or releasable annotation on
   * the class.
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

/*
 * Builds a LocalBSMInfoRepositoryImpl for Toothpick around the BsmInfoRepository found in the
 * scope it is given. getTargetScope keeps that scope and no annotation check is true, so instances
 * are not cached: each injection wraps whatever the scope returns for BsmInfoRepository in a new
 * object.
 */
package com.galvidex.textfree.call.inbox.data.repository;

import toothpick.Factory;
import toothpick.Scope;

public final class LocalBSMInfoRepositoryImpl__Factory implements Factory<LocalBSMInfoRepositoryImpl> {
  @Override
  public LocalBSMInfoRepositoryImpl createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    return new LocalBSMInfoRepositoryImpl(targetScope.getInstance(bsmrepository.BsmInfoRepository.class));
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

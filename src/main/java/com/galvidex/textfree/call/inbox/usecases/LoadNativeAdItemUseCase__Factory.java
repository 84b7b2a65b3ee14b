/*
 * Produces LoadNativeAdItemUseCase for Toothpick by resolving a native ad repository and an i0_2
 * instance named "sf.b" from the scope it is given. The flags all return false, so a fresh use
 * case is created on every injection.
 */
package com.galvidex.textfree.call.inbox.usecases;

import inbox.NativeAdRepository;

import kotlinx.coroutines.i0_2;

import toothpick.Factory;
import toothpick.Scope;

public final class LoadNativeAdItemUseCase__Factory implements Factory<LoadNativeAdItemUseCase> {
  @Override
  public LoadNativeAdItemUseCase createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    NativeAdRepository nativeAdRepository = targetScope.getInstance(NativeAdRepository.class);
    // Only a binding made for i0_2 with this exact name satisfies the lookup.
    i0_2 coroutineScope = targetScope.getInstance(i0_2.class, "sf.b");
    LoadNativeAdItemUseCase loadNativeAdItemUseCase = new LoadNativeAdItemUseCase(nativeAdRepository, coroutineScope);
    return loadNativeAdItemUseCase;
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
  }

  /**
   * None of the Toothpick annotation flags apply to this class.
   */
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

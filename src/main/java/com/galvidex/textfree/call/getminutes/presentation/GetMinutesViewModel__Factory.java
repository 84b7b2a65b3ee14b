/*
 * Builds a GetMinutesViewModel for Toothpick by pulling its five constructor dependencies from a
 * scope and passing them in order. Every annotation flag reports false, so the factory declares no
 * scope, singleton or releasable binding.
 */
package com.galvidex.textfree.call.getminutes.presentation;

import com.galvidex.textfree.call.purchases.domain.usecases.CanStartPurchase;
import com.galvidex.textfree.call.purchases.presentation.IsStoreProductValidDialogInfoProvider;
import com.galvidex.textfree.call.voice.managers.VoiceManager;
import com.galvidex.utilities.network.NetworkUtils;

import toothpick.Factory;
import toothpick.Scope;

import um.StringProvider;

public final class GetMinutesViewModel__Factory implements Factory<GetMinutesViewModel> {
  @Override
  public GetMinutesViewModel createInstance(Scope scope) {
    // getTargetScope returns the scope it is given, so dependencies resolve from the caller's
    // scope and its parents.
    Scope targetScope = getTargetScope(scope);
    NetworkUtils networkUtils = targetScope.getInstance(NetworkUtils.class);
    VoiceManager voiceManager = targetScope.getInstance(VoiceManager.class);
    CanStartPurchase canStartPurchase = targetScope.getInstance(CanStartPurchase.class);
    StringProvider stringProvider = targetScope.getInstance(StringProvider.class);
    IsStoreProductValidDialogInfoProvider isStoreProductValidDialogInfoProvider = targetScope.getInstance(IsStoreProductValidDialogInfoProvider.class);
    // Argument order must match the GetMinutesViewModel constructor; reordering two same-typed
    // parameters there would not fail compilation here.
    return new GetMinutesViewModel(networkUtils, voiceManager, canStartPurchase, stringProvider, isStoreProductValidDialogInfoProvider);
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
  }

  @Override
  public boolean hasProvidesSingletonAnnotation() {
    return false;
  }

  @Override
  public boolean hasProvidesReleasableAnnotation() {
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

  @Override
  public boolean hasReleasableAnnotation() {
    return false;
  }
}

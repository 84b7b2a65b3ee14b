/*
 * Creates BSMConversationViewModel for Toothpick, handing it a BSMConversationActionFactory and a
 * GeneralIntentTimberLogger fetched from the supplied scope.
 */
package com.galvidex.textfree.call.bsms.viewmodel;

import com.galvidex.base.mvi.GeneralIntentTimberLogger;

import com.galvidex.textfree.call.bsms.viewmodel.factories.BSMConversationActionFactory;

import toothpick.Factory;
import toothpick.Scope;

public final class BSMConversationViewModel__Factory implements Factory<BSMConversationViewModel> {
  @Override
  @SuppressWarnings("unchecked")
  public BSMConversationViewModel createInstance(Scope scope) {
    // Both dependencies come from the caller's scope in constructor order. Each createInstance
    // call yields a new view model object, since the factory keeps no reference to what it built.
    com.galvidex.textfree.call.bsms.viewmodel.BSMConversationViewModel target = new com.galvidex.textfree.call.bsms.viewmodel.BSMConversationViewModel(getTargetScope(scope).getInstance(BSMConversationActionFactory.class), getTargetScope(scope).getInstance(GeneralIntentTimberLogger.class));
    return target;
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
  }

  /**
   * Every annotation flag returns false, so the factory declares the view model unscoped, not a
   * singleton and not releasable.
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

/*
 * Supplies VoiceBalanceStringProvider objects to the toothpick injector. It pulls a StringProvider
 * and a SpannableProvider from the scope and hands them to the constructor in that order, keeping
 * no instance of its own.
 */
package com.galvidex.textfree.call.util.calling;

import com.galvidex.textfree.call.util.providers.SpannableProvider;

import toothpick.Factory;
import toothpick.Scope;

import um.StringProvider;

public final class VoiceBalanceStringProvider__Factory implements Factory<com.galvidex.textfree.call.util.calling.VoiceBalanceStringProvider> {
  @Override
  public VoiceBalanceStringProvider createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    StringProvider param1 = targetScope.getInstance(StringProvider.class);
    SpannableProvider param2 = targetScope.getInstance(com.galvidex.textfree.call.util.providers.SpannableProvider.class);
    return new VoiceBalanceStringProvider(param1, param2);
  }

  /**
   * Dependencies come from the requesting scope itself, not its root, and every annotation flag
   * below reports false.
   */
  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
  }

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

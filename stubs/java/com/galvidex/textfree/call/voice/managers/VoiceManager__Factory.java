// Stand-in: the Toothpick factory of the voice engine call manager stand-in.
package com.galvidex.textfree.call.voice.managers;

import toothpick.Factory;
import toothpick.Scope;

public final class VoiceManager__Factory implements Factory<VoiceManager> {
  @Override
  public VoiceManager createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    return new VoiceManager(targetScope.getInstance(com.galvidex.common.store.preferences.UserPreferences.class));
  }

  @Override
  public Scope getTargetScope(Scope scope) {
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

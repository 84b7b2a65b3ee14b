/*
 * Provides the app's single VoiceMailGreetingsPreferences. Both the scope and singleton flags are
 * true and the target is the root scope, so the first request creates the instance there. Every
 * later request, from any scope, receives that same object, built on the main settings wrapper.
 */
package com.galvidex.common.store.preferences;

import com.galvidex.common.store.SharedPreferencesWrapper;

import toothpick.Factory;
import toothpick.Scope;

public final class VoiceMailGreetingsPreferences__Factory implements Factory<VoiceMailGreetingsPreferences> {

  @Override
  public Scope getTargetScope(Scope scope) {
    // Lives in the root scope, so the single instance outlasts any child scope that requests it.
    return scope.getRootScope();
  }

  @Override
  public VoiceMailGreetingsPreferences createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // Resolved from the root scope, so the SettingsName wrapper must be bound in the root scope
    // for this creation to find it.
    SharedPreferencesWrapper localSharedPreferencesWrapper = targetScope.getInstance(SharedPreferencesWrapper.class, "com.galvidex.common.store.SettingsName");
    return new VoiceMailGreetingsPreferences(localSharedPreferencesWrapper);
  }

  @Override
  public boolean hasReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasSingletonAnnotation() {
    // Together with the root target scope, this makes Toothpick store the first instance and
    // return it on each later request.
    return true;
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
    return true;
  }
}

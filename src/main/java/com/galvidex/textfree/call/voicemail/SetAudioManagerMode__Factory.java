/*
 * Builds a new SetAudioManagerMode on each request. The class takes no dependencies and has no
 * fields, and with no scope or singleton flag Toothpick keeps no copy, so every injection point
 * gets its own instance.
 */
package com.galvidex.textfree.call.voicemail;

import toothpick.Factory;
import toothpick.Scope;

public final class SetAudioManagerMode__Factory implements Factory<SetAudioManagerMode> {
  @Override
  public SetAudioManagerMode createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    return new SetAudioManagerMode();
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

/*
 * Hands out a fresh UpdateAudioType for every injection in the asking scope. The use case has no
 * fields or dependencies, so separate instances behave the same and nothing needs caching.
 */
package com.galvidex.textfree.call.voicemail;

import toothpick.Factory;
import toothpick.Scope;

public final class UpdateAudioType__Factory implements Factory<UpdateAudioType> {
  @Override
  public UpdateAudioType createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    return new UpdateAudioType();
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

/*
 * Builds the app's single AudioRecorder for Toothpick from the Application in the root scope.
 */
package com.galvidex.textfree.call.util.audio.recorder;

import toothpick.Factory;
import toothpick.Scope;

public final class AudioRecorder__Factory implements Factory<AudioRecorder> {
  @Override
  public AudioRecorder createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    return new AudioRecorder(
        targetScope.getInstance(android.app.Application.class)
    );
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    // The root scope holds the one recorder, so every screen shares its recording state and its
    // listener set. A second instance would keep its own MediaRecorder and its own listeners.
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

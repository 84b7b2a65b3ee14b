/*
 * Lets Toothpick build the AudioMessageDraft in the root scope with its singleton flag set,
 * matching the class's @Singleton.
 */
package com.galvidex.textfree.call.conversation.contentcreation.viewmodel;

import toothpick.Factory;
import toothpick.Scope;

public final class AudioMessageDraft__Factory implements Factory<AudioMessageDraft> {
  @Override
  public AudioMessageDraft createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    return new AudioMessageDraft();
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    // In the root scope, the audio message's view model and the composer's view model receive the
    // same draft, so a path written by one is read by the other.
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

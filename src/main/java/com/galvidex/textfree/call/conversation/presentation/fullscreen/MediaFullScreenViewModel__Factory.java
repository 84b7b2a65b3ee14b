/*
 * Builds a MediaFullScreenViewModel for Toothpick, reporting no annotation, so each call returns a
 * new view model.
 */
package com.galvidex.textfree.call.conversation.presentation.fullscreen;

import toothpick.Factory;
import toothpick.Scope;

public final class MediaFullScreenViewModel__Factory implements Factory<MediaFullScreenViewModel> {
  @Override
  public MediaFullScreenViewModel createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // The view model's constructor takes no arguments, so the scope supplies nothing here.
    return new MediaFullScreenViewModel();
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

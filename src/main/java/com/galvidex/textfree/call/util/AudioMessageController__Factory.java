/*
 * Supplies Toothpick with the AudioMessageController, resolving its native audio player controller
 * from the root scope. The scope and singleton flags tell Toothpick that the class is scoped and
 * kept as one instance.
 */
package com.galvidex.textfree.call.util;

import toothpick.Factory;
import toothpick.Scope;

public final class AudioMessageController__Factory implements Factory<AudioMessageController> {
  @Override
  public AudioMessageController createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    return new AudioMessageController(
        targetScope.getInstance(com.galvidex.textfree.call.util.NativeAudioPlayerController.class)
    );
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    // Resolving in the root scope instead of the requesting one lets child scopes share one
    // controller and its player.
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

/*
 * Builds a new AudioFileHandler for Toothpick with the Context from the requesting scope.
 */
package com.galvidex.textfree.call.util.file;

import toothpick.Factory;
import toothpick.Scope;

public final class AudioFileHandler__Factory implements Factory<AudioFileHandler> {
  @Override
  public AudioFileHandler createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // The handler creates its greetings directory under this Context's filesDir.
    android.content.Context param1 = targetScope.getInstance(android.content.Context.class);
    return new AudioFileHandler(param1);
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
  }

  /**
   * The handler is unscoped and not cached. Each instance still points at the same greeting file,
   * because the path depends only on the Context.
   */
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

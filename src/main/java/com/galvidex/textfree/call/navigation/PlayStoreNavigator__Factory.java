/*
 * Gives Toothpick a new PlayStoreNavigator, which takes no dependencies, each time one is asked
 * for.
 */
package com.galvidex.textfree.call.navigation;

import toothpick.Factory;
import toothpick.Scope;

public final class PlayStoreNavigator__Factory implements Factory<PlayStoreNavigator> {
  @Override
  public PlayStoreNavigator createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    return new PlayStoreNavigator();
  }

  /**
   * Created in whichever scope the lookup came from.
   */
  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
  }

  @Override
  public boolean hasScopeAnnotation() {
    return false;
  }

  /**
   * No singleton flag, so instances are not cached and each lookup builds one.
   */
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

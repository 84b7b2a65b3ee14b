/*
 * Gives Toothpick a new GroupAttributionUpdater for each request in the asking scope. The class is
 * a stateless helper that spots comma-joined group addresses and the "Name: text" sender prefix.
 */
package com.galvidex.textfree.call.util.group;

import toothpick.Factory;
import toothpick.Scope;

public final class GroupAttributionUpdater__Factory implements Factory<GroupAttributionUpdater> {
  @Override
  public GroupAttributionUpdater createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    return new GroupAttributionUpdater();
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
  }

  @Override
  public boolean hasScopeAnnotation() {
    // This flag and the ones below are false because the class has no scope or singleton
    // annotation, so instances are not shared.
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

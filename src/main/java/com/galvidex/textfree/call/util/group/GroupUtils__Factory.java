/*
 * Builds the @Singleton GroupUtils for Toothpick and pins it to the root scope, so every scope
 * shares the one instance.
 */
package com.galvidex.textfree.call.util.group;

import toothpick.Factory;
import toothpick.Scope;

public final class GroupUtils__Factory implements Factory<GroupUtils> {
  @Override
  public GroupUtils createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    return new GroupUtils();
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    // Using the root scope instead of the asking one keeps a child scope from holding its own
    // copy.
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

/*
 * Builds a LinkMaster for Toothpick. The class takes no constructor arguments, so nothing is
 * resolved from the scope. Every flag method returns false, which declares no scope, singleton or
 * releasable binding.
 */
package com.galvidex.textfree.call.util;

import toothpick.Factory;
import toothpick.Scope;

public final class LinkMaster__Factory implements Factory<LinkMaster> {
  @Override
  public LinkMaster createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);

    // Each call to this method produces a new instance.
    return new LinkMaster();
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

/*
 * Builds a GroupContactInfoConverter for Toothpick, reporting no annotation, so each call gives a
 * new converter.
 */
package com.galvidex.textfree.call.conversation.domain.converters;

import toothpick.Factory;
import toothpick.Scope;

public final class GroupContactInfoConverter__Factory implements Factory<GroupContactInfoConverter> {
  @Override
  public GroupContactInfoConverter createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // The converter's constructor takes nothing, so no scope lookup is needed to build it.
    return new GroupContactInfoConverter();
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

/*
 * Lets Toothpick build an AttachMediaLimitPolicy with its no-argument constructor, in the
 * requesting scope. All annotation flags return false, so the instance is not marked as a
 * singleton, not releasable and not bound to a particular scope.
 */
package com.galvidex.textfree.call.conversation.contentcreation.viewmodel;

import toothpick.Factory;
import toothpick.Scope;

public final class AttachMediaLimitPolicy__Factory implements Factory<AttachMediaLimitPolicy> {
  @Override
  public AttachMediaLimitPolicy createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    return new AttachMediaLimitPolicy();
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

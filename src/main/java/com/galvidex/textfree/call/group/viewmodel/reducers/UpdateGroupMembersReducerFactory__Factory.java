/*
 * Builds the reducer factory for Toothpick; it needs nothing from the scope, and the load action's
 * factory requests it as the third constructor argument.
 */
package com.galvidex.textfree.call.group.viewmodel.reducers;

import toothpick.Factory;
import toothpick.Scope;

public final class UpdateGroupMembersReducerFactory__Factory implements Factory<UpdateGroupMembersReducerFactory> {
  @Override
  public UpdateGroupMembersReducerFactory createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    return new UpdateGroupMembersReducerFactory();
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
  }

  /**
   * All flags are false, so each request makes a new factory, which holds no fields.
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

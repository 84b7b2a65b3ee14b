/*
 * Builds the group details load action for Toothpick from three pieces taken from the asking
 * scope: the member item converter, the GetGroupMembers use case that fetches and filters members,
 * and the reducer factory that puts the resulting items into the view state.
 */
package com.galvidex.textfree.call.group.viewmodel.actions;

import toothpick.Factory;
import toothpick.Scope;

public final class LoadGroupDetailsAction__Factory implements Factory<LoadGroupDetailsAction> {
  @Override
  public LoadGroupDetailsAction createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // Arguments go in the constructor's order, and each is resolved now, when the action is built.
    return new LoadGroupDetailsAction(targetScope.getInstance(com.galvidex.textfree.call.group.viewmodel.intents.MemberItemConverter.class),
        targetScope.getInstance(com.galvidex.textfree.call.group.domain.usecases.GetGroupMembers.class),
        targetScope.getInstance(com.galvidex.textfree.call.group.viewmodel.reducers.UpdateGroupMembersReducerFactory.class));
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

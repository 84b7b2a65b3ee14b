/*
 * Toothpick factory that builds a new GetAllGroups use case from the GroupRepository binding in
 * the requesting scope.
 */
package com.galvidex.textfree.call.group.domain.usecases;

import toothpick.Factory;
import toothpick.Scope;

public final class GetAllGroups__Factory implements Factory<GetAllGroups> {
  @Override
  @SuppressWarnings("unchecked")
  public GetAllGroups createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // Resolves the interface type, so the result depends on whichever implementation the scope
    // binds to groups.GroupRepository.
    groups.GroupRepository param1 = (groups.GroupRepository) targetScope.getInstance(groups.GroupRepository.class);
    return new GetAllGroups(param1);
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    // Looks up the repository in the scope passed in, without moving to the root.
    return scope;
  }

  @Override
  public boolean hasSingletonAnnotation() {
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

  @Override
  public boolean hasScopeAnnotation() {
    return false;
  }

  @Override
  public boolean hasReleasableAnnotation() {
    return false;
  }
}

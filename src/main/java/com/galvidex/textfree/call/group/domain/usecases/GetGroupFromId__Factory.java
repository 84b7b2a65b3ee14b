/*
 * Toothpick factory that builds a new GetGroupFromId use case from the GroupRepository binding in
 * the requesting scope.
 */
package com.galvidex.textfree.call.group.domain.usecases;

import toothpick.Factory;
import toothpick.Scope;

public final class GetGroupFromId__Factory implements Factory<GetGroupFromId> {
  @Override
  @SuppressWarnings("unchecked")
  public GetGroupFromId createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // Resolves the interface type, so the scope's binding for groups.GroupRepository decides which
    // implementation the use case receives.
    groups.GroupRepository param1 = (groups.GroupRepository) targetScope.getInstance(groups.GroupRepository.class);
    return new GetGroupFromId(param1);
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    // The given scope is used directly, and no instance is cached.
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

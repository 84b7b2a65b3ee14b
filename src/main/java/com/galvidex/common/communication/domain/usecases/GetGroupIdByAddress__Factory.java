/*
 * Builds a GetGroupIdByAddress use case from the group member DAO found in the requesting scope.
 * No scope or singleton annotation is reported.
 */
package com.galvidex.common.communication.domain.usecases;

import app.messaging.storage.GroupMemberDao;

import toothpick.Factory;
import toothpick.Scope;

public final class GetGroupIdByAddress__Factory implements Factory<GetGroupIdByAddress> {
  @Override
  public GetGroupIdByAddress createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // GetOrInsertGroupForConversationInsertion__Factory also asks for this use case. Because it is
    // unscoped, each such request gets a new instance.
    GroupMemberDao groupMemberDao = targetScope.getInstance(GroupMemberDao.class);
    return new GetGroupIdByAddress(groupMemberDao);
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
  }

  @Override
  public boolean hasProvidesReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasProvidesSingletonAnnotation() {
    return false;
  }

  @Override
  public boolean hasReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasScopeAnnotation() {
    return false;
  }

  @Override
  public boolean hasSingletonAnnotation() {
    return false;
  }
}

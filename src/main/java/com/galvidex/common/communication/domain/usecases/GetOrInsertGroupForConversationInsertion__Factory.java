/*
 * Creates GetOrInsertGroupForConversationInsertion from a group member DAO, a GroupDao, the
 * GetGroupIdByAddress use case and group utilities. Dependencies are resolved in order in the
 * requesting scope and passed straight to the constructor. No instance is kept.
 */
package com.galvidex.common.communication.domain.usecases;

import app.messaging.storage.GroupMemberDao;

import com.galvidex.textfree.call.util.group.GroupUtils;

import group.GroupDao;

import toothpick.Factory;
import toothpick.Scope;

public final class GetOrInsertGroupForConversationInsertion__Factory implements Factory<GetOrInsertGroupForConversationInsertion> {
  @Override
  public GetOrInsertGroupForConversationInsertion createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    GroupMemberDao groupMemberDao = targetScope.getInstance(GroupMemberDao.class);
    GroupDao groupDao = targetScope.getInstance(GroupDao.class);
    // This lookup goes back through Toothpick, so GetGroupIdByAddress__Factory runs and pulls its
    // own GroupMemberDao, separately from the groupMemberDao resolved here.
    GetGroupIdByAddress getGroupIdByAddress = targetScope.getInstance(GetGroupIdByAddress.class);
    GroupUtils groupUtils = targetScope.getInstance(GroupUtils.class);
    return new GetOrInsertGroupForConversationInsertion(groupMemberDao, groupDao, getGroupIdByAddress, groupUtils);
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    // Because the caller's scope is used, both this object and the nested use case draw on the
    // same scope's bindings.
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

/*
 * Builds the group members gateway for Toothpick, resolving from the asking scope the main
 * database it queries for a group's address and the contact store it looks each member's number up
 * in.
 */
package com.galvidex.textfree.call.group.data.dao;

import toothpick.Factory;
import toothpick.Scope;

public final class GroupMembersDaoGateway__Factory implements Factory<GroupMembersDaoGateway> {
  @Override
  public GroupMembersDaoGateway createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // Arguments follow the constructor's order: the database first, then the contact store.
    return new GroupMembersDaoGateway(targetScope.getInstance(com.galvidex.common.db.main.MainDatabase.class),
        targetScope.getInstance(com.galvidex.common.db.main.daos.ContactDao.class));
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

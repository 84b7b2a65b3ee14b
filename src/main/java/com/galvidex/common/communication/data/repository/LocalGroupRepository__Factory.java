/*
 * Builds a LocalGroupRepository from providers for the group DAO and group member DAO, group
 * utilities and the dispatcher named sf.b. All four are resolved in the scope that asks for it.
 * The factory reports no annotations, so the result is not cached as a singleton.
 */
package com.galvidex.common.communication.data.repository;

import com.galvidex.common.db.main.daos.providers.GroupDaoProvider;
import com.galvidex.common.db.main.daos.providers.GroupMemberDaoProvider;
import com.galvidex.textfree.call.util.group.GroupUtils;

import kotlinx.coroutines.CoroutineDispatcher;

import toothpick.Factory;
import toothpick.Scope;

public final class LocalGroupRepository__Factory implements Factory<LocalGroupRepository> {
  @Override
  public LocalGroupRepository createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    GroupDaoProvider groupDaoProvider = targetScope.getInstance(GroupDaoProvider.class);
    GroupMemberDaoProvider groupMemberDaoProvider = targetScope.getInstance(GroupMemberDaoProvider.class);
    GroupUtils groupUtils = targetScope.getInstance(GroupUtils.class);
    // The name sf.b must match the name the dispatcher was bound under, or this lookup will not
    // find that binding.
    CoroutineDispatcher coroutineDispatcher = targetScope.getInstance(CoroutineDispatcher.class, "sf.b");
    return new LocalGroupRepository(groupDaoProvider, groupMemberDaoProvider, groupUtils, coroutineDispatcher);
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    // Unlike the root-scoped repository factories, this one resolves in the caller's scope.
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

/*
 * Toothpick factory that builds a LocalGroupRepository from the group DAO and the named dispatcher
 * in the given scope. A new instance is made for each request.
 */
package com.galvidex.textfree.call.group.data.repository;

import toothpick.Factory;
import toothpick.Scope;

public final class LocalGroupRepository__Factory implements Factory<LocalGroupRepository> {
  @Override
  @SuppressWarnings("unchecked")
  public LocalGroupRepository createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    com.galvidex.textfree.call.group.data.repository.GroupDao param1 = (com.galvidex.textfree.call.group.data.repository.GroupDao) targetScope.getInstance(com.galvidex.textfree.call.group.data.repository.GroupDao.class);
    // Uses the same "sf.b" dispatcher name as the group members repository factory, so both
    // resolve the same binding.
    kotlinx.coroutines.CoroutineDispatcher param2 = (kotlinx.coroutines.CoroutineDispatcher) targetScope.getInstance(kotlinx.coroutines.CoroutineDispatcher.class, "sf.b");
    return new LocalGroupRepository(param1, param2);
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    // Resolves from the requesting scope, not the root.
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

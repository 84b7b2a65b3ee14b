/*
 * Toothpick factory that builds a LocalGroupMembersRepository from the scope it is given. It
 * resolves a contact-name provider, the group members DAO and a coroutine dispatcher bound under a
 * name. All annotation flags are false, so each call builds a new repository.
 */
package com.galvidex.textfree.call.group.data.repository;

import toothpick.Factory;
import toothpick.Scope;

public final class LocalGroupMembersRepository__Factory implements Factory<LocalGroupMembersRepository> {
  @Override
  @SuppressWarnings("unchecked")
  public LocalGroupMembersRepository createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    com.galvidex.textfree.call.contacts.domain.NabContactNameProvider param1 = (com.galvidex.textfree.call.contacts.domain.NabContactNameProvider) targetScope.getInstance(com.galvidex.textfree.call.contacts.domain.NabContactNameProvider.class);
    com.galvidex.textfree.call.group.data.repository.GroupMembersDao param2 = (com.galvidex.textfree.call.group.data.repository.GroupMembersDao) targetScope.getInstance(com.galvidex.textfree.call.group.data.repository.GroupMembersDao.class);
    // The dispatcher is looked up by the name "sf.b", so only a dispatcher bound under that exact
    // name matches, not an unnamed binding.
    kotlinx.coroutines.CoroutineDispatcher param3 = (kotlinx.coroutines.CoroutineDispatcher) targetScope.getInstance(kotlinx.coroutines.CoroutineDispatcher.class, "sf.b");
    return new LocalGroupMembersRepository(param1, param2, param3);
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    // Uses the scope passed in, so the dependencies come from that scope and its parents.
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
    // With every flag false, Toothpick treats the repository as unscoped and calls createInstance
    // on each injection.
    return false;
  }
}

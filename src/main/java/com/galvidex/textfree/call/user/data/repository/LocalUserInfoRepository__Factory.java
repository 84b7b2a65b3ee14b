/*
 * Builds a LocalUserInfoRepository for Toothpick from the requesting scope, passing the user info
 * DAO binding and a coroutine dispatcher. Every flag method returns false, so the factory declares
 * no scope, singleton or releasable binding.
 */
package com.galvidex.textfree.call.user.data.repository;

import toothpick.Factory;
import toothpick.Scope;

public final class LocalUserInfoRepository__Factory implements Factory<LocalUserInfoRepository> {
  @Override
  public LocalUserInfoRepository createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // The dispatcher is looked up by the binding name "sf.b", so only a dispatcher bound under
    // exactly that name satisfies it.
    return new LocalUserInfoRepository(
        targetScope.getInstance(com.galvidex.textfree.call.user.data.repository.UserInfoDao.class),
        targetScope.getInstance(kotlinx.coroutines.CoroutineDispatcher.class, "sf.b"));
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

/*
 * Builds a UserInfoDaoGateway for Toothpick from the requesting scope. It passes the core database
 * handler directly and the Textfree database lazily. Every flag method returns false, so the
 * factory declares no scope, singleton or releasable binding.
 */
package com.galvidex.textfree.call.user.data.dao;

import toothpick.Factory;
import toothpick.Scope;

public final class UserInfoDaoGateway__Factory implements Factory<UserInfoDaoGateway> {
  @Override
  public UserInfoDaoGateway createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // getLazy hands over a wrapper that resolves the database only on its first get, so building
    // the gateway does not create the database instance.
    return new UserInfoDaoGateway(
        targetScope.getInstance(com.galvidex.textfree.call.util.coredb.CoreDbHandler.class),
        targetScope.getLazy(com.galvidex.textfree.call.db.textfree.TextfreeDatabase.class));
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

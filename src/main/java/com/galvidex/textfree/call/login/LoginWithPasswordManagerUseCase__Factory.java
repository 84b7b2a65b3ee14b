/*
 * Lets Toothpick build LoginWithPasswordManagerUseCase from the CredentialsStore bound in the
 * requesting scope. The use case reads the saved credential from that store and returns either the
 * credential or a NoSuchElementException.
 */
package com.galvidex.textfree.call.login;

import toothpick.Factory;
import toothpick.Scope;

public final class LoginWithPasswordManagerUseCase__Factory implements Factory<LoginWithPasswordManagerUseCase> {
  @Override
  public LoginWithPasswordManagerUseCase createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    credentials.CredentialsStore param1 = targetScope.getInstance(credentials.CredentialsStore.class);
    return new LoginWithPasswordManagerUseCase(param1);
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
  }

  /**
   * Every flag returns false, so Toothpick sees no scope, singleton or releasable annotation on
   * the class.
   */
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

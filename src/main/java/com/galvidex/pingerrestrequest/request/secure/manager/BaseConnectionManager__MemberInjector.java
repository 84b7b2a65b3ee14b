/*
 * Toothpick member injector that sets BaseConnectionManager's userAuthenticationHandler to a lazy
 * AuthenticationHandler, so the handler is resolved from the scope only when first used.
 */
package com.galvidex.pingerrestrequest.request.secure.manager;

import connection.AuthenticationHandler;

import toothpick.MemberInjector;
import toothpick.Scope;

@SuppressWarnings("ALL")
public final class BaseConnectionManager__MemberInjector implements MemberInjector<com.galvidex.pingerrestrequest.request.secure.manager.BaseConnectionManager>
{

  @Override public void inject(com.galvidex.pingerrestrequest.request.secure.manager.BaseConnectionManager target, Scope scope)
  {
    target.userAuthenticationHandler = scope.getLazy(AuthenticationHandler.class);
  }
}

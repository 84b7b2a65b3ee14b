/*
 * Supplies SecretMenuHandler to Toothpick with a Context, the unified logger, a file handler and
 * home navigation. Both lookups and caching happen at the root scope, because getTargetScope
 * returns it and the scope and singleton flags are true.
 */
package com.galvidex.textfree.call.util.support;

import android.content.Context;

import com.galvidex.unifiedlogger.logging.UnifiedLogger;
import com.galvidex.utilities.file.FileHandler;

import navigation.HomeNavigation;

import toothpick.Factory;
import toothpick.Scope;

public final class SecretMenuHandler__Factory implements Factory<SecretMenuHandler> {
  @Override
  public SecretMenuHandler createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    Context context = targetScope.getInstance(Context.class);
    UnifiedLogger unifiedLogger = targetScope.getInstance(UnifiedLogger.class);
    FileHandler fileHandler = targetScope.getInstance(FileHandler.class);
    // HomeNavigation is taken from the root scope, so the handler receives the root-level binding
    // rather than any binding made in a child scope.
    HomeNavigation homeNavigator = targetScope.getInstance(HomeNavigation.class);
    return new SecretMenuHandler(context, unifiedLogger, fileHandler, homeNavigator);
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    return scope.getRootScope();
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
    return true;
  }

  @Override
  public boolean hasSingletonAnnotation() {
    return true;
  }
}

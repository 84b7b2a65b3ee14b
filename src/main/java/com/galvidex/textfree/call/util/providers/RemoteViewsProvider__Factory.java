/*
 * Toothpick factory that builds RemoteViewsProvider around a Context, unscoped, so each injection
 * gets a new instance.
 */
package com.galvidex.textfree.call.util.providers;

import android.content.Context;
import toothpick.Factory;
import toothpick.Scope;

public final class RemoteViewsProvider__Factory implements Factory<RemoteViewsProvider> {
  @Override
  public RemoteViewsProvider createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // Context comes from the requesting scope, because getTargetScope returns it unchanged; the
    // provider later reads that context's package name for every RemoteViews it makes.
    return new RemoteViewsProvider(targetScope.getInstance(Context.class));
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

/*
 * Toothpick factory for PersistentPermissionsPreferences that builds it from a Context resolved in
 * the root scope. Its scope and singleton flags return true, so Toothpick keeps one instance in
 * the root scope and hands that same object to every subscope.
 */
package com.galvidex.permissions;

import android.content.Context;

import toothpick.Factory;
import toothpick.Scope;

@SuppressWarnings("ALL")
public final class PersistentPermissionsPreferences__Factory implements Factory<PersistentPermissionsPreferences> {
  @Override
  public Scope getTargetScope(Scope scope) {
    return scope.getRootScope();
  }

  @Override
  public PersistentPermissionsPreferences createInstance(Scope scope) {
    // Because getTargetScope climbs to the root, the Context also comes from the root, even when a
    // child scope binds its own.
    Scope targetScope = getTargetScope(scope);
    Context context = targetScope.getInstance(Context.class);
    return new PersistentPermissionsPreferences(context);
  }

  @Override
  public boolean hasScopeAnnotation() {
    return true;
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
  public boolean hasReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasSingletonAnnotation() {
    return true;
  }
}

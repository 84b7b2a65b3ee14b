/*
 * Builds PingerFileProvider for Toothpick by reading the Context bound in the scope it is asked in
 * and passing that Context to the constructor. The target scope is that same scope and every
 * annotation flag is false, so each instance this factory makes is new and not cached.
 */
package com.galvidex.utilities.file;

import android.content.Context;

import toothpick.Factory;
import toothpick.Scope;

public final class PingerFileProvider__Factory implements Factory<PingerFileProvider> {
  @Override
  public PingerFileProvider createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    Context context = targetScope.getInstance(Context.class);
    return new PingerFileProvider(context);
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

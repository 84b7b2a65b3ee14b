/*
 * Builds NativeCameraNavigator for Toothpick, resolving its four file, intent and URI providers
 * from the root scope rather than from the scope that asked. hasSingletonAnnotation and
 * hasScopeAnnotation return true. The injector therefore keeps one instance bound at the root, and
 * every subscope shares the same navigator and the providers it captured.
 */
package com.galvidex.utilities.navigation;

import com.galvidex.utilities.file.PingerFileProvider;
import com.galvidex.utilities.providers.FileProvider;
import com.galvidex.utilities.providers.IntentProvider;
import com.galvidex.utilities.providers.UriProvider;

import toothpick.Factory;
import toothpick.Scope;

public final class NativeCameraNavigator__Factory implements Factory<NativeCameraNavigator> {
  @Override
  public Scope getTargetScope(Scope scope) {
    // Jumping to the root means the shared instance never takes its providers from a shorter-lived
    // subscope, whichever scope triggered creation.
    return scope.getRootScope();
  }

  @Override
  public NativeCameraNavigator createInstance(Scope scope) {
    Scope toothpickParentScope = getTargetScope(scope);
    PingerFileProvider pingerFileProvider = toothpickParentScope.getInstance(PingerFileProvider.class);
    IntentProvider intentProvider = toothpickParentScope.getInstance(IntentProvider.class);
    UriProvider uriProvider = toothpickParentScope.getInstance(UriProvider.class);
    FileProvider fileProvider = toothpickParentScope.getInstance(FileProvider.class);
    return new NativeCameraNavigator(pingerFileProvider, intentProvider, uriProvider, fileProvider);
  }

  @Override
  public boolean hasReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasSingletonAnnotation() {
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
  public boolean hasScopeAnnotation() {
    return true;
  }
}

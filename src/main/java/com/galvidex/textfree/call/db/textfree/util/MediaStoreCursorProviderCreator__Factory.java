/*
 * Toothpick factory for MediaStoreCursorProviderCreator. It builds the creator from an SdkChecker
 * and the Application. Every flag is false and the target scope is the caller's own, so each
 * request makes a new creator.
 */
package com.galvidex.textfree.call.db.textfree.util;

import android.app.Application;

import com.galvidex.base.util.SdkChecker;

import toothpick.Factory;
import toothpick.Scope;

public final class MediaStoreCursorProviderCreator__Factory implements Factory<MediaStoreCursorProviderCreator> {
  @Override
  public MediaStoreCursorProviderCreator createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // Both dependencies are looked up in the requesting scope. They must be bound there or in one
    // of its parents.
    SdkChecker sdkChecker = targetScope.getInstance(SdkChecker.class);
    Application application = targetScope.getInstance(Application.class);
    return new MediaStoreCursorProviderCreator(sdkChecker, application);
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

/*
 * Builds ActivityStarter from the Application and a WelcomeIntentFactory. Unlike the helper
 * factories, it resolves them in the requesting scope and sets no caching flag, so each request
 * can produce a new starter.
 */
package com.galvidex.textfree.call.util.navigation;

import android.app.Application;

import toothpick.Factory;
import toothpick.Scope;

import welcome.WelcomeIntentFactory;

public final class ActivityStarter__Factory implements Factory<ActivityStarter> {
  @Override
  public ActivityStarter createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // Application is fetched by its own type, so the scope must have Application bound directly. A
    // Context binding alone does not satisfy this lookup.
    Application application = targetScope.getInstance(Application.class);
    WelcomeIntentFactory welcomeIntentFactory = targetScope.getInstance(WelcomeIntentFactory.class);
    return new ActivityStarter(application, welcomeIntentFactory);
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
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
    return false;
  }

  @Override
  public boolean hasSingletonAnnotation() {
    return false;
  }
}

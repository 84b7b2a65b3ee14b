/*
 * Creates CloseAccountReasonsViewModel for toothpick through constructor injection. It takes a
 * Context, analytics wrapper, request provider, feature checker and Firebase event logger from the
 * root scope and passes them in that order.
 */
package com.galvidex.textfree.call.util.ui;

import android.content.Context;

import com.galvidex.textfree.call.analytics.AnalyticsWrapper;
import com.galvidex.textfree.call.net.PingerRequestProvider;
import com.galvidex.textfree.call.util.FeatureChecker;
import com.galvidex.textfree.call.util.FirebaseAnalyticsEventsLogger;

import toothpick.Factory;
import toothpick.Scope;

public final class CloseAccountReasonsViewModel__Factory implements Factory<com.galvidex.textfree.call.util.ui.CloseAccountReasonsViewModel> {
  @Override
  public Scope getTargetScope(Scope scope) {
    // Uses the root scope rather than the caller's, so the five dependencies are the app-wide
    // ones.
    return scope.getRootScope();
  }

  @Override
  public CloseAccountReasonsViewModel createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    Context param1 = targetScope.getInstance(android.content.Context.class);
    AnalyticsWrapper param2 = targetScope.getInstance(com.galvidex.textfree.call.analytics.AnalyticsWrapper.class);
    PingerRequestProvider param3 = targetScope.getInstance(com.galvidex.textfree.call.net.PingerRequestProvider.class);
    FeatureChecker param4 = targetScope.getInstance(com.galvidex.textfree.call.util.FeatureChecker.class);
    FirebaseAnalyticsEventsLogger param5 = targetScope.getInstance(com.galvidex.textfree.call.util.FirebaseAnalyticsEventsLogger.class);
    // The argument order must match the constructor's parameter order. All five are resolved
    // before construction starts.
    return new CloseAccountReasonsViewModel(param1, param2, param3, param4, param5);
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
    // The scope and singleton flags are true, unlike in VoiceBalanceStringProvider__Factory, so
    // toothpick treats the view model as a root-scoped singleton.
    return true;
  }

  @Override
  public boolean hasSingletonAnnotation() {
    return true;
  }
}

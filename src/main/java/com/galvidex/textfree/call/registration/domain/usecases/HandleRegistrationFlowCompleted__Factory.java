/*
 * Builds HandleRegistrationFlowCompleted for Toothpick from six collaborators resolved in the
 * requesting scope: a Firebase analytics event logger, the A/B test manager, the PSTN redirect
 * manager, account data, the request service and a Braze event logger. createInstance fetches them
 * in a fixed order and passes them positionally to the constructor. Every annotation query answers
 * false, so Toothpick treats the use case as unscoped.
 */
package com.galvidex.textfree.call.registration.domain.usecases;

import com.galvidex.common.messaging.RequestService;
import com.galvidex.textfree.call.abtest.AbTestManager;
import com.galvidex.textfree.call.util.FirebaseAnalyticsEventsLogger;
import com.galvidex.textfree.call.util.PstnRedirectManager;

import account.AccountDataSource;

import com.galvidex.textfree.call.logging.braze.BrazeEventLogger;

import toothpick.Factory;
import toothpick.Scope;

public final class HandleRegistrationFlowCompleted__Factory implements Factory<HandleRegistrationFlowCompleted> {
  @Override
  @SuppressWarnings("unchecked")
  public HandleRegistrationFlowCompleted createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    FirebaseAnalyticsEventsLogger firebaseAnalyticsEventsLogger = targetScope.getInstance(FirebaseAnalyticsEventsLogger.class);
    AbTestManager abTestManager = targetScope.getInstance(AbTestManager.class);
    PstnRedirectManager pstnRedirectManager = targetScope.getInstance(PstnRedirectManager.class);
    AccountDataSource accountDataSource = targetScope.getInstance(AccountDataSource.class);
    // RequestService is also requested by RegisterRequestCompletedSuccessfully__Factory, and the
    // two share an object only if its binding is a singleton.
    RequestService requestService = targetScope.getInstance(RequestService.class);
    BrazeEventLogger brazeEventLogger = targetScope.getInstance(BrazeEventLogger.class);
    // The six arguments follow the fetch order above, and that order must match the constructor's
    // parameter list.
    return new HandleRegistrationFlowCompleted(firebaseAnalyticsEventsLogger, abTestManager, pstnRedirectManager, accountDataSource, requestService, brazeEventLogger);
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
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
  public boolean hasScopeAnnotation() {
    return false;
  }

  @Override
  public boolean hasProvidesReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasSingletonAnnotation() {
    return false;
  }
}

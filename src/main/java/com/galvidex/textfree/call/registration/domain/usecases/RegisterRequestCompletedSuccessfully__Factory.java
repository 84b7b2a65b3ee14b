package com.galvidex.textfree.call.registration.domain.usecases;

import com.galvidex.common.account.domain.usecase.LoadUserAccountsUseCase;
import com.galvidex.common.messaging.RequestService;
import com.galvidex.common.store.preferences.LoggingPreferences;
import com.galvidex.common.store.preferences.persistent.PersistentLoggingPreferences;
import com.galvidex.common.store.preferences.persistent.PersistentSidelinePreferences;
import com.galvidex.common.store.preferences.persistent.PersistentUserPreferences;
import com.galvidex.textfree.call.billing.PingerBillingClient;
import com.galvidex.textfree.call.logging.LogUtil;
import com.galvidex.textfree.call.logging.PingerBrazeLogger;
import com.galvidex.textfree.call.push.domain.usecases.TriggerTestPushNotification;

import account.AccountDataSource;

import kotlinx.coroutines.i0_2;

import toothpick.Factory;
import toothpick.Lazy;
import toothpick.Scope;

/**
 * Builds RegisterRequestCompletedSuccessfully for Toothpick from fourteen values obtained through
 * the requesting scope. Most are plain instances: loggers, logging, sideline and user preferences,
 * request service, account data and a test-push use case. The billing client is wrapped in a Lazy,
 * and an i0_2 value is looked up under the name "sf.b". Two of the dependencies,
 * SaveUserCredentials and ClearPreviousUserData, are use cases from this package, so resolving
 * them can in turn build their own dependency graphs in the same scope.
 */
public final class RegisterRequestCompletedSuccessfully__Factory implements Factory<RegisterRequestCompletedSuccessfully> {
  @Override
  @SuppressWarnings("unchecked")
  public RegisterRequestCompletedSuccessfully createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    PingerBrazeLogger pingerBrazeLogger = targetScope.getInstance(PingerBrazeLogger.class);
    PersistentLoggingPreferences persistentLoggingPreferences = targetScope.getInstance(PersistentLoggingPreferences.class);
    LoggingPreferences loggingPreferences = targetScope.getInstance(LoggingPreferences.class);
    // getLazy does not create the PingerBillingClient here. Toothpick builds it on the first get()
    // call on the Lazy, and later calls return that same object.
    Lazy<PingerBillingClient> pingerBillingClientLazy = targetScope.getLazy(PingerBillingClient.class);
    SaveUserCredentials saveUserCredentials = targetScope.getInstance(SaveUserCredentials.class);
    LoadUserAccountsUseCase loadUserAccountsUseCase = targetScope.getInstance(LoadUserAccountsUseCase.class);
    // Unless the scope binds ClearPreviousUserData explicitly, this lookup runs
    // ClearPreviousUserData__Factory and resolves its twelve dependencies first.
    ClearPreviousUserData clearPreviousUserData = targetScope.getInstance(ClearPreviousUserData.class);
    // The nested SidelineAbTestingPreferences type is bound separately from
    // PersistentUserPreferences, which is fetched on its own a few lines below.
    PersistentSidelinePreferences.SidelineAbTestingPreferences sidelineAbTestingPreferences = targetScope.getInstance(PersistentSidelinePreferences.SidelineAbTestingPreferences.class);
    LogUtil logUtil = targetScope.getInstance(LogUtil.class);
    RequestService requestService = targetScope.getInstance(RequestService.class);
    PersistentUserPreferences persistentUserPreferences = targetScope.getInstance(PersistentUserPreferences.class);
    TriggerTestPushNotification triggerTestPushNotification = targetScope.getInstance(TriggerTestPushNotification.class);
    AccountDataSource accountDataSource = targetScope.getInstance(AccountDataSource.class);
    // The lookup key is the pair of type i0_2 and name "sf.b". A binding of CoroutineDispatcher
    // under the same name, as used by GetReCaptchaToken, satisfies it only if that binding is also
    // made for i0_2.
    i0_2 coroutines = targetScope.getInstance(i0_2.class, "sf.b");
    // The fourteen arguments, including the Lazy wrapper rather than a client, follow the fetch
    // order and the constructor's parameter order.
    return new RegisterRequestCompletedSuccessfully(pingerBrazeLogger, persistentLoggingPreferences, loggingPreferences, pingerBillingClientLazy, saveUserCredentials, loadUserAccountsUseCase, clearPreviousUserData, sidelineAbTestingPreferences, logUtil, requestService, persistentUserPreferences, triggerTestPushNotification, accountDataSource, coroutines);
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

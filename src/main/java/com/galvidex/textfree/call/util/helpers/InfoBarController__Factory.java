/*
 * Builds the singleton InfoBarController for Toothpick by resolving its ten constructor
 * dependencies from the root scope and passing them in the constructor's order. Only the isSyncing
 * flag is state that the shown controller keeps, and its info bar hooks do nothing.
 */
package com.galvidex.textfree.call.util.helpers;

import toothpick.Factory;
import toothpick.Scope;

public final class InfoBarController__Factory implements Factory<InfoBarController> {
  @Override
  public InfoBarController createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    com.galvidex.common.beans.BaseProfile profile = targetScope.getInstance(com.galvidex.common.beans.BaseProfile.class);
    // The InfoBarSource binding goes into the parameter named stringProvider. The lookup is
    // decided by the type, not by the parameter name.
    infobar.InfoBarSource stringProvider = targetScope.getInstance(infobar.InfoBarSource.class);
    com.galvidex.permissions.PermissionChecker permissionChecker = targetScope.getInstance(com.galvidex.permissions.PermissionChecker.class);
    AccountUtils accountUtils = targetScope.getInstance(AccountUtils.class);
    com.galvidex.utilities.validation.ValidationUtils validationUtils = targetScope.getInstance(com.galvidex.utilities.validation.ValidationUtils.class);
    com.galvidex.textfree.call.inbox.usecases.DeleteInfoBarUseCase deleteInfoBarUseCase = targetScope.getInstance(com.galvidex.textfree.call.inbox.usecases.DeleteInfoBarUseCase.class);
    com.galvidex.textfree.call.inbox.usecases.CreateInfoBarUseCase createInfoBarUseCase = targetScope.getInstance(com.galvidex.textfree.call.inbox.usecases.CreateInfoBarUseCase.class);
    // This lookup uses the name "di.IoDispatcher", which matches the @IoDispatcher qualifier on
    // the constructor parameter. A dispatcher bound without that name will not be found here.
    kotlinx.coroutines.CoroutineDispatcher coroutineDispatcher = targetScope.getInstance(kotlinx.coroutines.CoroutineDispatcher.class, "di.IoDispatcher");
    android.app.NotificationManager notificationManager = targetScope.getInstance(android.app.NotificationManager.class);
    account.AccountDataSource accountRepository = targetScope.getInstance(account.AccountDataSource.class);
    return new InfoBarController(profile, stringProvider, permissionChecker, accountUtils, validationUtils, deleteInfoBarUseCase, createInfoBarUseCase, coroutineDispatcher, notificationManager, accountRepository);
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    // A singleton is resolved from the root scope, so every dependency above must be bound there.
    // Bindings made only in a child scope are not seen.
    return scope.getRootScope();
  }

  @Override
  public boolean hasScopeAnnotation() {
    return true;
  }

  @Override
  public boolean hasSingletonAnnotation() {
    return true;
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

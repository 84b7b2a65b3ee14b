/*
 * Wires DeleteInfoBarUseCase for Toothpick with five collaborators: the info-bar repository,
 * request service, dispatcher provider, account data source and info-bar converter. All of them
 * come from the requesting scope, which getTargetScope leaves unchanged. The false annotation
 * flags keep the injector from caching the result.
 */
package com.galvidex.textfree.call.inbox.usecases;

import com.galvidex.base.coroutines.CoroutineDispatcherProvider;
import com.galvidex.common.messaging.RequestService;
import com.galvidex.textfree.call.inbox.converters.CommonInfoBarToBsmInfoConverter;

import account.AccountDataSource;

import inbox.InfoBarRepository;

import toothpick.Factory;
import toothpick.Scope;

public final class DeleteInfoBarUseCase__Factory implements Factory<DeleteInfoBarUseCase> {
  @Override
  public DeleteInfoBarUseCase createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    InfoBarRepository infoBarRepository = targetScope.getInstance(InfoBarRepository.class);
    RequestService requestService = targetScope.getInstance(RequestService.class);
    CoroutineDispatcherProvider coroutineDispatcherProvider = targetScope.getInstance(CoroutineDispatcherProvider.class);
    // The account data source is the one dependency this use case takes beyond those taken by the
    // create and update factories.
    AccountDataSource accountDataSource = targetScope.getInstance(AccountDataSource.class);
    CommonInfoBarToBsmInfoConverter commonInfoBarToBsmInfoConverter = targetScope.getInstance(CommonInfoBarToBsmInfoConverter.class);
    // Arguments are passed by position, so they must follow the constructor's parameter order
    // rather than the order of the lookups above.
    DeleteInfoBarUseCase deleteInfoBarUseCase = new DeleteInfoBarUseCase(infoBarRepository, requestService, coroutineDispatcherProvider, accountDataSource, commonInfoBarToBsmInfoConverter);
    return deleteInfoBarUseCase;
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
  }

  /**
   * Toothpick reads these five flags to decide caching and scoping. Returning false for each one
   * gives a plain, unscoped provider.
   */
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

/*
 * Builds UpdateInfoBarUseCase for Toothpick from the same four collaborators the create factory
 * uses: an info-bar converter, a dispatcher provider, the info-bar repository and a request
 * service. Each one is an unnamed lookup in the requesting scope. With all flags false, a new use
 * case is built per injection.
 */
package com.galvidex.textfree.call.inbox.usecases;

import com.galvidex.base.coroutines.CoroutineDispatcherProvider;
import com.galvidex.common.messaging.RequestService;
import com.galvidex.textfree.call.inbox.converters.CommonInfoBarToBsmInfoConverter;

import inbox.InfoBarRepository;

import toothpick.Factory;
import toothpick.Scope;

public final class UpdateInfoBarUseCase__Factory implements Factory<UpdateInfoBarUseCase> {
  /**
   * Any missing binding makes its getInstance call fail, and that failure leaves this method
   * before the constructor runs.
   */
  @Override
  public UpdateInfoBarUseCase createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    CommonInfoBarToBsmInfoConverter commonInfoBarToBsmInfoConverter = targetScope.getInstance(CommonInfoBarToBsmInfoConverter.class);
    CoroutineDispatcherProvider coroutineDispatcherProvider = targetScope.getInstance(CoroutineDispatcherProvider.class);
    InfoBarRepository infoBarRepository = targetScope.getInstance(InfoBarRepository.class);
    RequestService requestService = targetScope.getInstance(RequestService.class);
    // Parameters are passed by position in the constructor's order, with the converter first and
    // the request service last.
    UpdateInfoBarUseCase updateInfoBarUseCase = new UpdateInfoBarUseCase(commonInfoBarToBsmInfoConverter, coroutineDispatcherProvider, infoBarRepository, requestService);
    return updateInfoBarUseCase;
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

/*
 * Builds a CreateInfoBarUseCase for the Toothpick injector by pulling its four collaborators from
 * the scope it is asked in and passing them to the constructor. createInstance resolves each
 * dependency through getTargetScope, so all lookups happen in the caller's scope. The annotation
 * flags all answer false, so nothing is cached and each request gets a fresh use case.
 */
package com.galvidex.textfree.call.inbox.usecases;

import com.galvidex.base.coroutines.CoroutineDispatcherProvider;
import com.galvidex.common.messaging.RequestService;
import com.galvidex.textfree.call.inbox.converters.CommonInfoBarToBsmInfoConverter;

import inbox.InfoBarRepository;

import toothpick.Factory;
import toothpick.Scope;

public final class CreateInfoBarUseCase__Factory implements Factory<CreateInfoBarUseCase> {
  /**
   * Each call resolves the converter, the dispatcher provider, the repository and the request
   * service, then constructs a new use case. If any lookup fails, that failure propagates and
   * nothing is built.
   */
  @Override
  public CreateInfoBarUseCase createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    CommonInfoBarToBsmInfoConverter commonInfoBarToBsmInfoConverter = targetScope.getInstance(CommonInfoBarToBsmInfoConverter.class);
    CoroutineDispatcherProvider coroutineDispatcherProvider = targetScope.getInstance(CoroutineDispatcherProvider.class);
    InfoBarRepository infoBarRepository = targetScope.getInstance(InfoBarRepository.class);
    RequestService requestService = targetScope.getInstance(RequestService.class);
    // Arguments are passed by position, so they must stay in the constructor's parameter order.
    CreateInfoBarUseCase createInfoBarUseCase = new CreateInfoBarUseCase(commonInfoBarToBsmInfoConverter, coroutineDispatcherProvider, infoBarRepository, requestService);
    return createInfoBarUseCase;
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

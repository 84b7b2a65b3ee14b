/*
 * Builds a LocalVoiceBalanceRepository for Toothpick from four dependencies looked up in the
 * requesting scope: class-of-service preferences, a logger, a request service and the voice
 * balance API. They are passed in constructor order. All annotation queries return false, so
 * nothing is cached and every createInstance call constructs a new repository.
 */
package com.galvidex.textfree.call.voice.balance.repository;

import com.galvidex.common.logger.PingerLogger;
import com.galvidex.common.messaging.RequestService;
import com.galvidex.common.store.preferences.ClassOfServicesPreferences;

import voicebalancedao.VoiceBalanceApi;

import toothpick.Factory;
import toothpick.Scope;

public final class LocalVoiceBalanceRepository__Factory implements Factory<LocalVoiceBalanceRepository> {
  @Override
  public LocalVoiceBalanceRepository createInstance(Scope scope) {
    // The target scope is the caller's own scope unchanged, so each of the four lookups resolves
    // against that scope and its ancestors rather than the root.
    Scope toothpickParentScope = getTargetScope(scope);
    ClassOfServicesPreferences classOfServicesPreferences = toothpickParentScope.getInstance(ClassOfServicesPreferences.class);
    PingerLogger pingerLogger = toothpickParentScope.getInstance(PingerLogger.class);
    RequestService requestService = toothpickParentScope.getInstance(RequestService.class);
    VoiceBalanceApi voiceBalanceApi = toothpickParentScope.getInstance(VoiceBalanceApi.class);
    return new LocalVoiceBalanceRepository(classOfServicesPreferences, pingerLogger, requestService, voiceBalanceApi);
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
  public boolean hasSingletonAnnotation() {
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

  @Override
  public boolean hasScopeAnnotation() {
    return false;
  }
}

/*
 * Builds an UpdateVoiceBalance for Toothpick by resolving its eight constructor dependencies and
 * passing them in the order the constructor expects. Seven are fetched eagerly with getInstance.
 * VoiceManager is wrapped in a Lazy, so it is resolved only when the use case first asks for it.
 * Every annotation query answers false, so the injector treats this as an unscoped, non-singleton
 * binding and builds a new object on each createInstance call.
 */
package com.galvidex.textfree.call.voice.balance.domain.usecase;

import com.galvidex.common.logger.PingerLogger;
import com.galvidex.common.store.preferences.ApplicationPreferences;
import com.galvidex.textfree.call.app.TFApplication;
import com.galvidex.textfree.call.notifications.PingerNotificationManager;
import com.galvidex.textfree.call.notifications.minutes.MinutesNotificationTitleProvider;
import com.galvidex.textfree.call.util.helpers.InfobarController;
import com.galvidex.textfree.call.voice.managers.VoiceManager;

import voicebalance.VoiceBalanceRepository;

import toothpick.Factory;
import toothpick.Lazy;
import toothpick.Scope;

public final class UpdateVoiceBalance__Factory implements Factory<UpdateVoiceBalance> {
  @Override
  public UpdateVoiceBalance createInstance(Scope scope) {
    // getTargetScope hands back the scope it was given, so every lookup below resolves in the
    // requesting scope and its parent chain.
    Scope toothpickParentScope = getTargetScope(scope);
    VoiceBalanceRepository voiceBalanceRepository = toothpickParentScope.getInstance(VoiceBalanceRepository.class);
    PingerLogger pingerLogger = toothpickParentScope.getInstance(PingerLogger.class);
    ApplicationPreferences applicationPreferences = toothpickParentScope.getInstance(ApplicationPreferences.class);
    PingerNotificationManager pingerNotificationManager = toothpickParentScope.getInstance(PingerNotificationManager.class);
    TFApplication tFApplication = toothpickParentScope.getInstance(TFApplication.class);
    // getLazy defers resolving VoiceManager; switching to getInstance would build it, and anything
    // it depends on, at construction time instead.
    Lazy<VoiceManager> voiceManager = toothpickParentScope.getLazy(VoiceManager.class);
    MinutesNotificationTitleProvider minutesNotificationTitleProvider = toothpickParentScope.getInstance(MinutesNotificationTitleProvider.class);
    InfobarController infobarController = toothpickParentScope.getInstance(InfobarController.class);
    return new UpdateVoiceBalance(voiceBalanceRepository, pingerLogger, applicationPreferences, pingerNotificationManager, tFApplication, voiceManager, minutesNotificationTitleProvider, infobarController);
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

/*
 * Fills a Welcome activity's injected fields from a Toothpick scope. It runs the TFActivity
 * injector first and then resolves each Welcome field by its type alone, with no named bindings.
 */
package com.galvidex.textfree.call.activities;

import com.galvidex.textfree.call.activities.base.TFActivity;
import com.galvidex.textfree.call.activities.base.TFActivity__MemberInjector;

import toothpick.MemberInjector;
import toothpick.Scope;

public final class Welcome__MemberInjector implements MemberInjector<Welcome> {
  private MemberInjector<TFActivity> superMemberInjector = new TFActivity__MemberInjector();

  @Override public void inject(Welcome target, Scope scope) {
    // The inherited TFActivity fields are set before the Welcome fields. Welcome code that runs
    // after injection can therefore rely on both levels.
    this.superMemberInjector.inject(target, scope);
    target.pingerAdjustLogger = (com.galvidex.textfree.call.logging.PingerAdjustLogger) scope.getInstance(com.galvidex.textfree.call.logging.PingerAdjustLogger.class);
    target.dnsFlowPreferences = (com.galvidex.common.store.preferences.DnxFlowPreferences) scope.getInstance(com.galvidex.common.store.preferences.DnxFlowPreferences.class);
    target.secretMenuHandler = (com.galvidex.textfree.call.util.support.SecretMenuHandler) scope.getInstance(com.galvidex.textfree.call.util.support.SecretMenuHandler.class);
    target.fcmManager = (com.galvidex.textfree.call.gcm.FCMManager) scope.getInstance(com.galvidex.textfree.call.gcm.FCMManager.class);
    // The field's declared type must match the bound class, because the result of getInstance is
    // cast to LoginIntentFactory.
    target.loginIntentFactory = (login.LoginIntentFactory) scope.getInstance(login.LoginIntentFactory.class);
  }
}

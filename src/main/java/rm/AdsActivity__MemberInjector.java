/*
 * Toothpick member injector that fills AdsActivity's injected fields from a scope. It first runs
 * TFActivity's injector, then sets each field with scope.getInstance for that field's type. The
 * fields are assigned directly; Kotlin lateinit properties expose public backing fields, which is
 * what makes this possible.
 */
package rm;

import com.galvidex.textfree.call.activities.base.TFActivity;

import toothpick.MemberInjector;
import toothpick.Scope;

/**
 * Injects AdsActivity's fields after those of TFActivity.
 */
public final class AdsActivity__MemberInjector implements MemberInjector<AdsActivity> {
  private final MemberInjector<TFActivity> superMemberInjector = new com.galvidex.textfree.call.activities.base.TFActivity__MemberInjector();

  @Override
  public void inject(AdsActivity target, Scope scope) {
    // The base activity's fields are set first, so they are already present when AdsActivity's own
    // fields are assigned.
    superMemberInjector.inject(target, scope);
    target.mainNavigation = scope.getInstance(navigation.MainNavigation.class);
    target.crashlyticsLogger = scope.getInstance(com.galvidex.base.util.CrashlyticsLogger.class);
    target.pingerLogger = scope.getInstance(com.galvidex.common.logger.PingerLogger.class);
    target.voiceManager = scope.getInstance(com.galvidex.textfree.call.voice.managers.VoiceManager.class);
    target.abTestManager = scope.getInstance(com.galvidex.textfree.call.abtest.AbTestManager.class);
    target.persistentUserPreferences = scope.getInstance(com.galvidex.common.store.preferences.persistent.PersistentUserPreferences.class);
    target.logAggregator = scope.getInstance(com.galvidex.common.logger.LogAggregator.class);
    target.bsmGateway = scope.getInstance(com.galvidex.textfree.call.db.bsm.BSMGateway.class);
    target.sessionHelper = scope.getInstance(com.galvidex.textfree.call.util.helpers.SessionHelper.class);
    target.firebaseAnalyticsEventsLogger = scope.getInstance(com.galvidex.textfree.call.util.FirebaseAnalyticsEventsLogger.class);
  }
}

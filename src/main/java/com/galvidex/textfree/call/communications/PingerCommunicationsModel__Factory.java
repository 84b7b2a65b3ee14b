/*
 * Builds the PingerCommunicationsModel through Toothpick. createInstance resolves the target
 * scope, then pulls each constructor argument from it, and the flag methods mark the class as
 * scoped and singleton. Together these make the root scope create the model once and hand that
 * same instance to every later request, from any child scope.
 */
package com.galvidex.textfree.call.communications;

import toothpick.Factory;
import toothpick.Scope;

public final class PingerCommunicationsModel__Factory implements Factory<PingerCommunicationsModel> {
  @Override
  public PingerCommunicationsModel createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // Arguments go in by position and must follow the constructor's parameter order. All of them
    // come from the root scope, so the model shares that scope's instances, such as the one
    // SingleThreadExecutorService whose factory also targets the root.
    return new PingerCommunicationsModel(targetScope.getInstance(timing.TimingLoggerProvider.class),
        targetScope.getInstance(android.content.Context.class),
        targetScope.getInstance(com.galvidex.common.messaging.RequestService.class),
        targetScope.getInstance(com.galvidex.textfree.call.communications.executor.SingleThreadExecutorService.class),
        targetScope.getInstance(com.galvidex.common.bean.FlavorProfile.class),
        targetScope.getInstance(com.galvidex.textfree.call.contacts.ContactBlockingHandler.class),
        targetScope.getInstance(com.galvidex.base.media.helpers.ImageHelper.class),
        targetScope.getInstance(com.galvidex.textfree.call.util.group.GroupUtils.class),
        targetScope.getInstance(com.galvidex.textfree.call.logging.DataWarehouseLogUtil.class),
        targetScope.getInstance(com.galvidex.common.store.preferences.persistent.PersistentCommunicationPreferences.class),
        targetScope.getInstance(com.galvidex.utilities.phonenumber.PhoneNumberNormalizer.class),
        targetScope.getInstance(com.galvidex.textfree.call.util.helpers.PhoneNumberHelper.class),
        targetScope.getInstance(com.galvidex.textfree.call.db.textfree.TextfreeGateway.class),
        targetScope.getInstance(com.galvidex.pingerrestrequest.PRRRequestProvider.class),
        targetScope.getInstance(com.galvidex.textfree.call.util.helpers.InfobarController.class),
        targetScope.getInstance(com.galvidex.common.logger.PingerLogger.class),
        targetScope.getInstance(com.galvidex.textfree.call.analytics.AnalyticsWrapper.class),
        targetScope.getInstance(com.galvidex.textfree.call.util.communication.CommunicationsTimingAgregator.class),
        targetScope.getInstance(com.galvidex.textfree.call.db.textfree.SendMessageGateway.class),
        targetScope.getInstance(com.galvidex.textfree.call.communications.MessageSender.class),
        targetScope.getInstance(com.galvidex.textfree.call.communications.startup.StartupSyncManager.class),
        targetScope.getInstance(com.galvidex.textfree.call.configuration.StartupModeConfigurationProvider.class),
        targetScope.getInstance(com.galvidex.textfree.call.configuration.SyncUpModeConfigurationProvider.class),
        targetScope.getInstance(com.galvidex.textfree.call.communications.CommunicationsResponseHandler.class),
        targetScope.getInstance(com.galvidex.textfree.call.logging.FmsLiteJSONEventLogger.class),
        targetScope.getInstance(com.galvidex.textfree.call.conversation.domain.usecases.InsertConversationItems.class),
        targetScope.getInstance(com.galvidex.utilities.network.NetworkUtils.class),
        targetScope.getInstance(com.galvidex.analytics.Analytics.class),
        targetScope.getInstance(BsmModel.class));
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    // The root scope whatever scope asked, so a request from a child scope still reaches the
    // application-wide instance.
    return scope.getRootScope();
  }

  @Override
  public boolean hasScopeAnnotation() {
    // True together with hasSingletonAnnotation: Toothpick creates the model in the target scope
    // and keeps that one instance for later lookups.
    return true;
  }

  @Override
  public boolean hasSingletonAnnotation() {
    return true;
  }

  @Override
  public boolean hasReleasableAnnotation() {
    // False: the cached singleton is not released while the scope lives.
    return false;
  }

  @Override
  public boolean hasProvidesSingletonAnnotation() {
    // Both provides flags are false, so only the instance, not a provider of it, is treated as
    // singleton or releasable.
    return false;
  }

  @Override
  public boolean hasProvidesReleasableAnnotation() {
    return false;
  }
}

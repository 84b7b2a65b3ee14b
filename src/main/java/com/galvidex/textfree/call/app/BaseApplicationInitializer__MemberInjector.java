/*
 * Toothpick member injector for BaseApplicationInitializer. It assigns each @Inject field from the
 * given scope: most fields through getInstance by type, and UpgradeHandler and TFService through
 * getLazy. Unlike the activity injectors, there is no superclass injector to run first. The field
 * names here must match the fields declared in BaseApplicationInitializer, so renaming or retyping
 * a field there requires the same change here.
 */
package com.galvidex.textfree.call.app;

import toothpick.MemberInjector;
import toothpick.Scope;

public final class BaseApplicationInitializer__MemberInjector implements MemberInjector<BaseApplicationInitializer> {
  @Override public void inject(BaseApplicationInitializer target, Scope scope) {
    // Context and Handler are resolved by type only, so the instance supplied depends on which
    // binding the scope holds for each.
    target.context = (android.content.Context) scope.getInstance(android.content.Context.class);
    target.uiThreadHandler = (android.os.Handler) scope.getInstance(android.os.Handler.class);
    target.bsmGateway = (com.galvidex.textfree.call.db.bsm.BSMGateway) scope.getInstance(com.galvidex.textfree.call.db.bsm.BSMGateway.class);
    target.progressPreferences = (com.galvidex.common.store.preferences.ProgressPreferences) scope.getInstance(com.galvidex.common.store.preferences.ProgressPreferences.class);
    target.applicationPreferences = (com.galvidex.common.store.preferences.ApplicationPreferences) scope.getInstance(com.galvidex.common.store.preferences.ApplicationPreferences.class);
    target.screenUtils = (com.galvidex.utilities.ScreenUtils) scope.getInstance(com.galvidex.utilities.ScreenUtils.class);
    target.persistentApplicationPreferences = (com.galvidex.common.store.preferences.persistent.PersistentApplicationPreferences) scope.getInstance(com.galvidex.common.store.preferences.persistent.PersistentApplicationPreferences.class);
    // The crash handler is injected here but only installed later, when runInitialization calls
    // Thread.setDefaultUncaughtExceptionHandler.
    target.pingerUncaughtExceptionHandler = (com.galvidex.common.logger.PingerUncaughtExceptionHandler) scope.getInstance(com.galvidex.common.logger.PingerUncaughtExceptionHandler.class);
    target.persistentCommunicationPreferences = (com.galvidex.common.store.preferences.persistent.PersistentCommunicationPreferences) scope.getInstance(com.galvidex.common.store.preferences.persistent.PersistentCommunicationPreferences.class);
    target.threadHandler = (com.galvidex.textfree.call.util.helpers.ThreadHandler) scope.getInstance(com.galvidex.textfree.call.util.helpers.ThreadHandler.class);
    target.contactSyncHandler = (com.galvidex.textfree.call.contacts.ContactSyncHandler) scope.getInstance(com.galvidex.textfree.call.contacts.ContactSyncHandler.class);
    target.googlePlayServicesChecker = (com.galvidex.textfree.call.util.googleplayservices.GooglePlayServicesChecker) scope.getInstance(com.galvidex.textfree.call.util.googleplayservices.GooglePlayServicesChecker.class);
    target.buildTypeUtils = (com.galvidex.textfree.call.util.support.BuildTypeUtils) scope.getInstance(com.galvidex.textfree.call.util.support.BuildTypeUtils.class);
    target.textfreeGateway = (com.galvidex.textfree.call.db.textfree.TextfreeGateway) scope.getInstance(com.galvidex.textfree.call.db.textfree.TextfreeGateway.class);
    target.pingerCustomBrazeHtmlInAppMessageActionListener = (com.galvidex.common.braze.inapp.html.PingerCustomBrazeHtmlInAppMessageActionListener) scope.getInstance(com.galvidex.common.braze.inapp.html.PingerCustomBrazeHtmlInAppMessageActionListener.class);
    target.brazeInAppMessageListener = (com.galvidex.common.braze.inapp.BrazeInAppMessageListener) scope.getInstance(com.galvidex.common.braze.inapp.BrazeInAppMessageListener.class);
    target.dynamicPurchaseInAppMessageHandler = (com.galvidex.common.braze.purchase.PurchaseInAppMessageHandler) scope.getInstance(com.galvidex.common.braze.purchase.PurchaseInAppMessageHandler.class);
    target.fcmManager = (com.galvidex.textfree.call.gcm.FCMManager) scope.getInstance(com.galvidex.textfree.call.gcm.FCMManager.class);
    // NetworkConfig comes from the top-level network package. checkServerEnvironment reads its
    // server URL.
    target.networkConfig = (network.NetworkConfig) scope.getInstance(network.NetworkConfig.class);
    target.logManagerConnector = (com.galvidex.textfree.call.net.requests.my.LogManagerConnector) scope.getInstance(com.galvidex.textfree.call.net.requests.my.LogManagerConnector.class);
    target.versionProvider = (com.galvidex.textfree.call.util.helpers.VersionProvider) scope.getInstance(com.galvidex.textfree.call.util.helpers.VersionProvider.class);
    target.bsmInfoHelper = (com.galvidex.textfree.call.util.helpers.BSMInfoHelper) scope.getInstance(com.galvidex.textfree.call.util.helpers.BSMInfoHelper.class);
    // getLazy returns a wrapper without creating UpgradeHandler. The instance is built on the
    // first get(), which runInitialization makes only when an upgrade is detected. The cast is to
    // the raw Lazy type because the field is Lazy<UpgradeHandler>.
    target.upgradeHandler = (toothpick.Lazy) scope.getLazy(com.galvidex.textfree.call.app.UpgradeHandler.class);
    // TFService is also wrapped in a Lazy, so it is not created during injection.
    // runInitialization creates it on its first get(), after initComponents.
    target.tfService = (toothpick.Lazy) scope.getLazy(com.galvidex.textfree.call.app.TFService.class);
    // Analytics is resolved eagerly. trackInstall and trackTabletFirstRun use it directly without
    // any lazy lookup.
    target.analytics = (com.galvidex.analytics.Analytics) scope.getInstance(com.galvidex.analytics.Analytics.class);
  }
}

/*
 * Runs one-time migration steps when the installed version code changes. Each step runs only when
 * the old code is below its threshold and the new code is at or above it, so it fires on the one
 * upgrade that crosses that release. Every call first retires the GCM registration id, then
 * applies the crossed steps in a fixed order, then resets the shown state. Subclasses override
 * onUpgrade, call super first and add their own checks, and can use revertNotificationPrivacyFlag.
 */
package com.galvidex.textfree.call.app;

import android.content.Context;

import com.galvidex.common.store.Preferences;
import com.galvidex.textfree.call.R;

import java.util.logging.Level;

import shared.AppLogger;
import shared.FacebookHelper;
import shared.FeatureFlags;
import shared.Keep;
import shared.RemoveAppShortcutsTask;
import shared.RemoveInvalidThreadsTask;

/**
 * Upgrade handler for common tasks. Flavor specific upgrades can be implemented by overriding
 * this in the given flavor.
 * @see TextfreeUpgradeHandler
 */
@Keep
public class CommonUpgradeHandler {

    private static final int TF_REMOVE_EMAIL_VERSION_CODE = 235;
    /**
     * Protected thresholds are shared with subclasses; TextfreeUpgradeHandler checks
     * TF_VERSION_X_13_VERSION_CODE.
     */
    protected static final int TF_VERSION_6_3_VERSION_CODE = 249;
    protected static final int TF_VERSION_X_13_VERSION_CODE = 238;
    protected static final int TF_VERSION_X_14_VERSION_CODE = 239;
    protected static final int TF_VERSION_6_5_1_VERSION_CODE = 252;

    public void onUpgrade(int oldVC, int newVC, Context applicationContext) {
        AppLogger.getLogger().info("Upgrading version code: [" + oldVC + " -> " + newVC + "] !!");
        Preferences.GcmPrefs.retireGcmRegistrationId("Upgrade");
        // For example, going from 230 to 240 crosses 235, 238 and 239 but not 249 or 252, so only
        // the email cleanup, voicemail port and conversation cleanup run.
        if ((oldVC < TF_REMOVE_EMAIL_VERSION_CODE) && (newVC >= TF_REMOVE_EMAIL_VERSION_CODE)) {

            AppLogger.getLogger().log(Level.INFO, "Removing contacts with only email address at upgrade from " + oldVC + " to " + newVC);
            FacebookHelper.contactsCleaner.removeEmailOnlyContacts();
        }
        if ((oldVC < TF_VERSION_X_13_VERSION_CODE) && (newVC >= TF_VERSION_X_13_VERSION_CODE)) {
            AppLogger.getLogger().info("onUpgrade: Porting the send calls to voicemail flag");
            // A false stored preference leaves the feature flag unchanged rather than disabling
            // it.
            if (Preferences.UserStatePrefs.isSendCallsToVoicemail()) {
                FeatureFlags.getInstance().setEnabled(FeatureFlags.Feature.FORWARD_CALLS_TO_VOICEMAIL, true);
            }
       }
        if (oldVC < TF_VERSION_X_14_VERSION_CODE && newVC >= TF_VERSION_X_14_VERSION_CODE)
            FacebookHelper.conversationCleaner.cleanUp();
        if (oldVC < TF_VERSION_6_3_VERSION_CODE && newVC >= TF_VERSION_6_3_VERSION_CODE) {
            final String accountType = applicationContext.getString(R.string.contact_sync_account_type);
            final String accountName = applicationContext.getString(R.string.contact_sync_account_name);
            // The account type and name come from string resources and are handed to the task
            // together with this handler.
            FacebookHelper.taskRunner.execute(new RemoveAppShortcutsTask(this, applicationContext, accountName, accountType), "Removing app shortcuts");
        }
        if (oldVC < TF_VERSION_6_5_1_VERSION_CODE && newVC >= TF_VERSION_6_5_1_VERSION_CODE)
            FacebookHelper.taskRunner.execute(new RemoveInvalidThreadsTask(this), "Removing new threads with invalid addresses");
        // Runs on every call, even when no threshold was crossed.
        Preferences.PersistentPrefs.ShownStatePrefs.resetShownState();
    }

    /**
     * Revert the notification setting to hide the message sender and body by default
     */
    protected void revertNotificationPrivacyFlag() {
        // Only writes when previews are currently enabled.
        if (Preferences.PersistentPrefs.NotificationBlockPrefs.isNotificationShowPreview()) {
            Preferences.PersistentPrefs.NotificationBlockPrefs.setNotificationShowPreview(false);
        }
    }
}

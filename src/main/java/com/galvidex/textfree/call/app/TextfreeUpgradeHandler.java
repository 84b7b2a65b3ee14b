/*
 * Adds upgrade steps on top of the common ones. The super call comes first, so all common
 * migrations and the shown-state reset finish before these checks. Some checks require crossing a
 * threshold, while others look only at the old code and so also run on calls where the new code
 * stays below the threshold. The final check can revert the notification preview setting through
 * the inherited helper.
 */
package com.galvidex.textfree.call.app;

import android.content.Context;

import com.galvidex.common.store.Preferences;

import shared.AppLogger;
import shared.FacebookHelper;
import shared.FlavorManager;
import shared.Keep;

/**
 * Upgrade handler class for TextFree
 */
@Keep
public class TextfreeUpgradeHandler extends CommonUpgradeHandler {

    protected static final int MEXICO_ISSUE_FIX_VERSION_CODE = 171;
    protected static final int PINGER_ANDROID_UPGRADE_VERSION_CODE = 152;

    protected static final int MATERIAL_DESIGN_RELEASE_VERSION = 200;

    protected static final int GROUP_MEMBERS_ISSUE_UPGRADE_VERSION_CODE = 213;

    private static final int TF_FIX_FOR_TFA_1082_VERSION_CODE = 234;

    @Override
    public void onUpgrade(int oldVC, int newVC, Context applicationContext) {
        super.onUpgrade(oldVC, newVC, applicationContext);
        // Applies only to the TFPA flavor with an old code below 152. It sets the update dialog
        // flag and, for a logged-in user whose selected country is "GB", also schedules a logout.
        if (FlavorManager.getInstance().getFlavor() == FlavorManager.Flavor.TFPA) {
            if ((oldVC < PINGER_ANDROID_UPGRADE_VERSION_CODE)) {
                Preferences.AppConfigPrefs.setPingerAndroidUpdateDialog(true);
                // logout if user is logged and comes from Great Britain
                if (TFService.getTFInstance().isLogged()) {
                    if ("GB".equals(Preferences.PersistentPrefs.DevicePrefs.getSelectedCountryCode()))
                        Preferences.AppConfigPrefs.setShouldLogoutAfterUpdate(true);
                }
            }
        }

        // Only oldVC is tested, so a move from 160 to 165 still sets the requery flag.
        if (oldVC < MEXICO_ISSUE_FIX_VERSION_CODE) {
            Preferences.PersistentPrefs.AppStatePrefs.setShouldRequeryIntlNumbers(true);
        }

        if ((oldVC < MATERIAL_DESIGN_RELEASE_VERSION) && (newVC >= MATERIAL_DESIGN_RELEASE_VERSION)) {
            AppLogger.getLogger().info("Upgrading from 3.x to 5.x");
            // Free accounts get both notification blocks turned on. Paid accounts keep their
            // settings. The native-import preference is copied either way.
            if (!TFService.getTFInstance().getProfile().isPaidAccount()) {
                Preferences.PersistentPrefs.NotificationBlockPrefs.setNativeNotificationsBlocked(true);
                Preferences.PersistentPrefs.NotificationBlockPrefs.setTextfreeNotificationsBlocked(true);
                AppLogger.getLogger().info("Copying the notification setting from 3.x");
            }
            Preferences.PersistentPrefs.CommunicationsPrefs.setImportNativeCommunications(TFService.getTFInstance().getProfile().shouldImportNativeCommunications());
        }

        // Uses <= and >, so 213 to 214 runs the fix, while 214 to 215 does not.
        if (oldVC <= GROUP_MEMBERS_ISSUE_UPGRADE_VERSION_CODE && newVC > GROUP_MEMBERS_ISSUE_UPGRADE_VERSION_CODE)
            FacebookHelper.groupMembersFixer.fix();
        // Applies only when the old code is in [234, 238) and the new code is at least 238. For
        // example, 236 to 240 reverts the preview flag, but 230 to 240 does not.
        if (oldVC >= TF_FIX_FOR_TFA_1082_VERSION_CODE && oldVC < TF_VERSION_X_13_VERSION_CODE && newVC >= TF_VERSION_X_13_VERSION_CODE)
            revertNotificationPrivacyFlag();
   }

}

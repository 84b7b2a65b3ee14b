/*
 * Builds the ordered list of settings rows. The subscription and minutes rows appear only when
 * their checkers report visible, while the product, notifications and content-preferences rows are
 * always added. Each call re-queries both checkers, so the list follows their current state.
 */
package com.galvidex.textfree.call.settings.usecases

import minutes.MinutesVisibilityChecker
import settingslist.SettingsListItem
import subscription.SubscriptionVisibilityChecker
import javax.inject.Inject

class GetSettingsItems @Inject constructor(
    private val subscriptionVisibilityChecker: SubscriptionVisibilityChecker,
    private val minutesVisibilityChecker: MinutesVisibilityChecker
) {

    fun getItems(): List<SettingsListItem> {
        val result = mutableListOf<SettingsListItem>()

        if (subscriptionVisibilityChecker.isVisible()) result.add(SettingsListItem.SubscriptionItem)
        result.add(SettingsListItem.SubscriptionProductItem)
        if (minutesVisibilityChecker.isVisible()) result.add(SettingsListItem.MinutesItem2)
        result.add(SettingsListItem.TextCallNotificationsItem)
        result.add(SettingsListItem.ContentPreferencesItem)

        return result
    }
}

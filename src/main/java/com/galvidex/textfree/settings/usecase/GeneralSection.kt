/*
 * Builds the general settings section by reading the account notification settings and turning
 * them into an ordered list of view items: status, toggle, an optional detail, a formatted value,
 * then a footer.
 */
package com.galvidex.textfree.settings.usecase

import com.galvidex.base.util.SuspendUseCase
import com.galvidex.common.settings.GetSettingsViewItemsHelper
import com.galvidex.common.settings.SettingsItem
import com.galvidex.common.settings.SettingsSection
import com.galvidex.common.settings.SettingsViewItem
import eg.AccountNotificationSettingsRepository
import javax.inject.Inject

class GeneralSection @Inject constructor(
    private val accountNotificationSettingsRepository: AccountNotificationSettingsRepository,
    private val getSettingsViewItemsHelper: GetSettingsViewItemsHelper
) : SuspendUseCase<SettingsSection> {
    /**
     * Fetches settings once per call and builds a fresh list, so nothing is cached between
     * invocations.
     */
    override suspend fun invoke(): SettingsSection {
        val settings = accountNotificationSettingsRepository.getSettings()

        val items =
            mutableListOf<SettingsViewItem>(
                SettingsItem.StatusItem(settings.status()),
                SettingsItem.ToggleItem(settings.isEnabled())
            )

        // The detail item is only shown while the toggle is on.
        if (settings.isEnabled()) {
            items.add(SettingsItem.DetailItem(settings.detail()))
        }

        // The raw value is formatted by the helper, and this item comes right after the detail
        // item when that is present.
        items.add(SettingsItem.ValueItem(getSettingsViewItemsHelper.formatValue(settings.value())))
        // The footer is appended last, so it always closes the section.
        items.add(SettingsItem.FooterItem)

        return SettingsSection(items = items)
    }
}

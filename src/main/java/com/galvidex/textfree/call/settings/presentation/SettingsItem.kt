package com.galvidex.textfree.call.settings.presentation

/**
 * A row of the settings screen as the view model gives it. A read-only row is changed by its switch, not by a
 * screen that it opens, so it shows the switch.
 */
class SettingsItem(
    val title: String,
    subTitle: String? = null,
    val additionalText: String? = null,
    val isHighlighted: Boolean = false,
    isReadOnly: Boolean = false
) {
    val subtitle: String? = subTitle

    val isSwitchVisible: Boolean = isReadOnly
}

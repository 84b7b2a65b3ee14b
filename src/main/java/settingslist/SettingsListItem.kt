package settingslist

/**
 * The rows of the settings screen that are shown only when they apply.
 */
sealed class SettingsListItem {
    object SubscriptionItem : SettingsListItem()
    object SubscriptionProductItem : SettingsListItem()
    object MinutesItem2 : SettingsListItem()
    object TextCallNotificationsItem : SettingsListItem()
    object ContentPreferencesItem : SettingsListItem()
}

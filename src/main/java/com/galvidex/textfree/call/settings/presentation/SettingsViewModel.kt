/*
 * Exposes the settings screen's rows as LiveData for the screen to observe. GetSettingsItems
 * decides which rows exist. loadItems walks that list once and fills the matching field for each
 * row, so a row that isn't listed leaves its field without a value. Later calls refresh single
 * rows: onScreenStarted rebuilds the content-preferences subtitle from the profile, and
 * onPurchasesUpdated re-resolves the offered product and minutes visibility. Setting
 * LiveData.value requires the main thread, so loadItems and updateContentPreferences must be
 * called from it.
 */
package com.galvidex.textfree.call.settings.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galvidex.textfree.call.R
import com.galvidex.textfree.call.beans.UserProfile
import com.galvidex.textfree.call.billing.PingerBillingClient
import com.galvidex.textfree.call.billing.product.SubscriptionProduct
import minutes.MinutesVisibilityChecker
import settingslist.SettingsListItem
import com.galvidex.textfree.call.settings.usecases.GetSettingsItems
import subscription.SubscriptionVisibilityChecker
import um.StringProvider
import javax.inject.Inject
import kotlinx.coroutines.launch

class SettingsViewModel @Inject constructor(
    private val getSettingsItems: GetSettingsItems,
    private val subscriptionVisibilityChecker: SubscriptionVisibilityChecker,
    private val minutesVisibilityChecker: MinutesVisibilityChecker,
    private val tfProfile: UserProfile,
    private val stringProvider: StringProvider,
    private val pingerBillingClient: PingerBillingClient
) : ViewModel() {

    private val contentPreferencesData = MutableLiveData<SettingsItem>()
    val contentPreferences: LiveData<SettingsItem> = contentPreferencesData

    /**
     * First holds whether the subscription checker reports a discount, second the product chosen
     * by resolveProduct.
     */
    private val subscriptionProductData = MutableLiveData<Pair<Boolean, SubscriptionProduct>>()
    val subscriptionProduct: LiveData<Pair<Boolean, SubscriptionProduct>> = subscriptionProductData

    private val textCallNotificationsData = MutableLiveData<SettingsItem>()
    val textCallNotifications: LiveData<SettingsItem> = textCallNotificationsData

    private val minutesVisibleData = MutableLiveData<Boolean>()
    val minutesVisible: LiveData<Boolean> = minutesVisibleData

    /**
     * Only ever set to true, from loadItems when the subscription row is listed; otherwise it
     * keeps no value.
     */
    private val subscriptionVisibleData = MutableLiveData<Boolean>()
    val subscriptionVisible: LiveData<Boolean> = subscriptionVisibleData

    // The settings screen's names of the rows and of the calls above and below.
    val appSubscription get() = subscriptionProduct
    val removeAdsVisible get() = subscriptionVisible
    val getMinutesVisible get() = minutesVisible
    val notificationsItem get() = textCallNotifications
    val contentPreferencesItem get() = contentPreferences

    fun onViewsReady() = loadItems()

    fun onScreenStarted() = updateContentPreferences()

    fun onPurchasesUpdated() = onSubscriptionChanged()

    /**
     * The subtitle reads the profile flag at call time, so a change made elsewhere shows only
     * after this row is rebuilt, as onScreenStarted does.
     */
    private fun contentPreferencesItem() = SettingsItem(
        stringProvider.getString(R.string.content_preferences),
        subTitle = if (tfProfile.isContentPreferencesEnabled) stringProvider.getString(R.string.on) else stringProvider.getString(
            R.string.off
        )
    )

    /**
     * Each row type writes its own field, so list order doesn't change the outcome; an empty list
     * emits nothing.
     */
    fun loadItems() {
        val settingsItems = getSettingsItems.getItems()
        settingsItems.forEach { item ->
            when (item) {
                is SettingsListItem.SubscriptionItem -> {
                    subscriptionVisibleData.value = true
                }

                is SettingsListItem.SubscriptionProductItem -> {
                    subscriptionProductData.value =
                        Pair(subscriptionVisibilityChecker.isDiscounted(), resolveProduct())
                }

                is SettingsListItem.MinutesItem2 -> {
                    minutesVisibleData.value = true
                }

                is SettingsListItem.TextCallNotificationsItem -> {
                    textCallNotificationsData.value = SettingsItem(
                        stringProvider.getString(R.string.text_call_notifications),
                        isReadOnly = true
                    )
                }

                is SettingsListItem.ContentPreferencesItem -> {
                    contentPreferencesData.value = contentPreferencesItem()
                }
            }
        }
    }

    fun updateContentPreferences() {
        contentPreferencesData.value = contentPreferencesItem()
    }

    fun onSubscriptionChanged() {
        // viewModelScope runs on the main dispatcher, so these .value writes happen on the main
        // thread, and the coroutine is cancelled with the ViewModel.
        viewModelScope.launch {
            subscriptionProductData.value =
                Pair(subscriptionVisibilityChecker.isDiscounted(), resolveProduct())
            minutesVisibleData.value = minutesVisibilityChecker.isVisible()
        }
    }

    /**
     * Returns the first product the billing client reports available, checked in the order
     * half-yearly, yearly, 499, and falls back to monthly v2 without checking it; e.g. with only
     * yearly and 499 available, yearly is returned.
     */
    private fun resolveProduct(): SubscriptionProduct {
        if (pingerBillingClient.isProductAvailable(SubscriptionProduct.APP_SUBSCRIPTION_HALF_YEARLY)) return SubscriptionProduct.APP_SUBSCRIPTION_HALF_YEARLY
        if (pingerBillingClient.isProductAvailable(SubscriptionProduct.APP_SUBSCRIPTION_YEARLY)) return SubscriptionProduct.APP_SUBSCRIPTION_YEARLY
        if (pingerBillingClient.isProductAvailable(SubscriptionProduct.APP_SUBSCRIPTION_499)) return SubscriptionProduct.APP_SUBSCRIPTION_499
        return SubscriptionProduct.APP_SUBSCRIPTION_MONTHLY_V2
    }
}

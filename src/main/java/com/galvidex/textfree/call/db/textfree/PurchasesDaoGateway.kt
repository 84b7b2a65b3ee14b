/*
 * Keeps each purchase's state as an int in the settings preferences, under a fixed prefix plus the
 * purchase token. Saving writes state 1, and later updates overwrite the same key.
 */
package com.galvidex.textfree.call.db.textfree

import com.galvidex.common.store.SettingsName
import com.galvidex.common.store.SharedPreferencesWrapper
import com.galvidex.textfree.call.purchases.data.repository.PurchasesDao
import purchasemodel.Purchase
import javax.inject.Inject

/**
 * The purchases being posted, by purchase token, with their state (1 saved, 2 failed, 4 credited), in the
 * settings file.
 */
class PurchasesDaoGateway @Inject constructor(
    @SettingsName private val preferences: SharedPreferencesWrapper
) : PurchasesDao {

    override fun savePurchase(purchase: Purchase) = updatePurchaseState(purchase.token, 1)

    override fun updatePurchaseState(token: String, state: Int) = preferences.putInt(KEY_PREFIX + token, state)

    /**
     * A stored -1 can't be told apart from a missing key, so it also reads as null; for example,
     * token abc with no purchase_state_abc entry gives null.
     */
    override fun getPurchaseState(token: String): Int? =
        preferences.getInt(KEY_PREFIX + token, -1).takeIf { it != -1 }

    override fun removePurchase(token: String) = preferences.remove(KEY_PREFIX + token)

    private companion object {
        const val KEY_PREFIX = "purchase_state_"
    }
}

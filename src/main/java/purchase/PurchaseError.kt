/*
 * Maps a Play Billing response code to one of four failure kinds, each with a readable
 * description; fromResponseCode picks the matching entry.
 */
package purchase

import com.android.billingclient.api.BillingClient.BillingResponseCode

/**
 * Why the store did not complete a purchase, by its response code.
 */
enum class PurchaseError(private val responseCode: Int, private val description: String) {
    USER_CANCELED(BillingResponseCode.USER_CANCELED, "The purchase was cancelled"),
    BILLING_UNAVAILABLE(BillingResponseCode.BILLING_UNAVAILABLE, "Billing is unavailable"),
    ITEM_UNAVAILABLE(BillingResponseCode.ITEM_UNAVAILABLE, "The product is unavailable"),
    ERROR(BillingResponseCode.ERROR, "The purchase failed");

    fun getDescription() = description

    companion object {
        /**
         * A code with no entry of its own, OK included, falls back to ERROR, so the result is
         * never null.
         */
        fun fromResponseCode(responseCode: Int): PurchaseError =
            values().firstOrNull { it.responseCode == responseCode } ?: ERROR
    }
}

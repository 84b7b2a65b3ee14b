package com.galvidex.billing

import com.galvidex.billing.google.api.GoogleBillingApi
import com.galvidex.billing.store.BillingApi
import toothpick.config.Module
import toothpick.ktp.binding.bind

/**
 * Toothpick module
 *
 * Binds the [BillingApi] that [com.galvidex.billing.store.PingerStore] talks to: Google Play billing.
 */
class StoreModule : Module() {
    init {
        bind<BillingApi>().toClass<GoogleBillingApi>()
    }
}

package com.galvidex.billing

import android.app.Application
import android.content.Context
import com.android.billingclient.api.PurchasesUpdatedListener
import com.galvidex.billing.google.api.PurchasesUpdatedListenerImpl
import toothpick.config.Module
import toothpick.ktp.binding.bind

/**
 * Toothpick module
 *
 * Configures the toothpick scope with the dependencies of the Google Play Billing Library
 * implementation. It expects the client code to provide the application via constructor.
 */
class BillingModule(val application: Application) : Module() {
    init {
        bind<PurchasesUpdatedListener>().toClass<PurchasesUpdatedListenerImpl>()
        // Application and Context both resolve to the same application instance, so an injected
        // Context is never an activity or other short-lived context.
        bind<Application>().toInstance { application }
        bind<Context>().toInstance { application }
    }
}

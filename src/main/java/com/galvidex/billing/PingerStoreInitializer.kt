package com.galvidex.billing

import android.app.Application
import android.content.Context
import androidx.lifecycle.ProcessLifecycleOwner
import com.galvidex.billing.google.client.BillingLifecycleObserver
import com.galvidex.billing.store.PingerStore
import com.galvidex.unifiedlogger.UnifiedLoggerModule
import androidx.startup.Initializer
import toothpick.ktp.KTP

/**
 * A simple initializer implementation to allow the start of [PingerStore]
 */
class PingerStoreInitializer : Initializer<PingerStore> {

    override fun create(context: Context): PingerStore {
        val scope = KTP.openScope(context)

        // The application, not the passed context, goes to BillingModule, so the bindings always
        // hold the app-wide context.
        val app = context.applicationContext as Application

        // Modules go onto the scope opened for this context. The observer and store below are
        // resolved from these bindings, so installing must come first.
        val installedScope = scope.installModules(
            BillingModule(app),
            StoreModule(),
            UnifiedLoggerModule.create()
        )

        // Use this step to kickstart the lifecycle observer so it represents the lifecycle of the entire app
        val observer = installedScope.getInstance(BillingLifecycleObserver::class.java)
        ProcessLifecycleOwner.get().lifecycle.addObserver(observer)

        return installedScope.getInstance(PingerStore::class.java)
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return emptyList()
    }
}

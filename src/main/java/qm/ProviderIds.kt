package qm

import com.galvidex.analytics.provider.ProviderId

/**
 * The analytics providers that the app's events name.
 */
object ProviderIds {
    val COLD = ProviderId("cold")

    /** The app's own analytics. */
    val providerId = providers.ProviderIds.Pinger
}

package providers

import com.galvidex.analytics.provider.ProviderId

/** The analytics providers events go to. */
object ProviderIds {
    @JvmField
    val DEFAULT = ProviderId("default")

    @JvmField
    val FIREBASE: ProviderId = com.galvidex.analytics.firebase.provider.Firebase

    /** The app's own analytics. */
    @JvmField
    val Pinger = ProviderId("pinger")
}

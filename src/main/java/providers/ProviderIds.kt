package providers

import com.galvidex.analytics.provider.ProviderId

/** The analytics providers events go to. */
object ProviderIds {
    @JvmField
    val DEFAULT = ProviderId("default")

    /** The app's own analytics. */
    @JvmField
    val Pinger = ProviderId("pinger")
}

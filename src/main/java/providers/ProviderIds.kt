package providers

import com.galvidex.analytics.provider.ProviderId

/** The analytics providers events go to. */
object ProviderIds {
    @JvmField
    val DEFAULT = ProviderId("default")

    @JvmField
    val FIREBASE: ProviderId = com.galvidex.analytics.firebase.provider.Firebase

    @JvmField
    val IN_HOUSE = ProviderId("in_house")

    @JvmField
    val IN_APP_PURCHASE = ProviderId("in_app_purchase")

    /** The app's own analytics. */
    @JvmField
    val Pinger = ProviderId("pinger")
}

package analytics

import com.braze.Braze
import com.galvidex.common.app.PingerApplication

/**
 * The Braze user's attributes: the Google advertising id, handed to Braze with whether ad tracking is limited.
 */
object BrazeUser {

    private var advertisingId: String? = null

    @JvmStatic
    fun setAdvertisingId(advertisingId: String?) {
        this.advertisingId = advertisingId
    }

    /** Braze takes the id together with the limit, so a null id is not handed on. */
    @JvmStatic
    fun setAdTrackingLimited(limited: Boolean) {
        advertisingId?.let { Braze.getInstance(PingerApplication.getInstance()).setGoogleAdvertisingId(it, limited) }
    }
}

/*
 * Reads the Google advertising ID in the background and syncs it to local preferences and Braze.
 * invoke returns at once, and the launched coroutine fetches the ID from Play services. It stores
 * the ID and sends a dedicated Braze log only when the ID differs from the stored value. On every
 * run that gets past the fetch, it sets the Braze user's ID and tracking-limit flag. An exception
 * of any caught type is printed and not rethrown.
 */
package com.galvidex.textfree.call.util

import analytics.BrazeUser
import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.galvidex.base.coroutines.CoroutineDispatcherProvider
import com.galvidex.common.logger.PingerLogger
import com.galvidex.common.store.preferences.persistent.PersistentApplicationPreferences
import com.galvidex.textfree.call.logging.PingerBrazeLogger
import java.io.IOException
import java.util.logging.Level
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Singleton
class GoogleAdvertisingIdUseCase @Inject constructor(
    private val persistentApplicationPreferences: PersistentApplicationPreferences,
    private val pingerLogger: PingerLogger,
    private val context: Context,
    private val pingerBrazeLogger: PingerBrazeLogger,
    private val coroutineDispatcherProvider: CoroutineDispatcherProvider
) {

    operator fun invoke() {
        CoroutineScope(coroutineDispatcherProvider.io).launch {
            try {
                // getAdvertisingIdInfo blocks and must not be called on the main thread, which is
                // why this runs on the IO dispatcher.
                val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)
                if (adInfo.id != persistentApplicationPreferences.advertisingId) {
                    // A null id skips this log, but the null is still stored on the next line and
                    // sent to Braze below.
                    adInfo.id?.let { pingerBrazeLogger.logAdvertisingId(it, adInfo.isLimitAdTrackingEnabled) }
                    persistentApplicationPreferences.advertisingId = adInfo.id
                }

                // These are set even when the id is unchanged, so Braze receives the current
                // values on each call.
                BrazeUser.setAdvertisingId(adInfo.id)
                BrazeUser.setAdTrackingLimited(adInfo.isLimitAdTrackingEnabled)

                pingerLogger.log(
                    Level.INFO,
                    "Google advertising id saved with value: ${adInfo.id}. Ad tracking limit enabled: ${adInfo.isLimitAdTrackingEnabled}"
                )
            } catch (
                e: IllegalStateException
            ) {
                e.printStackTrace()
            } catch (
                e: GooglePlayServicesRepairableException
            ) {
                e.printStackTrace()
            } catch (
                e: IOException
            ) {
                e.printStackTrace()
            } catch (
                e: GooglePlayServicesNotAvailableException
            ) {
                e.printStackTrace()
            } catch (
                e: SecurityException
            ) {
                e.printStackTrace()
            }
        }
    }
}

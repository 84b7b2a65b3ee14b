package com.galvidex.utilities.network

import android.content.Context
import android.telephony.CellInfo
import android.telephony.CellInfoCdma
import android.telephony.CellInfoGsm
import android.telephony.CellInfoLte
import android.telephony.CellInfoWcdma
import android.telephony.TelephonyManager
import com.galvidex.utilities.providers.SignalStrengthLevelProvider
import com.galvidex.utilities.providers.SystemServiceProvider
import javax.inject.Inject
import javax.inject.Singleton
import ps.R

/**
 * Class implementing service for accessing carrier network information (such as the carrier name,
 * signal level/strength and call state).
 */
@Singleton
class CarrierNetworkUtils @Inject constructor(
    private val context: Context,
    private val phoneSignalManager: PhoneSignalManager,
    private val signalStrengthLevelProvider: SignalStrengthLevelProvider,
    private val systemServiceProvider: SystemServiceProvider
) {

    /**
     * Converts asu [asu] to a level.
     *
     * @return A descriptive level, based on the strength of the signal from the asu.
     */
    private fun asuToLevel(asu: Int): Int {
        // Branch order matters. The 99 test must come before the >= checks or 99 would map to
        // SIGNAL_HIGH. Examples: 10 gives SIGNAL_MEDIUM, 3 or 4 gives SIGNAL_OFF, 0 gives
        // SIGNAL_NONE.
        return when {
            asu <= 2 || asu == 99 -> SIGNAL_NONE
            asu >= 12 -> SIGNAL_HIGH
            asu >= 8 -> SIGNAL_MEDIUM
            asu >= 5 -> SIGNAL_LOW
            else -> SIGNAL_OFF
        }
    }

    /**
     * Only these four CellInfo subtypes yield a level; any other subtype is reported as unknown
     * strength.
     */
    private fun describeCellInfo(cellInfo: CellInfo): String {
        return when (cellInfo) {
            is CellInfoCdma -> describeCdma(cellInfo)
            is CellInfoWcdma -> describeWcdma(cellInfo)
            is CellInfoGsm -> describeGsm(cellInfo)
            is CellInfoLte -> describeLte(cellInfo)
            else -> context.getString(R.string.signal_strength_unknown)
        }
    }

    /**
     * cellSignalStrength.level is Android's 0..4 level, the same range as the SIGNAL_ constants
     * that asuToLevel produces, so one provider formats both.
     */
    private fun describeLte(cellInfoLte: CellInfoLte): String {
        return signalStrengthLevelProvider.getLevelText(cellInfoLte.cellSignalStrength.level)
    }

    private fun describeCdma(cellInfoCdma: CellInfoCdma): String {
        return signalStrengthLevelProvider.getLevelText(cellInfoCdma.cellSignalStrength.level)
    }

    private fun describeGsm(cellInfoGsm: CellInfoGsm): String {
        return signalStrengthLevelProvider.getLevelText(cellInfoGsm.cellSignalStrength.level)
    }

    private fun describeWcdma(cellInfoWcdma: CellInfoWcdma): String {
        return signalStrengthLevelProvider.getLevelText(cellInfoWcdma.cellSignalStrength.level)
    }

    /**
     * Returns the current carrier name.
     */
    fun getCarrierName(loggingEvent: Boolean = false): String {
        // Null and empty operator names both fall back to a resource string; loggingEvent only
        // chooses which one.
        return systemServiceProvider.getTelephonyManager().run {
            networkOperatorName.takeUnless { networkOperatorName.isNullOrEmpty() }
            ?: context.getString(if (loggingEvent) R.string.unknown_carrier else R.string.carrier)
        }
    }

    /**
     * Returns a localized string for the current phone signal level.
     */
    fun getSignalLevelText(): String = signalStrengthLevelProvider.getLevelText(
        asuToLevel(phoneSignalManager.getSignalStrength())
    )

    /**
     * Returns a localized string for the signal strength of the registered cell.
     */
    fun getSignalStrengthText(): String {
        // allCellInfo is nullable, and a null list gives the unknown text. The first registered
        // cell wins, and the return inside the inline forEach leaves the whole function.
        systemServiceProvider.getTelephonyManager().allCellInfo?.forEach {
            if (it.isRegistered) {
                return describeCellInfo(it)
            }
        }
        // Reached when the list is null, empty or has no registered cell.
        return context.getString(R.string.signal_strength_unknown)
    }

    /**
     * @return true if the user is currently in call.
     */
    fun isInCall(): Boolean =
        systemServiceProvider.getTelephonyManager().callState != TelephonyManager.CALL_STATE_IDLE
}

/**
 * Defines the highest level of signal strength (strongest).
 */
const val SIGNAL_HIGH = 4

/**
 * Defines the second level of signal strength (strong).
 */
const val SIGNAL_MEDIUM = 3

/**
 * Defines the third level of signal strength (decent).
 */
const val SIGNAL_LOW = 2

/**
 * Defines the fourth level of signal strength (pretty bad).
 */
const val SIGNAL_OFF = 1

/**
 * Defines the lowest level of signal strength (nothing).
 */
const val SIGNAL_NONE = 0

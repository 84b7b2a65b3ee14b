package servers

import com.galvidex.common.config.PingerNetworkConfig

/**
 * The servers the app can be pointed at: their names and, at the same index, their addresses.
 */
object ServerList {
    @JvmField
    val NAMES = arrayOf("Default")

    @JvmField
    val VALUES = arrayOf(PingerNetworkConfig().serverUrl)
}

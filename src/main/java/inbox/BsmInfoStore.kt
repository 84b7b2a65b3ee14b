package inbox

import bsminfo.BsmInfo

/**
 * The info bars of the inbox, as the BSM database stores them.
 */
interface BsmInfoStore {

    fun getBsmInfos(): List<BsmInfo>

    fun deleteBsmInfo(backendId: String)
}

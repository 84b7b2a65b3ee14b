package bsmrepository

import bsminfo.BsmInfo

/**
 * The info bars stored in the BSM database.
 */
interface BsmInfoRepository {

    fun getAllInfo(): List<BsmInfo>

    fun delete(backEndId: String)
}

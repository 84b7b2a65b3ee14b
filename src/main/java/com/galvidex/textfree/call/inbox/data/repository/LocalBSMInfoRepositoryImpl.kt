package com.galvidex.textfree.call.inbox.data.repository

import bsminfo.BsmInfo
import bsmrepository.BsmInfoRepository
import inbox.BsmInfoStore
import javax.inject.Inject

/**
 * The inbox's info bars, read from and deleted in the BSM database.
 */
class LocalBSMInfoRepositoryImpl @Inject constructor(
    private val bsmInfoRepository: BsmInfoRepository,
) : BsmInfoStore {

    override fun getBsmInfos(): List<BsmInfo> = bsmInfoRepository.getAllInfo()

    override fun deleteBsmInfo(backendId: String) {
        bsmInfoRepository.delete(backendId)
    }
}

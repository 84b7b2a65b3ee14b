package com.galvidex.textfree.call.calling.dal

import callmetadata.IncomingCallMetadataRepository
import en.IncomingCallInfo
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import javax.inject.Singleton

/**
 * [IncomingCallMetadataRepository] of the app: the incoming calls' metadata, kept while the app runs.
 */
@Singleton
class IncomingCallMetadataRepoImpl @Inject constructor() : IncomingCallMetadataRepository {
    private val calls = ConcurrentHashMap<String, IncomingCallInfo>()

    override fun getIncomingCallInfo(callId: String): IncomingCallInfo? = calls[callId]

    override fun saveIncomingCallInfo(info: IncomingCallInfo) {
        calls[info.callId] = info
    }
}

package callmetadata

import en.IncomingCallInfo

/**
 * What is known of incoming calls, by call id; `calling/dal/IncomingCallMetadataRepoImpl` implements it.
 */
interface IncomingCallMetadataRepository {
    fun getIncomingCallInfo(callId: String): IncomingCallInfo?

    fun saveIncomingCallInfo(info: IncomingCallInfo)
}

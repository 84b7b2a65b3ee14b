/*
 * Loads communications for the given ids asynchronously, wrapping the list in a ResourceResult.
 */
package conversation.sources

import communication.CommunicationInfo
import result.ResourceResult

interface CommunicationFetcher {

    suspend fun fetchCommunications(communicationIds: List<String>): ResourceResult<List<CommunicationInfo>>
}

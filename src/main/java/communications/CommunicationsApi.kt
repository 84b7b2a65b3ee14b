package communications

import com.galvidex.textfree.call.communications.CommunicationsModel
import javax.inject.Inject

/**
 * The server's communications, for the inbox's pull to refresh: fetched by the communications sync.
 */
class CommunicationsApi @Inject constructor(private val communicationsModel: CommunicationsModel) {
    fun refresh() = communicationsModel.requestSync(true)
}

package status

import messages.CommunicationsActions.CommunicationsAction

/** Marks the server's communications of [statusList] read or deleted. */
class PutStatusRequest(val action: CommunicationsAction, val statusList: List<String>)

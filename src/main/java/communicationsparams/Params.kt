package communicationsparams

/** count <= 0 and a null or empty before are left out of the request. */
class GetLatestCommunicationsParam(val count: Int, val before: String?)

class GetVerificationCodesParam(val communicationIds: List<String>)

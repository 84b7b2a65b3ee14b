package upload

import response.BaseResult

object UploadResults {
    /** An uploaded file and the url the server keeps it at. */
    class UploadSuccess(val mediaUrl: String) : BaseResult()
}

package mediadownload

/**
 * Downloads a file.
 */
interface BinaryDownloadRepository {
    /** Saves the file at [urlToDownload] to [pathToBeSaved]; true when it was saved. */
    suspend fun download(urlToDownload: String, pathToBeSaved: String): Boolean
}

package binarydownload

/**
 * What PRRRequestProvider's "binary_download_request" downloads: the file at [url], saved to [path].
 */
class BinaryDownloadRequest(val url: String, val path: String)

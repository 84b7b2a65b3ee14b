package com.galvidex.textfree.call.util.video.videocompression.exceptions

/** The low-res compression of a video failed. */
class LowVideoCompressException(cause: Throwable) : Exception(cause)

package com.galvidex.textfree.call.util.video.videocompression.exceptions

/** The HD compression of a video failed. */
class HDVideoCompressException(cause: Throwable) : Exception(cause)

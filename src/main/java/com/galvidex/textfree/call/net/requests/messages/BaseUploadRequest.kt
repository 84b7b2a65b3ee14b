package com.galvidex.textfree.call.net.requests.messages

/**
 * An upload request's answer: the id the server gave the uploaded media. Nothing in the build uploads an auto
 * reply's media (2214) yet.
 */
abstract class BaseUploadRequest {
    class Response(val mediaId: Long)
}

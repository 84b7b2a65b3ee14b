/*
 * Each constant holds a MIME type prefix, except NA's marker value.
 */
package com.galvidex.textfree.call.util

enum class MediaContentType(val contentType: String) {
    NA("na"),
    IMAGE("image/"),
    VIDEO("video/"),
    VOICEMAIL("audio/")
}

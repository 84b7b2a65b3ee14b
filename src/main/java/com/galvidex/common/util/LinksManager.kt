package com.galvidex.common.util

import android.content.Context
import javax.inject.Inject

/** What a link of a message leads to: a phone number (a tel: link), or a web address. */
sealed class Link {
    data class Phone(val number: String) : Link()
    data class Web(val url: String) : Link()
}

/** Reads the links of messages. */
class LinksManager @Inject constructor() {
    fun getLinkHelper(url: String, context: Context): Link =
        if (url.startsWith("tel:")) Link.Phone(url.removePrefix("tel:")) else Link.Web(url)

    fun resolveLink(url: String, context: Context): Link = getLinkHelper(url, context)
}

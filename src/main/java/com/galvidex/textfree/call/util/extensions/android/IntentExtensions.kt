package com.galvidex.textfree.call.util.extensions.android

import android.content.Intent

/** The content URIs a picker answered with: each of a multiple selection, else the one picked. */
fun getSelectedPaths(data: Intent): List<String> {
    val clipData = data.clipData ?: return listOfNotNull(data.data?.toString())
    return (0 until clipData.itemCount).mapNotNull { clipData.getItemAt(it).uri?.toString() }
}

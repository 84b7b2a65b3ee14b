package com.galvidex.textfree.call.util

import android.app.Activity

/**
 * A small interface that provides a callback for when something is either opened (image/file) or cancelled
 */
interface ContentActionListener {

    /**
     * Call this when the content is opened and viewed, giving the file path and the activity to the listener
     */
    fun onOpen(filePath: String, activity: Activity)

    /**
     * Call this when the content load was cancelled
     */
    fun onCancel()
}

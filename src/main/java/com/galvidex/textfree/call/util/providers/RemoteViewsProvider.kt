package com.galvidex.textfree.call.util.providers

import android.content.Context
import android.widget.RemoteViews
import javax.inject.Inject

/**
 * RemoteViews of one of the app's layouts. The app's version its callers hand over does not
 * change the layout.
 */
class RemoteViewsProvider @Inject constructor(private val context: Context) {
    fun create(version: String, layoutId: Int): RemoteViews = RemoteViews(context.packageName, layoutId)
}

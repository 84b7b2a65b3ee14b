/*
 * Stacks an ImageView, a horizontal progress bar at the bottom and a centred download icon; only
 * the image shows at first. loadMedia picks a source and remembers it together with the item id,
 * so rebinding the same item skips a reload. It reports each loaded drawable to the listener from
 * setOnMediaLoadListener. updateProgress and the download button methods only toggle the overlays
 * and never touch the image.
 */
package com.galvidex.textfree.call.ui

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import coil.load
import com.galvidex.utilities.network.NetworkUtils
import java.io.File
import media.MediaType

/**
 * A conversation item's picture or video frame: loaded from its local file when it has one, else
 * from its url (with a network), with its transfer's progress along the bottom and a download mark.
 */
class ConversationMediaContainer(context: Context) : FrameLayout(context) {

    private val image = ImageView(context).apply { adjustViewBounds = true }
    private val progressBar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal).apply {
        max = 100
        visibility = GONE
    }
    private val downloadButton = ImageView(context).apply {
        setImageResource(android.R.drawable.stat_sys_download)
        visibility = GONE
    }
    private var onMediaLoad: ((ConversationMediaContainer, Drawable) -> Unit)? = null
    private var source: Any? = null
    private var shownItemId: Long? = null

    init {
        addView(image)
        addView(progressBar, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
        addView(downloadButton, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    fun setOnMediaLoadListener(listener: (ConversationMediaContainer, Drawable) -> Unit) {
        onMediaLoad = listener
    }

    /**
     * The limit takes effect because the image has adjustViewBounds on.
     */
    fun setWidth(width: Int) {
        image.maxWidth = width
    }

    fun loadMedia(url: String, localMediaPath: String?, mediaType: MediaType, itemId: Long, networkUtils: NetworkUtils) {
        // The local file is used only if it exists, otherwise the url only while a network is
        // available, otherwise null. Example: a missing file with the network up gives the url; no
        // network gives null.
        val newSource = localMediaPath?.let(::File)?.takeIf { it.exists() } ?: url.takeIf { networkUtils.isNetworkAvailable() }
        val sameItem = itemId == shownItemId
        shownItemId = itemId
        if (newSource == null) {
            // With no source, a new item clears the old picture, but the same item keeps what it
            // already shows, such as when the network drops while it is rebound.
            if (!sameItem) {
                source = null
                image.load(null)
            }
            return
        }
        // The same file path or url as last time skips the reload.
        if (newSource == source) return
        source = newSource
        image.load(newSource) {
            listener(onSuccess = { _, result -> onMediaLoad?.invoke(this@ConversationMediaContainer, result.drawable) })
        }
    }

    /** Shows a transfer's [progress] (percent) while it runs. */
    fun updateProgress(progress: Int, size: Long) {
        progressBar.progress = progress
        // Example: 45 shows the bar at 45 of 100, while 100 or a negative value hides it.
        progressBar.visibility = if (progress in 0..99) VISIBLE else GONE
    }

    fun showDownloadButton() {
        downloadButton.visibility = VISIBLE
    }

    fun hideDownloadButton() {
        downloadButton.visibility = GONE
    }
}

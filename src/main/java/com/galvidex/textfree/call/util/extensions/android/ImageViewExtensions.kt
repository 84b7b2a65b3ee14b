/*
 * Loads an image into an ImageView with Glide and reports the result to two callbacks. The JvmName
 * annotation gives Java callers a class named ImageViewExtensions for this function.
 */
@file:JvmName("ImageViewExtensions")

package com.galvidex.textfree.call.util.extensions.android

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target

/** Loads the picture at [url] into the view ([placeholder] until it shows); [onLoaded] or [onFailed] hears how it went. */
fun ImageView.loadImage(
    url: String?,
    placeholder: Int,
    options: RequestOptions,
    onLoaded: (Drawable) -> Unit,
    onFailed: (Exception?) -> Unit,
) {
    Glide.with(this).load(url).apply(options).placeholder(placeholder)
        .listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                onFailed(e)
                // Returning false lets Glide carry on with its own failure handling on the target
                // after onFailed has run.
                return false
            }

            override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                // A null resource skips onLoaded. Returning false again lets Glide set the
                // drawable on the view itself.
                resource?.let(onLoaded)
                return false
            }
        })
        .into(this)
}

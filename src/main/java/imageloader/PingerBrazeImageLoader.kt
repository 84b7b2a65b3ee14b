/*
 * Serves Braze's image requests through Glide, ignoring the message, card, push extras and view
 * bounds that Braze passes. Card and in-app message images are loaded asynchronously straight into
 * the given ImageView, while push and in-app bitmaps are fetched synchronously and returned. Every
 * load applies the shared requestOptions, which setOffline switches between normal and cache-only,
 * so each switch affects every load started after it.
 */
package imageloader

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.widget.ImageView
import com.braze.enums.BrazeViewBounds
import com.braze.images.IBrazeImageLoader
import com.braze.models.cards.Card
import com.braze.models.inappmessage.IInAppMessage
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

/**
 * Loads Braze's images (in-app messages, cards, pushes) with Glide; offline, only from Glide's cache.
 */
class PingerBrazeImageLoader : IBrazeImageLoader {

    /**
     * Applied to every load; setOffline is the only place that reassigns it.
     */
    private var requestOptions = RequestOptions()

    override fun renderUrlIntoInAppMessageView(context: Context, inAppMessage: IInAppMessage, imageUrl: String, imageView: ImageView, viewBounds: BrazeViewBounds?) {
        renderUrlIntoView(context, imageUrl, imageView)
    }

    override fun renderUrlIntoCardView(context: Context, card: Card, imageUrl: String, imageView: ImageView, viewBounds: BrazeViewBounds?) {
        renderUrlIntoView(context, imageUrl, imageView)
    }

    override fun getPushBitmapFromUrl(context: Context, extras: Bundle?, imageUrl: String, viewBounds: BrazeViewBounds?): Bitmap? =
        getBitmapFromUrl(context, imageUrl)

    override fun getInAppMessageBitmapFromUrl(context: Context, inAppMessage: IInAppMessage, imageUrl: String, viewBounds: BrazeViewBounds?): Bitmap? =
        getBitmapFromUrl(context, imageUrl)

    override fun setOffline(isOffline: Boolean) {
        // With true, Glide fails any load it cannot serve from its caches rather than going to the
        // network; false allows network loads again.
        requestOptions = requestOptions.onlyRetrieveFromCache(isOffline)
    }

    private fun renderUrlIntoView(context: Context, imageUrl: String, imageView: ImageView) {
        Glide.with(context).load(imageUrl).apply(requestOptions).into(imageView)
    }

    private fun getBitmapFromUrl(context: Context, imageUrl: String): Bitmap? =
        try {
            // Blocks the calling thread until Glide finishes; any failure, such as a cache miss
            // while offline, is caught and turns into null.
            Glide.with(context).asBitmap().apply(requestOptions).load(imageUrl).submit().get()
        } catch (e: Exception) {
            null
        }
}

package views

import android.view.View
import android.widget.FrameLayout

/** Shows the native ad's own view in this frame; with no ad view, the frame stays empty. */
fun FrameLayout.attachNativeAdView(nativeAdView: View?) {
    removeAllViews()
    nativeAdView?.let { addView(it) }
}

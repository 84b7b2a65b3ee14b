package com.galvidex.textfree.call.inbox.util

import admarker.NativeAdMessageMarker
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.galvidex.textfree.call.adlib.util.NativeAdImpressionListener
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Holds the native-ad marker bound in the inbox and reports its visibility to the
 * [NativeAdImpressionListener], also when the lifecycle resumes or pauses.
 */
@Singleton
class InboxNativeAdImpressionReporter @Inject constructor(
    private val nativeAdImpressionListener: NativeAdImpressionListener,
) : LifecycleEventObserver {

    /**
     * currentMarker is the last marker sent to the listener, used to drop repeat reports;
     * pendingMarker is the one bound now.
     */
    private var currentMarker: NativeAdMessageMarker? = null
    private var pendingMarker: NativeAdMessageMarker? = null

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> reportOnResume()
            Lifecycle.Event.ON_PAUSE -> reportOnPause()
            else -> Unit
        }
    }

    /**
     * Registers the ad row that is currently present in the observed inbox.
     */
    fun bindMarker(nativeAdMessageMarker: NativeAdMessageMarker) {
        pendingMarker = nativeAdMessageMarker
        if (currentMarker != pendingMarker) {
            reportMarker(pendingMarker!!, force = false)
        }
    }

    /**
     * Marks the currently bound ad row as visible in the Inbox viewport.
     */
    fun showMarker() {
        pendingMarker?.let {
            // The visible copy replaces pendingMarker and is reported.
            val visibleMarker = it.copy(isVisible = true)
            pendingMarker = visibleMarker
            reportMarker(visibleMarker, force = false)
        }
    }

    /**
     * Reports the bound marker as hidden if it was visible, then clears it.
     */
    fun release() {
        pendingMarker?.takeIf { it.isVisible }?.let {
            nativeAdImpressionListener.onHidden(it)
        }
        // currentMarker is not cleared, so rebinding an equal marker reports nothing.
        pendingMarker = null
    }

    private fun reportMarker(marker: NativeAdMessageMarker, force: Boolean) {
        if (marker == currentMarker && !force) {
            return
        }

        currentMarker = marker
        if (marker.isVisible) {
            nativeAdImpressionListener.onVisible(marker)
        } else {
            nativeAdImpressionListener.onHidden(marker)
        }
    }

    private fun reportOnPause() {
        pendingMarker?.takeIf { it.isVisible }?.let {
            // A visible marker is reported as hidden on pause; resume reports it visible again.
            reportMarker(it.copy(isVisible = false), force = false)
        }
    }

    private fun reportOnResume() {
        pendingMarker?.takeIf { it.isVisible }?.let {
            // force skips the duplicate check, so a marker equal to the last one reported is still
            // re-sent after resume.
            reportMarker(it, force = true)
        }
    }
}

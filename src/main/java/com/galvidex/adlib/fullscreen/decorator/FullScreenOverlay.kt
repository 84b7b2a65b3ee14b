/*
 * Adds a full-size RelativeLayout to the current activity's root view to record where the user
 * touches, for the ad described by adInfo. Each intercepted touch is scaled to a fixed 480 by 853
 * screen and sent as a click-location report 150 ms later. 500 ms after that, a second report with
 * each side of the screen size raised by one is sent, unless the close button was pressed in the
 * meantime. Attaching the overlay is delayed and best effort.
 */
package com.galvidex.adlib.fullscreen.decorator

import android.app.Activity
import android.content.Context
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.galvidex.adlib.managers.AdManager
import format.AdFormat
import kotlin.math.roundToInt
import logging.Logger
import model.AdInfo
import reports.ClickLocationReportRequest
import util.KeyboardLanguages
import util.MainThreadDispatcher
import views.AdViewUtils

/**
 * A RelativeLayout laid over the current activity that reports where the user taps.
 */
class FullScreenOverlay(
    context: Context,
    val adInfo: AdInfo
) : RelativeLayout(context, null, 0) {

    companion object OverlayHelper {
        // Constants for width and height for click report
        private const val REPORT_SCREEN_WIDTH = 480
        private const val REPORT_SCREEN_HEIGHT = 853

        private fun log(message: String) {
            Logger.debug(AdFormat.FULL_SCREEN, "[FullScreenOverlay] $message")
        }

        /**
         * Waits 200 ms before reading the current activity, so the overlay lands on whichever
         * activity is current at that moment.
         */
        fun attachOverlay(adInfo: AdInfo) {
            MainThreadDispatcher.postDelayed({ addOverlayToActivity(adInfo) }, 200L)
        }

        private fun addOverlayToActivity(adInfo: AdInfo) {
            try {
                val activity: Activity = AdManager.getConfig().currentActivity
                val hostActivityClassName = activity.componentName.className

                val TF_PACKAGE = "com.galvidex.textfree"
                // Activities whose class name starts with this package prefix never get an
                // overlay.
                val ignore = hostActivityClassName.startsWith(TF_PACKAGE)
                if (ignore) return

                val overlayView = FullScreenOverlay(activity, adInfo).apply {
                    tag = "FullScreenTouchInterceptorOverlay"
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                }

                // Appended as the last child of the root view, so it is drawn above the activity's
                // existing content.
                AdViewUtils.getRootView(activity).addView(overlayView)
                log("TouchInterceptorOverlay added for $hostActivityClassName")
            } catch (t: Throwable) {
                // attaching the overlay is best effort, errors are ignored
            }
        }

        /**
         * For example, a touch reported at (240, 427) on the 480 by 853 screen is sent now, and a
         * second report at the same point with screen size 481 by 854 is queued.
         */
        private fun sendClickLocationReport(
            req: ClickLocationReportRequest,
            overlay: FullScreenOverlay,
            x: Int,
            y: Int,
            screenWidthUsed: Int,
            screenHeightUsed: Int,
        ) {
            OverlayHelper.log("Sending clickLocation report.")
            req.send()

            // create a new request to eventually send in case the close_button is not used
            val newReq = overlay.buildClickLocationReport()
            newReq.setClickPosition(x, y)
            newReq.setScreenSize(screenWidthUsed + 1, screenHeightUsed + 1)
            MainThreadDispatcher.postDelayed({ sendNoCloseButtonReport(newReq) }, 500L)
        }

        /**
         * Runs 500 ms after the first report; AdViewUtils.isCloseButtonPressed decides whether
         * this one is sent.
         */
        private fun sendNoCloseButtonReport(req: ClickLocationReportRequest) {
            // skip this report if our close button was pressed in the meantime
            if (AdViewUtils.isCloseButtonPressed()) {
                OverlayHelper.log("Our close button was pressed - do nothing.")
            } else {
                OverlayHelper.log("Sending NEW clickLocation report - without closeButton.")
                req.send()
            }
        }
    }

    private fun buildClickLocationReport(): ClickLocationReportRequest {
        return ClickLocationReportRequest().apply {
            setAdId(adInfo.adId)
            setAdType(adInfo.format.getType())
            setAdFormat(adInfo.adFormat)
            setAdFormatValue(adInfo.adFormat.value)
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        if (ev != null) {
            // These coordinates are relative to this view, which fills the root view.
            val rawX = ev.x
            val rawY = ev.y

            val inScreenWidth = KeyboardLanguages.getScreenWidth()
            val inScreenHeight = KeyboardLanguages.getScreenHeight()

            // scale the tap to the fixed report screen size
            val reportedX = (1f * rawX * REPORT_SCREEN_WIDTH / inScreenWidth).roundToInt()
            val reportedY = (1f * rawY * REPORT_SCREEN_HEIGHT / inScreenHeight).roundToInt()

            OverlayHelper.log(
                "Tap normalized at=($reportedX,$reportedY) " + "screen=($REPORT_SCREEN_WIDTH,$REPORT_SCREEN_HEIGHT) " + "original=(" + rawX.roundToInt() + "," + rawY.roundToInt() + ") " + "inScreen=($inScreenWidth,$inScreenHeight)"
            )

            // create and schedule click-location report sending
            val req = buildClickLocationReport()
            req.setClickPosition(reportedX, reportedY)
            req.setScreenSize(REPORT_SCREEN_WIDTH, REPORT_SCREEN_HEIGHT)

            MainThreadDispatcher.postDelayed(
                {
                    sendClickLocationReport(
                        req, this@FullScreenOverlay,
                        reportedX, reportedY,
                        REPORT_SCREEN_WIDTH, REPORT_SCREEN_HEIGHT
                    )
                },
                150L
            )
        }

        // the event is not consumed, so it still reaches the views underneath
        return super.onInterceptTouchEvent(ev)
    }
}

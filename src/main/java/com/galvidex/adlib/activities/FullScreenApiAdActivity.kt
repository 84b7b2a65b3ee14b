/*
 * Shows one full-screen ad in its own activity, choosing a layout for app-open, VAST and other
 * ads, and blocks closing until a minimum display time has passed. onCreate takes the ad from the
 * companion's pending slot or from FullScreenApiAd.poll and lays it out. onResume then shows it
 * once, starts the countdown and arms the close click, while handleMessage reacts to dispatcher
 * close and video-completed messages for the same ad format. onDestroy hides and destroys the ad
 * after a deliberate close; otherwise it parks the ad in the companion slot for two seconds so a
 * recreated activity can take it over.
 */
package com.galvidex.adlib.activities

import android.app.Activity
import android.content.pm.ActivityInfo
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Message
import android.os.SystemClock
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.galvidex.adlib.util.animation.CircleProgressView
import dispatch.MessageDispatcher
import format.AdFormat
import fullscreen.AdDisplayTracker
import fullscreen.FullScreenApiAd
import logging.Logger
import messages.MessageHelper
import messaging.MessageHandler
import resources.R
import tracking.TrackerType
import utils.AdLabelUtils
import utils.MainThreadDispatcher
import app.util.ViewTrackerPair

/**
 * Activity that displays a FullScreenApiAd.
 * It polls the ad to show, or reuses the ad kept for redisplay after the activity was recreated.
 */
class FullScreenApiAdActivity : Activity(), MessageHandler {
    // area with close button
    private var actionBar: RelativeLayout? = null
    private var countdownText: TextView? = null
    private var closeIndicator: View? = null
    private var progressView: CircleProgressView? = null
    /**
     * Set once the ad is shown in this instance or taken over for redisplay; it stops onResume
     * from showing the ad again and decides whether onDestroy cleans up at all.
     */
    private var activityDisplayed = false
    private var fullScreenApiAd: FullScreenApiAd? = null
    /**
     * True only after a deliberate close (close message, close click or accepted back press);
     * onDestroy uses it to choose between destroying the ad and keeping it for redisplay.
     */
    private var userClosed = false
    private val logPrefix: String = "[FullScreen] [FullScreenApiAdActivity_${Integer.toHexString(hashCode())}]"

    private var minDisplayMillis = 1500L
    /**
     * Elapsed-realtime timestamp of the show, -1 until then, so onBackPressed ignores presses
     * before the ad is shown.
     */
    private var shownAtMillis = -1L

    init {
        // close, skip, video completed and app open close messages
        MessageDispatcher.register(this, 2107, 2037, 2128, 2129)
    }

    private fun closeByUser() {
        userClosed = true
        finish()
    }

    /**
     * Messages are matched by format only: the message object must be an AdFormat equal to the
     * current ad's format, so messages for any other format are ignored.
     */
    private fun isCurrentAdMessage(messageObj: Any): Boolean {
        if (messageObj is AdFormat)
            return messageObj == fullScreenApiAd?.getAdInfo()?.getFormat()

        return false
    }

    private fun isCloseMessage(messageWhat: Any) = messageWhat == 2107
            || messageWhat == 2037
            || messageWhat == 2129

    private fun log(text: String) = Logger.v(Logger.Level.BASIC, "$logPrefix $text")

    override fun handleMessage(msg: Message) {
        if (MessageHelper.isInternal(msg))
            return

        if (!isCurrentAdMessage(msg.obj))
            return

        if (isCloseMessage(msg.what)) {
            log("SKIP_CURRENT_AD or CLOSE Message arrived")
            closeByUser()
        }
        else if (msg.what == 2128) {
            log("FS_VIDEO_AD_COMPLETED Message arrived")
            // For a VAST ad whose video has completed, the countdown is replaced by the close
            // indicator at once; the view change is posted through MainThreadDispatcher.
            fullScreenApiAd?.let { ad ->
                if (ad.isVastAd()
                    && closeIndicator?.visibility != View.VISIBLE
                ) {
                    log("Counter will be changed to \"x\" button")
                    MainThreadDispatcher.post { showCloseIndicator() }
                }
            }
        }
    }

    override fun onBackPressed() {
        // Back is accepted only after the minimum display time, e.g. with a 1500 ms minimum a
        // press 1200 ms after showing is ignored. In the redisplay case shownAtMillis is 0, so the
        // check passes as soon as elapsed realtime exceeds minDisplayMillis.
        if (shownAtMillis >= 0L && SystemClock.elapsedRealtime() - shownAtMillis > minDisplayMillis) {
            userClosed = true // set userClosed true so ad will NOT redisplayed (see onDestroy)
            log("onBackPressed")
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        log("onCreate")

        // orientation is left unspecified on API 26
        requestedOrientation =
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            } else {
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }

        // The redisplay slot is read before polling and then cleared below, so the delayed cleanup
        // posted by the previous instance's onDestroy finds nothing and leaves the ad alive.
        fullScreenApiAd = fullScreenApiAdToBeRedisplayed // get the Ad from the static variable (typical redisplay scenario)
        if (fullScreenApiAd != null) { // Redisplay case
            log("onCreate - redisplaying ad after activity was recreated, fullScreenApiAd=$fullScreenApiAd")
            activityDisplayed = true
            shownAtMillis = 0L
        } else {
            log("onCreate - polling ad to show")
            fullScreenApiAd = FullScreenApiAd.poll()
        }
        fullScreenApiAdToBeRedisplayed = null // reset the static variable

        fullScreenApiAd?.let { ad ->
            ad.getView()?.let { adView ->
                val isVastAd = ad.isVastAd()
                val format = ad.getAdInfo().getFormat()
                val isAppOpen = format == AdFormat.APP_OPEN || format == AdFormat.DEFAULT_APP_OPEN
                if (isAppOpen) {
                    setContentView(R.layout.appopen_api_ad)

                    val appIcon: Drawable = packageManager.getApplicationIcon(applicationContext.packageName)
                    findViewById<ImageView>(R.id.fullscreen_app_icon).setImageDrawable(appIcon)
                    findViewById<TextView>(R.id.fullscreen_app_name).text = applicationInfo.loadLabel(packageManager)
                    val sponsoredLabel = AdLabelUtils.getLabel(ad.getAdInfo(), null, getString(R.string.sponsored_label))
                    findViewById<TextView>(R.id.fullscreen_sponsored_label).text = sponsoredLabel
                } else if (isVastAd) {
                    setContentView(R.layout.fullscreen_api_vast_ad)
                } else {
                    // Full screen not VAST ad is displayed on a white rounded background
                    setContentView(R.layout.fullscreen_api_ad)
                    adView.background = ContextCompat.getDrawable(
                        ContextThemeWrapper(this, R.style.AdLibTheme),
                        R.drawable.round_corners_shape_white
                    )
                }

                // Replaces the 1500 ms default; the countdown in onResume runs for this duration.
                minDisplayMillis = ad.getAdInfo().getMinDisplayMillis()

                val adViewWrapper = findViewById<RelativeLayout>(R.id.fullscreen_adview_container)
                if (ad.hasFullWidth())
                    adViewWrapper.layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

                adView.layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                // A view can have only one parent, so the ad view is detached from any earlier
                // container before it is added here.
                adView.parent?.let { (it as ViewGroup).removeView(adView) }
                adViewWrapper.addView(adView)

                closeIndicator = findViewById(R.id.fullscreen_close_indicator)
                countdownText = findViewById(R.id.fullscreen_progress_loader)
                actionBar = findViewById(R.id.fullscreen_action_bar)

                // The close tracker is bound to the action bar for every format except app-open.
                ad.getAdInfo().getCloseTracker().let {
                    if (!isAppOpen && it != null)
                        it.track(ViewTrackerPair(actionBar, TrackerType.CLOSE_AD))
                }

                log("onCreate - activityDisplayed=$activityDisplayed")
                // In the redisplay case the countdown is skipped: the close indicator shows at
                // once, and for app-open ads the whole action bar acts as the close button.
                if (activityDisplayed) {
                    val viewClose = if (isAppOpen) {
                        actionBar
                    } else {
                        closeIndicator
                    }
                    closeIndicator?.visibility = View.VISIBLE

                    viewClose?.setOnClickListener {
                        log("onCreate - Close view clicked")
                        closeByUser()
                    }
                    countdownText?.visibility = View.INVISIBLE
                }
            } ?: finish()
        } ?: finish()
    }

    override fun onDestroy() {
        log("onDestroy")
        MessageDispatcher.unregister(this)
        super.onDestroy()
        // Nothing is cleaned up if the ad was never displayed in this instance.
        if (activityDisplayed) {
            if (userClosed) {
                fullScreenApiAd?.hide()
                log("after onAdHide")
                fullScreenApiAd?.destroy()
                fullScreenApiAdToBeRedisplayed = null
            } else {
                // keep the ad so that a recreated activity can redisplay it
                fullScreenApiAdToBeRedisplayed = fullScreenApiAd
                log("onDestroy - without user request, fullScreenApiAdToBeRedisplayed=$fullScreenApiAdToBeRedisplayed")
                // If no new instance claims the parked ad within 2000 ms, it is hidden and
                // destroyed here; a new instance's onCreate empties the slot, which turns this
                // into a no-op.
                MainThreadDispatcher.postDelayed({
                    log("activity recreation delay passed")
                    fullScreenApiAdToBeRedisplayed?.let {
                        it.hide()
                        log("after onAdHide")
                        fullScreenApiAdToBeRedisplayed?.destroy()
                        fullScreenApiAdToBeRedisplayed = null
                    }
                }, 2000L)
            }
        }
    }

    override fun onPause() {
        log("onPause")
        super.onPause()
        // The ad is marked inactive while paused and active again in onResume.
        fullScreenApiAd?.setActive(false)
    }

    override fun onResume() {
        super.onResume()
        log("onResume - activityDisplayed=$activityDisplayed")
        fullScreenApiAd?.setActive(true)
        // Runs only on the first resume of a fresh display, so show, AdDisplayTracker and the
        // countdown happen once per ad.
        if (!activityDisplayed) {
            activityDisplayed = true
            fullScreenApiAd?.show()
            log("after onAdShow")
            AdDisplayTracker.onAdShown(this)
            shownAtMillis = SystemClock.elapsedRealtime()

            val progressContainer = findViewById<RelativeLayout>(R.id.fullscreen_progress_container)

            (if (actionBar != null) actionBar else progressContainer)?.setOnClickListener {
                // the ad can't be closed while the countdown is still visible
                if (countdownText == null || countdownText?.visibility != View.VISIBLE) {
                    log("onResume - Close view clicked")
                    closeByUser()
                }
            }

            progressView = actionBar?.let { CircleProgressView(it.context) }
            (progressContainer ?: actionBar)?.addView(progressView, -1, -1)

            // Ticks every 20 ms. The text shows remaining whole seconds rounded up, e.g. 1499
            // shows 2 and 999 shows 1, and the sweep angle shrinks from 360 toward 0, e.g. 750 of
            // 1500 ms gives 180 degrees.
            object : CountDownTimer(minDisplayMillis, 20) {
                override fun onTick(l: Long) {
                    countdownText?.text = (l / 1000 + 1).toString()
                    progressView?.setSweepAngle(l * 360.0f / minDisplayMillis)
                    progressView?.invalidate()
                }

                override fun onFinish() {
                    showCloseIndicator()
                }
            }.start()
        }
    }

    /**
     * Reached when the countdown finishes or a VAST video completes; hiding the countdown text is
     * what lets the click handler from onResume close the ad.
     */
    private fun showCloseIndicator() {
        closeIndicator?.visibility = View.VISIBLE
        countdownText?.visibility = View.INVISIBLE
        progressView?.visibility = View.INVISIBLE
    }

    companion object {
        /**
         * Holds an ad across activity recreation; resetPendingAd only clears the reference,
         * without hiding or destroying the ad.
         */
        private var fullScreenApiAdToBeRedisplayed: FullScreenApiAd? = null
        fun resetPendingAd() {
            fullScreenApiAdToBeRedisplayed = null
        }
    }
}

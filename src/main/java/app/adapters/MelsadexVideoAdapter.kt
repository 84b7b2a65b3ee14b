/*
 * Runs the Melsadex in-read flow for video ads and reports a finished video through AdStats. A
 * finish caused by completion, an error or an Android 8.x pause is sent at once if the container
 * is visible, or else recorded in adClosed. A recorded finish, a close or a fullscreen close is
 * sent on the next visible event.
 */
package app.adapters

import adlib.R
import android.os.Build
import com.galvidex.adlib.managers.AdManager
import com.galvidex.base.media.FullscreenMediaHelper
import helpers.AdStats
import theme.ThemeColors

class MelsadexVideoAdapter : MelsadexBaseAdapter() {

    override fun isLoadAsync(): Boolean = true

    private var inFullscreen = false
    private var adClosed = false
    private var visible = false

    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)

        this.visible = visible

        // Trace: the video completes while hidden, so adClosed becomes true; the next visible
        // event sends the finished message once and clears both adClosed and inFullscreen.
        if (visible) {
            if (adClosed) {
                logDebug("Visibility changed to Visible but ad was closed - sendingVideoFinished message!")
                sendVideoFinished()
                adClosed = false
                inFullscreen = false
            } else if (inFullscreen) {
                logDebug("Visibility changed to Visible but inFullScreen is true - sendingVideoFinished message!")
                sendVideoFinished()
                inFullscreen = false
            }
        }
    }

    private fun sendVideoFinished() {
        logDebug("Sending video finished message.")
        AdStats.reportVideoFinished(mAdRequest)
    }

    /**
     * Sends now when visible; otherwise it defers by setting adClosed, which onVisibilityChanged
     * turns into the message.
     */
    private fun finishVideoIfReady() {
        if (visible) {
            sendVideoFinished()
        } else {
            adClosed = true
        }
    }

    override fun onFullscreenOpen() {
        FullscreenMediaHelper.onOpen(AdManager.getInstance().applicationContext)

        super.onFullscreenOpen()
        inFullscreen = true
    }

    override fun onFullscreenClose() {
        FullscreenMediaHelper.onClose(AdManager.getInstance().applicationContext)

        super.onFullscreenClose()
        inFullscreen = false
        // Marking the ad closed means the next visible event reports the video finished, even
        // though nothing is sent here.
        adClosed = true
    }

    override fun onAdClosedHook() {
        super.onAdClosedHook()

        adClosed = true
    }

    override fun onSdkError(errorMsg: String) {
        logDebug("onSdkError - send skip video message - error msg: $errorMsg")
        finishVideoIfReady()
    }

    override fun onVideoCompleteHook() {
        logDebug("onVideoCompleteCallback()")
        finishVideoIfReady()
    }


    override fun onVideoPauseHook() {
        logDebug("onVideoPauseCallback()")

        // On Android 8.0 and 8.1 a pause is handled like a finished video.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O || Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1) {
            logDebug("onVideoPauseCallback(): reportVideoFinishedOrMarkAsClosed")
            finishVideoIfReady()
        }
    }

    override fun onVideoPlayHook() {
        logDebug("onVideoPlayCallback()")
    }

    override fun applyBackground() {
        val context = AdManager.getInstance().applicationContext
        setBackgroundColors(ThemeColors.resolveColor(context, R.attr.colorVideoAdBackground, R.style.AdLibTheme))
    }

}

/*
 * Keeps one of its two children visible at a time: setPlayView shows the icon and
 * setVideoLoadingView shows the bar. setProgress moves between them by value.
 */
package com.galvidex.textfree.call.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import com.galvidex.textfree.call.R

/** The play mark over a video, which turns into the download's progress while the video downloads. */
class PlayVideoProgressBarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private val playIcon = ImageView(context).apply {
        setImageResource(R.drawable.ic_play)
        contentDescription = context.getString(R.string.audio_message_play)
    }
    private val progressBar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal).apply { max = 100 }

    init {
        addView(playIcon, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(progressBar, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER))
        // Starts in the play state, so no bar shows before any progress arrives.
        setPlayView()
    }

    fun setPlayView() {
        playIcon.visibility = VISIBLE
        progressBar.visibility = GONE
    }

    fun setVideoLoadingView() {
        playIcon.visibility = GONE
        progressBar.visibility = VISIBLE
    }

    /**
     * Example: 30 shows the bar at 30, and 100 or more goes back to the play icon. A value below
     * 100 always leaves the bar showing.
     */
    fun setProgress(progress: Int) {
        setVideoLoadingView()
        progressBar.progress = progress
        if (progress >= 100) setPlayView()
    }
}

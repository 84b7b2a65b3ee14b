// Stand-in: the rewarded video manager of the ad stack (rewarded video ads earn minutes). The ad networks are not
// here: no video is ever available (state 0), fetching finds none, and nothing is shown.
package events

import android.app.Activity

class VideoRewardManager private constructor() {

    fun interface VideoRewardListener {
        /** 0: no video available, 1: checking for one, 2: one is available. */
        fun onVideoStateChanged(state: Int)
    }

    private val listeners = mutableListOf<VideoRewardListener>()

    fun getState(): Int = 0

    fun isFetching(): Boolean = false

    /** Finds no video: the listeners hear state 0. */
    fun fetchVideo() = listeners.toList().forEach { it.onVideoStateChanged(getState()) }

    fun showVideo(activity: Activity) {}

    fun reset() {}

    fun addListener(listener: VideoRewardListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: VideoRewardListener) {
        listeners.remove(listener)
    }

    companion object {
        private val instance = VideoRewardManager()

        @JvmStatic
        fun getInstance() = instance
    }
}

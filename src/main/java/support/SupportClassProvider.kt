package support

import android.app.Activity

/**
 * The activity classes of the support screens, which support navigation starts.
 */
interface SupportClassProvider {
    fun getSupportActivityClass(): Class<out Activity>

    fun getSupportLoginClass(): Class<out Activity>
}

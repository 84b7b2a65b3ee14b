package navigation

import android.app.Activity
import android.content.Intent
import com.galvidex.textfree.call.activities.InboxActivity
import javax.inject.Inject

/**
 * Goes on to the app's main screens.
 */
open class MainNavigation @Inject constructor() {

    /**
     * How the inbox is opened: from the end of log in or registration ([isFromActivationScreen]),
     * clearing the screens before it ([isMultipleTaskClear]), and when (both clocks, read together).
     */
    data class Params(
        val isFromActivationScreen: Boolean = false,
        val isMultipleTaskClear: Boolean = false,
        val elapsedRealtime: Long = 0L,
        val currentTimeMillis: Long = 0L,
    )

    /** How the main screen is opened: [skipUpsell] when the user has just left the upsell. */
    data class LaunchOptions(val skipUpsell: Boolean = false)

    fun defaultLaunchOptions() = LaunchOptions()

    open fun openMainScreen(activity: Activity, options: LaunchOptions) {
        activity.startActivity(Intent(activity, InboxActivity::class.java).putExtra(EXTRA_SKIP_UPSELL, options.skipUpsell))
        activity.finish()
    }

    open fun navigateToInbox(activity: Activity, params: Params) {
        val intent = Intent(activity, InboxActivity::class.java)
            .putExtra(EXTRA_FROM_ACTIVATION_SCREEN, params.isFromActivationScreen)
            .putExtra(EXTRA_ELAPSED_REALTIME, params.elapsedRealtime)
            .putExtra(EXTRA_CURRENT_TIME_MILLIS, params.currentTimeMillis)
        if (params.isMultipleTaskClear) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        }
        activity.startActivity(intent)
        activity.finish()
    }

    /** How the main screen is brought up from another screen: over the screens above it ([clearTop]), reusing it when on top ([singleTop]). */
    data class Options(val clearTop: Boolean = false, val singleTop: Boolean = false)

    open fun navigate(activity: Activity, options: Options) {
        var flags = 0
        if (options.clearTop) flags = flags or Intent.FLAG_ACTIVITY_CLEAR_TOP
        if (options.singleTop) flags = flags or Intent.FLAG_ACTIVITY_SINGLE_TOP
        activity.startActivity(Intent(activity, InboxActivity::class.java).addFlags(flags))
    }

    companion object {
        const val EXTRA_FROM_ACTIVATION_SCREEN = "from_activation_screen"
        const val EXTRA_ELAPSED_REALTIME = "elapsed_realtime"
        const val EXTRA_CURRENT_TIME_MILLIS = "current_time_millis"
        const val EXTRA_SKIP_UPSELL = "skip_upsell"
    }
}

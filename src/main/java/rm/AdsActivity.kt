package rm

import android.os.Message
import android.view.MenuItem
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import com.galvidex.base.util.CrashlyticsLogger
import com.galvidex.base.viewmodel.ScopedViewModelFactoryProvider
import com.galvidex.common.logger.LogAggregator
import com.galvidex.common.logger.PingerLogger
import com.galvidex.common.messaging.RequestListener
import com.galvidex.common.net.requests.Request
import com.galvidex.common.store.preferences.persistent.PersistentUserPreferences
import com.galvidex.textfree.call.abtest.AbTestManager
import com.galvidex.textfree.call.activities.base.TFActivity
import com.galvidex.textfree.call.db.bsm.BSMGateway
import com.galvidex.textfree.call.util.FirebaseAnalyticsEventsLogger
import com.galvidex.textfree.call.util.helpers.SessionHelper
import com.galvidex.textfree.call.voice.managers.VoiceManager
import javax.inject.Inject
import navigation.MainNavigation
import toothpick.Toothpick

/**
 * A screen that may show ads above the keyboard (none here: the app has no ad stack), with Up in its
 * action bar, the request service's messages it listens to ([initListeners], [onSuccessMessage])
 * and its view models from its scope ([viewModelFactory]).
 */
abstract class AdsActivity : TFActivity(), RequestListener {
    @Inject
    lateinit var mainNavigation: MainNavigation
    @Inject
    lateinit var crashlyticsLogger: CrashlyticsLogger
    @Inject
    lateinit var pingerLogger: PingerLogger
    @Inject
    lateinit var voiceManager: VoiceManager
    @Inject
    lateinit var abTestManager: AbTestManager
    @Inject
    lateinit var persistentUserPreferences: PersistentUserPreferences
    @Inject
    lateinit var logAggregator: LogAggregator
    @Inject
    lateinit var bsmGateway: BSMGateway
    @Inject
    lateinit var firebaseAnalyticsEventsLogger: FirebaseAnalyticsEventsLogger

    val viewModelFactory: ViewModelProvider.Factory by lazy {
        ScopedViewModelFactoryProvider.createFactory(Toothpick.openScopes(application, this))
    }

    protected val isActivityInForeground: Boolean get() = lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)

    override fun configureActionBar() {
        supportActionBar?.setDisplayHomeAsUpEnabled(isHomeButtonEnabled())
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            homeButtonPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onRequestCompleted(request: Request, message: Message) {
        onSuccessMessage(message)
    }

    protected open fun isHomeButtonEnabled(): Boolean = false

    override fun homeButtonPressed() {
        finish()
    }

    override fun canDisplayActiveCallBadge(): Boolean = false

    protected open fun clearNotifications(): Boolean = false

    open fun onCancel(dialogFragment: DialogFragment) {
    }

    open fun onDismiss(dialogFragment: DialogFragment) {
    }

    /** Closes what the screen shows over itself; true when there was something. */
    protected fun handleBackPressed(): Boolean = supportFragmentManager.popBackStackImmediate()

    protected fun runSafely(block: () -> Unit) {
        try {
            block()
        } catch (e: RuntimeException) {
            crashlyticsLogger.logException(e, "Failed on ${javaClass.simpleName}")
        }
    }

    protected fun runSafelyDelayed(block: () -> Unit, delayMillis: Long) {
        window.decorView.postDelayed({ runSafely(block) }, delayMillis)
    }

    /** The keyboard was asked for; there is no ad above it to make room for. */
    protected fun handleKeyboardAction() {
    }

    /** A message was sent; there is no ad above the keyboard to refresh. */
    protected fun handleSendAction() {
    }

    /** The room above the keyboard changed; no ad is shown there. */
    protected fun updateAdsAboveKeyboardHeight(height: Int) {
    }

    open fun onAdsAboveKeyboardHeightChanged(height: Int) {
    }
}

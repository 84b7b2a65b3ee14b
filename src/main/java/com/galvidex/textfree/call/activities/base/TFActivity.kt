package com.galvidex.textfree.call.activities.base

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.appcompat.app.AppCompatActivity
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import com.galvidex.analytics.Analytics
import com.galvidex.base.ui.dialog.DialogHelper
import com.galvidex.base.ui.dialog.PingerDialog
import com.galvidex.base.ui.dialog.PingerDialogInterface
import com.galvidex.common.messaging.MessageUtils
import com.galvidex.common.messaging.RequestListener
import com.galvidex.common.messaging.RequestService
import com.galvidex.common.net.requests.Request
import com.galvidex.common.app.PingerApplication
import com.galvidex.permissions.PermissionRequester
import com.galvidex.common.store.preferences.persistent.PersistentApplicationPreferences
import com.galvidex.common.store.preferences.persistent.PersistentLoggingPreferences
import com.galvidex.base.util.CrashlyticsLogger
import com.galvidex.common.logger.LogAggregator
import com.galvidex.common.store.preferences.persistent.PersistentUserPreferences
import com.galvidex.textfree.call.R
import com.galvidex.textfree.call.billing.product.Product
import com.galvidex.textfree.call.abtest.AbTestManager
import com.galvidex.textfree.call.db.bsm.BSMGateway
import com.galvidex.textfree.call.getminutes.view.GetMinutesActivity
import com.galvidex.textfree.call.net.PingerAuthFailure
import com.galvidex.textfree.call.util.FirebaseAnalyticsEventsLogger
import com.galvidex.textfree.call.app.TFService
import com.galvidex.textfree.call.util.helpers.SessionHelper
import com.galvidex.textfree.call.welcome.view.TFWelcomeActivity
import javax.inject.Inject
import toothpick.Toothpick

/**
 * Base of the app's screens: injects the activity from its own scope under the application's,
 * sets up the toolbar of the layout as the action bar, and sends a user who is not logged in to
 * the welcome screen.
 */
abstract class TFActivity : AppCompatActivity(), RequestListener, PingerDialogInterface {

    @Inject
    lateinit var analytics: Analytics

    @Inject
    lateinit var persistentApplicationPreferences: PersistentApplicationPreferences

    @Inject
    lateinit var persistentLoggingPreferences: PersistentLoggingPreferences

    @Inject
    lateinit var dialogHelper: DialogHelper

    @Inject
    lateinit var permissionRequester: PermissionRequester

    @Inject
    lateinit var pingerService: TFService

    @Inject
    lateinit var sessionHelper: SessionHelper

    /**
     * The layout's view with id `toolbar`, if it has one.
     */
    @JvmField
    var toolbar: Toolbar? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        Toothpick.inject(this, Toothpick.openScopes(application, this))
        super.onCreate(savedInstanceState)
        initListeners()
    }

    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        toolbar = findViewById(R.id.toolbar)
        toolbar?.let { setSupportActionBar(it) }
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        configureActionBar()
    }

    override fun onResume() {
        super.onResume()
        checkLoggedState()
    }

    override fun onDestroy() {
        RequestService.getInstance().removeListener(this, true)
        super.onDestroy()
        Toothpick.closeScope(this)
    }

    /**
     * Hands the outcome of a permission request to the requester, which calls the callbacks registered under its
     * request code and tells the app of the permissions granted.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        permissionRequester.onRequestPermissionsResult(this, requestCode, permissions, grantResults)
    }

    protected open fun configureActionBar() {
    }

    /**
     * Screens that show no other screens over themselves override this with nothing.
     */
    protected open fun showExtraScreensIfNeeded() {
    }

    /**
     * Screens that a user who is not logged in may see override this with nothing.
     */
    open fun ensureLoggedInAndNavigateIfNot() {
        if (!PingerApplication.getInstance().isLoggedIn()) {
            startActivity(Intent(this, TFWelcomeActivity::class.java))
            finish()
        }
    }

    /**
     * The older screens' name of [ensureLoggedInAndNavigateIfNot]: those that a user who is not logged in may see
     * override this one with nothing.
     */
    open fun checkLoggedState() = ensureLoggedInAndNavigateIfNot()

    /** The action bar's home (back) button goes back; screens that save first override this and call it. */
    protected open fun homeButtonPressed() {
        onBackPressedDispatcher.onBackPressed()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId != android.R.id.home) return super.onOptionsItemSelected(item)
        homeButtonPressed()
        return true
    }

    /**
     * After a log out ([session] is the one that ended): the welcome screen starts a new task in place of the
     * app's screens. The flags of the older log out (its reason shown, a new log in offered, the data kept) are
     * not acted on.
     */
    protected fun doAfterLogout(session: String?, showReason: Boolean, clearTask: Boolean, keepData: Boolean) {
        startActivity(
            Intent(this, TFWelcomeActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        )
        finish()
    }

    /** Whether the screen shows the badge of a call in progress. */
    protected open fun canDisplayActiveCallBadge(): Boolean = false

    /** Opens the screen that sells minutes. */
    protected fun startGetMinutesOrPoints() {
        startActivity(Intent(this, GetMinutesActivity::class.java))
    }

    /**
     * Told which button of a [com.galvidex.base.ui.dialog.PingerDialog] was pressed; screens with dialogs override it.
     */
    override fun onDialogButtonClick(buttonId: Int, dialogFragment: DialogFragment) {
    }

    /**
     * Called when the account's phone number has expired; screens that handle it override this.
     */
    protected open fun handleExpiredPhoneNumber() {
    }

    // The older screens' request, dialog and purchase members.

    /** Registers for the request service's messages this screen handles. */
    protected open fun initListeners() {
    }

    /**
     * Told the results of the requests this screen listens to (`RequestService`, registered in [initListeners]): an
     * error goes to [onErrorMessage], a result to [onSuccessMessage].
     */
    override fun onRequestCompleted(req: Request, message: Message) {
        if (MessageUtils.isError(message)) onErrorMessage(message) else onSuccessMessage(message)
    }

    /** Handles a request's error; true when it was this screen's. */
    protected open fun onErrorMessage(message: Message): Boolean = false

    /** Handles a request's result; true when it was this screen's. */
    protected open fun onSuccessMessage(message: Message): Boolean = false

    /**
     * Runs [runnable] on the main thread, unless the screen is finishing by then.
     */
    fun runSafely(runnable: Runnable) {
        runOnUiThread { if (!isFinishing) runnable.run() }
    }

    fun finishOnUiThread() {
        runOnUiThread { finish() }
    }

    /** The main thread's handler, which the older screens post their delayed work to. */
    @JvmField
    protected val handler = Handler(Looper.getMainLooper())

    /** Shows the screen's loading dialog (a progress [PingerDialog]), or closes it. */
    @JvmOverloads
    fun setLoadingDialogVisible(visible: Boolean, cancelable: Boolean = false) {
        val loadingTag = "loading_dialog"
        if (!visible) {
            dialogHelper.dismissDialog(supportFragmentManager, loadingTag)
        } else if (supportFragmentManager.findFragmentByTag(loadingTag) == null) {
            dialogHelper.createDialog(PingerDialog.Type.PROGRESS).setCancelable(cancelable).setTag(loadingTag)
                .show(supportFragmentManager)
        }
    }

    /**
     * Starts the purchase of [product]; the screens that sell override it.
     */
    open fun triggerCanStartPurchase(product: Product) {
    }

    protected open fun triggerOnGoogleAccountMissingDialog() {
    }

    protected open fun triggerOnPurchaseErrorDialog() {
    }

    /**
     * Logs the user out ([reason] goes to the log) as a session the server refuses does
     * ([PingerAuthFailure]); then, with [restartOnSuccess], the app starts over from its launcher.
     */
    class BackgroundTask(
        private val activity: Activity,
        private val abTestManager: AbTestManager,
        private val showProgress: Boolean,
        private val reason: String,
        private val restartOnSuccess: Boolean,
        private val persistentUserPreferences: PersistentUserPreferences,
        private val crashlyticsLogger: CrashlyticsLogger,
        private val persistentApplicationPreferences: PersistentApplicationPreferences,
        private val logAggregator: LogAggregator,
        private val bsmGateway: BSMGateway,
        private val sessionHelper: SessionHelper,
        private val firebaseAnalyticsEventsLogger: FirebaseAnalyticsEventsLogger,
    ) {
        fun execute() {
            crashlyticsLogger.log("Log out: $reason")
            persistentApplicationPreferences.setPendingLogout(true)
            Toothpick.openScope(activity.application).getInstance(PingerAuthFailure::class.java).onAuthenticationFailed()
            persistentApplicationPreferences.setPendingLogout(false)
            if (restartOnSuccess) {
                activity.packageManager.getLaunchIntentForPackage(activity.packageName)?.let {
                    activity.startActivity(it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
                }
                activity.finish()
            }
        }
    }
}

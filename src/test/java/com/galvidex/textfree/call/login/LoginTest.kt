/*
 * Runs the login screens end to end under Robolectric against a local ApiServer account with a
 * number, email and password. setUp starts the server, points the network config at it and starts
 * the androidx.startup provider. Each UI test opens TextfreeLogin from the welcome screen through
 * openLogin, fills both fields and taps log in. waitUntil then drains the main looper until a
 * started activity, an error text or a dialog appears. The last tests build
 * LoginWithEmailViewModel directly, wait on the Job its calls return through await, and read
 * SharedFlow replay caches to see which events fired.
 */
package com.galvidex.textfree.call.login

import android.app.Application
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.startup.InitializationProvider
import account.AccountDataSource
import apiserver.ApiServer
import assignnumber.AssignNumberMode
import com.galvidex.base.util.ConsumeScope
import com.galvidex.base.viewmodel.ViewModelFactory
import com.galvidex.common.bean.FlavorProfile
import com.galvidex.common.app.PingerApplication
import com.galvidex.common.config.PingerNetworkConfig
import com.galvidex.common.config.PingerNetworkUserInfo
import com.galvidex.textfree.call.R
import com.galvidex.textfree.call.activities.InboxActivity
import com.galvidex.textfree.call.activities.MicrophonePrePermissionActivity
import com.galvidex.textfree.call.activities.ResetPasswordActivity
import com.galvidex.textfree.call.activities.SupportLogin
import com.galvidex.textfree.call.activities.TFSplash
import com.galvidex.textfree.call.activities.base.AreaCodesActivity
import com.galvidex.textfree.call.billing.PingerBillingClient
import com.galvidex.textfree.call.billing.product.SubscriptionProduct
import com.galvidex.textfree.call.login.presentation.LoginWithEmailViewModel
import com.galvidex.textfree.call.login.view.TextfreeLogin
import com.galvidex.textfree.call.ui.FormValidationEditText
import com.galvidex.textfree.call.upsellsubscription.view.UpsellSubscriptionActivity
import com.galvidex.textfree.call.util.support.PingerLogoTimerTask
import com.galvidex.textfree.call.util.support.SupportTouchListener
import com.galvidex.textfree.call.welcome.view.TFWelcomeActivity
import credentials.CredentialsStore
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.SharedFlow
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import toothpick.Toothpick

/**
 * Logging in on the login screen (TextfreeLogin with LoginWithEmailFragment and its view model)
 * against the server replacement, on the application's scope.
 */
@RunWith(RobolectricTestRunner::class)
class LoginTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    private lateinit var server: ApiServer
    private lateinit var account: ApiServer.Account

    @Before
    fun setUp() {
        server = ApiServer().start(0)
        System.setProperty(PingerNetworkConfig.SERVER_URL_PROPERTY, server.url())
        account = server.addAccount("5550000001", "user@example.com", "password1")
        // The manifest's androidx.startup provider, which Robolectric does not start by itself: the
        // process lifecycle then lets requests run while the app is in the foreground.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty(PingerNetworkConfig.SERVER_URL_PROPERTY)
        // Clears saved password manager credentials so one test's save is never offered in
        // another.
        CredentialsStore.clear()
    }

    /**
     * Polls for up to ten seconds, draining the main looper between checks so posted results land.
     * It fails with the given message if the condition never holds.
     */
    private fun waitUntil(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        assertTrue(what, condition())
    }

    /** The welcome screen's "Log in". */
    private fun openLogin(): TextfreeLogin {
        val welcome = Robolectric.buildActivity(TFWelcomeActivity::class.java).setup().get()
        welcome.findViewById<View>(R.id.welcome_log_in).performClick()
        // nextStartedActivity consumes the welcome screen's intent. It must name TextfreeLogin
        // before the same intent builds the login activity.
        val intent = shadowOf(welcome).nextStartedActivity
        assertEquals(TextfreeLogin::class.java.name, intent.component?.className)
        return Robolectric.buildActivity(TextfreeLogin::class.java, intent).setup().get()
            .also { shadowOf(Looper.getMainLooper()).idle() } // the app comes to the foreground
    }

    /**
     * Each form field is a FormValidationEditText; tests write through its inner editText and read
     * its errorText.
     */
    private fun TextfreeLogin.field(id: Int) = findViewById<FormValidationEditText>(id)

    private fun TextfreeLogin.logIn(email: String, password: String) {
        field(R.id.et_username).editText.setText(email)
        field(R.id.et_password).editText.setText(password)
        // The tap only submits; the answer comes later, so callers wait afterwards.
        findViewById<TextView>(R.id.tv_login).performClick()
    }

    /**
     * Null when no fragment has the tag or when that fragment is not a dialog.
     */
    private fun TextfreeLogin.dialog(tag: String): DialogFragment? =
        supportFragmentManager.findFragmentByTag(tag) as? DialogFragment

    @Test
    fun registeredAccountLogsInTheInboxOpensAndTheAppStaysLoggedIn() {
        val screen = openLogin()

        screen.logIn("user@example.com", "password1")

        // peek leaves the intent in place for the next line to consume.
        waitUntil("the inbox opens") { shadowOf(screen).peekNextStartedActivity() != null }
        assertEquals(InboxActivity::class.java.name, shadowOf(screen).nextStartedActivity.component?.className)
        assertTrue(PingerApplication.getInstance().isLoggedIn())
        // The user id the server assigned is stored under the settings key user_id.
        assertEquals(account.userId, app.getSharedPreferences(PingerApplication.SETTINGS_NAME, 0).getString("user_id", null))
        val token = Toothpick.openScope(app).getInstance(PingerNetworkUserInfo::class.java).sessionToken
        // The token held after login must be a session the server issued for this very account.
        assertTrue(server.isSession(token, account))
        assertEquals(account.phoneNumber, Toothpick.openScope(app).getInstance(AccountDataSource::class.java).getCurrentAccount().accountId)
        // The number request's answer keeps the account's number as the user's own.
        assertEquals(account.phoneNumber, Toothpick.openScope(app).getInstance(FlavorProfile::class.java).pingerNumber)
        assertTrue(screen.isFinishing)
        // The app started again goes straight to the inbox.
        val splash = Robolectric.buildActivity(TFSplash::class.java).setup().get()
        // A fresh splash screen, with only the saved state, routes directly to the inbox.
        assertEquals(InboxActivity::class.java.name, shadowOf(splash).nextStartedActivity.component?.className)
    }

    @Test
    fun aSubscriberWhoLogsInIsNotOfferedTheSubscription() {
        // The account owns this subscription on the server before login, so the billing client can
        // learn of it.
        account.subscriptions.add(SubscriptionProduct.RESERVE_NUMBER.sku)
        val screen = openLogin()

        screen.logIn("user@example.com", "password1")

        waitUntil("the inbox opens") { shadowOf(screen).peekNextStartedActivity() != null }
        val billing = Toothpick.openScope(app).getInstance(PingerBillingClient::class.java)
        // The subscriptions may arrive after the inbox opens, so this waits for them separately.
        waitUntil("the account's subscriptions are fetched") { billing.hasSubscription(SubscriptionProduct.RESERVE_NUMBER) }
        val prePermission = Robolectric.buildActivity(MicrophonePrePermissionActivity::class.java).setup().get()
        prePermission.findViewById<TextView>(R.id.okay_btn).performClick()
        val request = shadowOf(prePermission).lastRequestedPermission
        // Answers the permission request as granted, after which the screen must finish without
        // starting the upsell.
        prePermission.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        shadowOf(Looper.getMainLooper()).idle()
        // Drains every activity the application started; none may be the subscription upsell.
        val started = generateSequence { shadowOf(app).nextStartedActivity }.map { it.component?.className }.toList()
        assertFalse(UpsellSubscriptionActivity::class.java.name in started)
        assertTrue(prePermission.isFinishing)
    }

    @Test
    fun wrongPasswordShowsThePasswordErrorAndKeepsTheUserOut() {
        val screen = openLogin()

        screen.logIn("user@example.com", "not-the-password")

        waitUntil("the error shows") { screen.field(R.id.et_password).errorText != null }
        // The message comes from the server's refusal, hence the wait above rather than a single
        // looper pass.
        assertEquals(app.getString(R.string.error_login_wrong_password), screen.field(R.id.et_password).errorText)
        assertFalse(PingerApplication.getInstance().isLoggedIn())
        assertTrue(shadowOf(screen).peekNextStartedActivity() == null)
    }

    @Test
    fun emptyEmailAsksToFillItInAndSendsNothing() {
        val screen = openLogin()

        screen.logIn("", "password1")
        // An empty email is caught before sending, so one looper pass suffices and no progress
        // dialog exists.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(app.getString(R.string.fill_all_data_login), screen.field(R.id.et_username).errorText)
        assertTrue(screen.dialog("login_progress_dialog") == null)
        assertFalse(PingerApplication.getInstance().isLoggedIn())
    }

    @Test
    fun forgotPasswordOpensTheResetScreenOfTheAccountWhichSendsTheLink() {
        val screen = openLogin()
        // The email typed here decides which account the forgot-password step looks up.
        screen.field(R.id.et_username).editText.setText("user@example.com")

        screen.findViewById<TextView>(R.id.tv_forgot_password).performClick()

        waitUntil("the reset screen opens") { shadowOf(screen).peekNextStartedActivity() != null }
        val intent = shadowOf(screen).nextStartedActivity
        assertEquals(ResetPasswordActivity::class.java.name, intent.component?.className)
        // The extra must hold the server's account id; the default 0 would not match it.
        assertEquals(account.accountId, intent.getLongExtra("accountId", 0))
        val reset = Robolectric.buildActivity(ResetPasswordActivity::class.java, intent).setup().get()
        reset.findViewById<TextView>(R.id.reset_password_send).performClick()
        // The server counts reset emails per account, so 1 means the tap sent exactly one.
        waitUntil("the reset link is sent") { account.passwordResetsSent == 1 }
        waitUntil("the screen tells so") {
            reset.findViewById<TextView>(R.id.reset_password_message).text ==
                app.getString(R.string.reset_password_message, "user@example.com")
        }
    }

    @Test
    fun aResetLinkThatCannotBeSentCanBeAskedForAgain() {
        // An id one past the registered account matches no account, so the link cannot be sent.
        val intent = Intent(app, ResetPasswordActivity::class.java).putExtra("accountId", account.accountId + 1)
        val reset = Robolectric.buildActivity(ResetPasswordActivity::class.java, intent).setup().get()
        val send = reset.findViewById<TextView>(R.id.reset_password_send)

        send.performClick()

        waitUntil("the failure is shown") {
            reset.findViewById<TextView>(R.id.reset_password_message).text == app.getString(R.string.generic_error)
        }
        // The send button is enabled again after the failure, so the user can ask once more.
        assertTrue(send.isEnabled)
    }

    @Test
    fun noAccountForTheEmailOffersSignUp() {
        val screen = openLogin()

        screen.logIn("nobody@example.com", "password1")

        waitUntil("the sign-up offer shows") { screen.dialog("account_user_not_allowed") != null }
        val offer = screen.dialog("account_user_not_allowed")!!.dialog as AlertDialog
        // The positive button leads to registration: the location permission screen with the
        // REGISTRATION mode extra.
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val intent = shadowOf(screen).nextStartedActivity
        // Compared by the class name as a string.
        assertEquals("com.galvidex.textfree.call.location.view.LocationPermissionActivity", intent.component?.className)
        assertEquals(AssignNumberMode.REGISTRATION, intent.getSerializableExtra("key_assign_number_mode"))
        assertFalse(PingerApplication.getInstance().isLoggedIn())
    }

    @Test
    fun holdingTheToolbarOpensSupport() {
        val toolbar = openLogin().toolbar!!
        // The toolbar's touch listener is the support handler. A press, the timer task's run and a
        // release simulate holding it.
        assertTrue(shadowOf(toolbar).onTouchListener is SupportTouchListener)

        toolbar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        (toolbar.tag as PingerLogoTimerTask).run() // what the timer runs after 5 s held
        toolbar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0))

        // The support screen is started on the application, so the application's shadow holds its
        // intent.
        assertEquals(SupportLogin::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
    }

    /** The login screen's view model, with the screen open. */
    private fun viewModel(): LoginWithEmailViewModel =
        openLogin().let { ViewModelFactory(app).create(LoginWithEmailViewModel::class.java) }

    /**
     * Drains the main looper until the job completes or ten seconds pass. It drains once more so
     * results posted on completion are delivered, then asserts completion.
     */
    private fun await(job: Job) {
        val end = System.currentTimeMillis() + 10_000
        while (!job.isCompleted && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue("the log in did not finish", job.isCompleted)
    }

    /**
     * An event counts as fired when its SharedFlow holds a replayed value, which relies on these
     * flows keeping a replay cache.
     */
    private fun fired(flow: SharedFlow<ConsumeScope<Boolean>>) = flow.replayCache.isNotEmpty()

    @Test
    fun unknownNumberIsTheInvalidLogin() {
        val viewModel = viewModel()

        // A user name or number is sent as such; the server knows no device account for it.
        await(viewModel.login("(555) 999-0000", "password1"))
        // For the unknown number, the auth error and invalid login events fire, while the
        // no-account event stays silent.
        assertTrue(fired(viewModel.authErrorEvents()))
        assertFalse(fired(viewModel.noAccountEvents()))
        assertTrue(fired(viewModel.invalidLoginEvents()))
        assertFalse(PingerApplication.getInstance().isLoggedIn())
    }

    @Test
    fun passwordManagerOffersOnlyWhatWasSavedInIt() {
        val viewModel = viewModel()

        // With nothing saved, no credentials are replayed and the input-clearing event fires.
        await(viewModel.requestPasswordManagerCredentials())
        assertTrue(viewModel.credentialsEvents().replayCache.isEmpty())
        assertTrue(fired(viewModel.clearInputEvents()))

        CredentialsStore().save(com.galvidex.common.credential.entities.PasswordManagerUserCredentials("password1", "user@example.com"))
        // A second screen and view model are made after the save, so the request runs fresh.
        val second = viewModel()
        await(second.requestPasswordManagerCredentials())
        var offered: String? = null
        // consume hands the one replayed credential to the block; single() fails unless exactly
        // one was offered.
        second.credentialsEvents().replayCache.single().consume { offered = it.username }
        assertEquals("user@example.com", offered)
        assertNotNull(second.passwordManagerLoadingState().value)
        // The loading state must be set and false once the request is done.
        assertFalse(second.passwordManagerLoadingState().value!!)
    }
}

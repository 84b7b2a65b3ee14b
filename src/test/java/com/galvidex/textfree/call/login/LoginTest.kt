package com.galvidex.textfree.call.login

import android.app.Application
import android.os.Handler
import android.os.Looper
import apiserver.ApiServer
import com.galvidex.base.util.ConsumeScope
import com.galvidex.base.viewmodel.ViewModelFactory
import com.galvidex.common.app.PingerApplication
import com.galvidex.common.config.PingerNetworkConfig
import com.galvidex.common.config.PingerNetworkUserInfo
import credentials.CredentialsStore
import com.galvidex.pingerrestrequest.RestRequestFactory
import com.galvidex.pingerrestrequest.request.connectors.Connector
import com.galvidex.pingerrestrequest.request.connectors.OKHttpClientBuilder
import com.galvidex.pingerrestrequest.request.manager.NetworkRequestManager
import com.galvidex.pingerrestrequest.request.secure.manager.ConnectionManager
import com.galvidex.pingerrestrequest.request.secure.manager.DefaultConnectionManager
import com.galvidex.pingerrestrequest.restriction.NetworkBackgroundRestrictor
import com.galvidex.pingerrestrequest.util.state.StateChecker
import com.galvidex.textfree.call.login.presentation.LoginWithEmailViewModel
import core.AppConfig
import core.Logger
import device.DeviceInformation
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.function.Supplier
import java.util.logging.Level
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.SharedFlow
import network.ConnectionConfig
import network.ConnectionState
import network.NetworkConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import restrequest.ToothpickRestRequestFactory
import toothpick.Toothpick
import toothpick.config.Module

/**
 * Logging in with e-mail and password through the login view model, its request and the server
 * replacement, on the application's scope.
 */
@RunWith(RobolectricTestRunner::class)
class LoginTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    private lateinit var server: ApiServer
    private lateinit var executor: ExecutorService
    private lateinit var account: ApiServer.Account

    @Before
    fun setUp() {
        server = ApiServer().start(0)
        System.setProperty(PingerNetworkConfig.SERVER_URL_PROPERTY, server.url())
        account = server.addAccount("5550000001", "user@example.com", "password1")
        executor = Executors.newSingleThreadExecutor()
        val scope = Toothpick.openScope(app)
        // The request layer's pieces, as RestRequestsTest puts them together.
        scope.installModules(object : Module() {
            init {
                val logger = object : Logger {
                    override fun log(level: Level, message: Supplier<String>) {}
                    override fun debug(message: Supplier<String>) {}
                    override fun logThrowable(t: Throwable) {}
                }
                bind(Logger::class.java).toInstance(logger)
                bind(logging.Logger::class.java).toInstance(logging.Logger { _, message -> message.get() })
                bind(Handler::class.java).toInstance(Handler(Looper.getMainLooper()))
                bind(NetworkConfig::class.java).toInstance(PingerNetworkConfig())
                bind(ConnectionState::class.java).to(PingerNetworkUserInfo::class.java)
                bind(ConnectionConfig::class.java).toInstance(ConnectionConfig {})
                bind(AppConfig::class.java).toInstance(object : AppConfig {})
                bind(DeviceInformation::class.java).toInstance(object : DeviceInformation {
                    override fun hasDataConnection() = true
                    override fun getNetworkType() = "WIFI"
                })
                bind(ExecutorService::class.java).toInstance(executor)
                bind(StateChecker::class.java).toInstance(StateChecker())
                val requestManager = NetworkRequestManager()
                bind(NetworkRequestManager::class.java).toInstance(requestManager)
                bind(listener.RequestListener::class.java).toInstance(requestManager)
                bind(restriction.BackgroundRestrictor::class.java).to(NetworkBackgroundRestrictor::class.java)
                bind(Connector::class.java).toProviderInstance { Connector(scope.getInstance(OKHttpClientBuilder::class.java)) }
                bind(ConnectionManager::class.java).to(DefaultConnectionManager::class.java)
                bind(RestRequestFactory::class.java).toInstance(ToothpickRestRequestFactory(scope))
            }
        })
        (scope.getInstance(restriction.BackgroundRestrictor::class.java) as restrictions.BackgroundRestrictor)
            .liftBackgroundRestriction()
    }

    @After
    fun tearDown() {
        executor.shutdownNow()
        server.stop()
        System.clearProperty(PingerNetworkConfig.SERVER_URL_PROPERTY)
        CredentialsStore.clear()
        Toothpick.reset()
    }

    private fun viewModel(): LoginWithEmailViewModel =
        ViewModelFactory(app).create(LoginWithEmailViewModel::class.java)

    private fun await(job: Job) {
        val end = System.currentTimeMillis() + 10_000
        while (!job.isCompleted && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue("the log in did not finish", job.isCompleted)
    }

    private fun fired(flow: SharedFlow<ConsumeScope<Boolean>>) = flow.replayCache.isNotEmpty()

    @Test
    fun registeredAccountLogsInKeepsTheSessionAndFinishes() {
        val viewModel = viewModel()

        await(viewModel.login("user@example.com", "password1"))

        assertTrue(PingerApplication.getInstance().isLoggedIn())
        assertEquals(account.userId, app.getSharedPreferences(PingerApplication.SETTINGS_NAME, 0).getString("user_id", null))
        val token = Toothpick.openScope(app).getInstance(PingerNetworkUserInfo::class.java).sessionToken
        assertTrue(server.isSession(token, account))
        assertTrue(fired(viewModel.loginFinishedEvents()))
        assertEquals("user@example.com", CredentialsStore().read()?.username)
    }

    @Test
    fun wrongPasswordIsTheWrongPasswordErrorAndNoSession() {
        val viewModel = viewModel()

        await(viewModel.login("user@example.com", "not-the-password"))

        assertFalse(PingerApplication.getInstance().isLoggedIn())
        assertTrue(fired(viewModel.authErrorEvents()))
        assertTrue(fired(viewModel.wrongPasswordEvents()))
        assertFalse(fired(viewModel.noAccountEvents()))
        assertFalse(fired(viewModel.loginFinishedEvents()))
    }

    @Test
    fun unknownEmailIsTheNoAccountOfferAndUnknownNumberTheInvalidLogin() {
        val viewModel = viewModel()

        await(viewModel.login("nobody@example.com", "password1"))

        assertFalse(PingerApplication.getInstance().isLoggedIn())
        assertTrue(fired(viewModel.noAccountEvents()))
        assertFalse(fired(viewModel.wrongPasswordEvents()))

        // A user name or number is sent as such; the server knows no device account for it.
        await(viewModel.login("(555) 999-0000", "password1"))
        assertTrue(fired(viewModel.invalidLoginEvents()))
        assertFalse(PingerApplication.getInstance().isLoggedIn())
    }

    @Test
    fun passwordManagerOffersOnlyWhatWasSavedInIt() {
        val viewModel = viewModel()

        await(viewModel.requestPasswordManagerCredentials())
        assertTrue(viewModel.credentialsEvents().replayCache.isEmpty())
        assertTrue(fired(viewModel.clearInputEvents()))

        CredentialsStore().save(com.galvidex.common.credential.entities.PasswordManagerUserCredentials("password1", "user@example.com"))
        val second = viewModel()
        await(second.requestPasswordManagerCredentials())
        var offered: String? = null
        second.credentialsEvents().replayCache.single().consume { offered = it.username }
        assertEquals("user@example.com", offered)
        assertNotNull(second.passwordManagerLoadingState().value)
        assertFalse(second.passwordManagerLoadingState().value!!)
    }
}

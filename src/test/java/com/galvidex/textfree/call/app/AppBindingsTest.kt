/*
 * Checks what the started application's Toothpick scope hands out. Each binding of
 * CommonPingerToothpickModule must resolve to an instance of its key and, for class bindings, of
 * its implementation class. reCaptcha must yield a token, and a permission group must count as
 * granted only when all its permissions are. Finally, a request whose session the local ApiServer
 * has expired must end with error -8 and exactly one logout. Every test resolves from the scope
 * opened for the application that Robolectric created.
 */
package com.galvidex.textfree.call.app

import android.Manifest
import android.app.Application
import apiserver.ApiServer
import com.galvidex.base.coroutines.Dispatcher
import com.galvidex.common.app.CommonPingerToothpickModule
import com.galvidex.common.app.PingerApplication
import com.galvidex.common.app.usersession.TextfreeLogoutListenerImpl
import com.galvidex.common.config.PingerNetworkConfig
import com.galvidex.common.config.PingerNetworkUserInfo
import com.galvidex.permissions.PermissionChecker
import com.galvidex.pingerrestrequest.RestRequestFactory
import com.galvidex.pingerrestrequest.account.GetClassOfServiceRequest
import com.galvidex.textfree.call.R
import cq.ReCaptchaApi
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ExecutorService
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import response.BaseResult
import response.NetworkError
import response.ResponseCallback
import toothpick.Toothpick
import toothpick.config.Binding
import toothpick.config.Module
import um.StringProvider

@RunWith(RobolectricTestRunner::class)
class AppBindingsTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val scope = Toothpick.openScope(app)

    @Test
    fun theStartedAppResolvesEachBindingOfTheModuleToItsImplementation() {
        // A second module is built only to read its binding list; the instances themselves come
        // from the scope the application already configured.
        for (binding in CommonPingerToothpickModule(app, scope).bindingSet) {
            // Named bindings are looked up by their name, so named and unnamed bindings of the
            // same key are each checked.
            val instance = scope.getInstance(binding.key, binding.name)
            // The key's class name is the failure message, so a failing binding is named in the
            // report.
            assertTrue(binding.key.name, binding.key.isInstance(instance))
            // The request layer's single-thread executor is bound before the module's.
            if (binding.mode == Binding.Mode.CLASS && binding.key != ExecutorService::class.java) {
                assertTrue(binding.key.name, binding.implementationClass.isInstance(instance))
            }
        }
        assertEquals(app.getString(R.string.sign_up), scope.getInstance(StringProvider::class.java).getString(R.string.sign_up))
        // The dispatcher is bound under Dispatcher's class name as a name, and must be
        // Dispatchers.IO.
        assertEquals(Dispatchers.IO, scope.getInstance(CoroutineDispatcher::class.java, Dispatcher::class.java.name))
        assertTrue(scope.getInstance(TFApplication::class.java) === app)
        // One FlavorProfile object must serve both UserProfile types, so identity (===) is
        // checked, not equality.
        val flavorProfile = scope.getInstance(com.galvidex.common.bean.FlavorProfile::class.java)
        assertTrue(scope.getInstance(profile.UserProfile::class.java) === flavorProfile)
        assertTrue(scope.getInstance(com.galvidex.textfree.call.beans.UserProfile::class.java) === flavorProfile)
    }

    @Test
    fun reCaptchaHandsBackTheTokenOfThePassedChallenge() {
        val reCaptcha = scope.getInstance(ReCaptchaApi::class.java)
        val token = CompletableFuture<String>()
        // The token is fetched on its own thread, because a runBlocking here would block the main
        // looper that the loop below keeps turning.
        Thread { token.complete(runBlocking { reCaptcha.getRecaptchaToken() }) }.start()
        // The task's listeners run on the main thread.
        val end = System.currentTimeMillis() + 10_000
        // Advances the main looper 10 ms at a time, for at most 10 seconds of wall time, until the
        // future completes.
        while (!token.isDone && System.currentTimeMillis() < end) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10))
        }
        // getNow("") gives an empty string if the wait ran out, which fails the check and shows
        // the value as the message.
        assertTrue(token.getNow(""), token.getNow("").startsWith("recaptcha-"))
    }

    @Test
    fun aPermissionGroupIsGrantedOnlyWithAllItsPermissions() {
        val checker = scope.getInstance(PermissionChecker::class.java)
        // With only READ_CONTACTS granted, the CONTACTS group stays refused; granting
        // WRITE_CONTACTS as well completes it.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
        assertTrue(checker.isGranted(Manifest.permission.READ_CONTACTS))
        assertFalse(checker.isGranted(Manifest.permission_group.CONTACTS))
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_CONTACTS)
        assertTrue(checker.isGranted(Manifest.permission_group.CONTACTS))
    }

    @Test
    fun aRefusedSessionIsNotRenewedAndLogsTheUserOut() {
        assertTrue(scope.getInstance(logout.LogoutListener::class.java) is TextfreeLogoutListenerImpl)
        var logouts = 0
        // Test modules take precedence over the scope's own bindings, so later lookups of
        // LogoutListener get the counting listener.
        scope.installTestModules(object : Module() {
            init {
                bind(logout.LogoutListener::class.java).toInstance(object : logout.LogoutListener {
                    override fun invoke() { logouts++ }
                })
            }
        })
        // start(0) lets the server pick a free port, and the request layer is pointed at it
        // through a system property; finally stops the server and clears the property so later
        // tests use the default.
        val server = ApiServer().start(0)
        System.setProperty(PingerNetworkConfig.SERVER_URL_PROPERTY, server.url())
        try {
            val token = server.addAccount("5550000001")
            scope.getInstance(PingerNetworkUserInfo::class.java).setSessionToken(token)
            // A stored session token and user id give a signed-in user to log out, and lifting the
            // background restriction lets the request be sent without a started screen.
            app.getSharedPreferences(PingerApplication.SETTINGS_NAME, 0).edit()
                .putString(PingerApplication.KEY_USER_ID, "1").commit()
            (scope.getInstance(restriction.BackgroundRestrictor::class.java) as restrictions.BackgroundRestrictor)
                .liftBackgroundRestriction()
            // Expiring the token on the server makes it refuse this session on the next request.
            server.expireSession(token)

            val request = scope.getInstance(RestRequestFactory::class.java).create(GetClassOfServiceRequest::class.java)
            val answer = CompletableFuture<Any>()
            request.setCallback(object : ResponseCallback {
                override fun onRequestCompleted(result: BaseResult) { answer.complete(result) }
                override fun onRequestFailed(error: NetworkError) { answer.complete(error) }
            })
            request.schedule()

            // The callback must receive error code -8, the app must report logged out, and the
            // listener must have run exactly once.
            assertEquals(-8, (answer.get(10, TimeUnit.SECONDS) as NetworkError).errorCode)
            assertFalse(PingerApplication.getInstance().isLoggedIn)
            assertEquals(1, logouts)
        } finally {
            server.stop()
            System.clearProperty(PingerNetworkConfig.SERVER_URL_PROPERTY)
        }
    }
}

package com.galvidex.textfree.call.app

import android.Manifest
import android.app.Application
import androidx.lifecycle.ViewModelProvider
import apiserver.ApiServer
import colors.ColorProvider
import com.galvidex.base.coroutines.DefaultCoroutineScope
import com.galvidex.base.coroutines.Dispatcher
import com.galvidex.base.coroutines.MainCoroutineScope
import com.galvidex.base.mvi.GeneralIntentTimberLogger
import com.galvidex.base.mvi.IntentLogger
import com.galvidex.base.permissions.PingerPermissionGroupProvider
import com.galvidex.base.viewmodel.ViewModelFactory
import com.galvidex.common.app.PingerApplication
import com.galvidex.common.config.PingerNetworkConfig
import com.galvidex.common.config.PingerNetworkUserInfo
import com.galvidex.permissions.AndroidPermissionChecker
import com.galvidex.permissions.PermissionChecker
import com.galvidex.permissions.PermissionGroupProvider
import com.galvidex.pingerrestrequest.RestRequestFactory
import com.galvidex.pingerrestrequest.account.GetClassOfServiceRequest
import com.galvidex.textfree.call.R
import com.galvidex.textfree.call.app.provider.AndroidColorProvider
import com.galvidex.textfree.call.app.provider.AndroidStringProvider
import connection.AuthenticationHandler
import cq.ReCaptchaApi
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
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
import um.StringProvider

@RunWith(RobolectricTestRunner::class)
class AppBindingsTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val scope = Toothpick.openScope(app)

    @Test
    fun theStartedAppResolvesTheBindingsOfTheModule() {
        assertTrue(scope.getInstance(AuthenticationHandler::class.java) is PingerUserAuthenticationHandler)
        assertTrue(scope.getInstance(PermissionChecker::class.java) is AndroidPermissionChecker)
        assertTrue(scope.getInstance(PermissionGroupProvider::class.java) is PingerPermissionGroupProvider)
        assertTrue(scope.getInstance(ViewModelProvider.Factory::class.java) is ViewModelFactory)
        assertTrue(scope.getInstance(IntentLogger::class.java) is GeneralIntentTimberLogger<*>)
        assertTrue(scope.getInstance(StringProvider::class.java) is AndroidStringProvider)
        assertTrue(scope.getInstance(ColorProvider::class.java) is AndroidColorProvider)
        assertNotNull(scope.getInstance(coil.ImageLoader::class.java))
        for (type in listOf(webservice.WebServiceErrorReporter::class.java,
                com.galvidex.textfree.call.errorreports.domain.ErrorReportsRepository::class.java,
                com.galvidex.base.ui.dialog.DialogController::class.java,
                googleplayservices.GooglePlayServicesRepository::class.java,
                changenumber.ChangePhoneNumberRepository::class.java,
                com.galvidex.textfree.call.logging.BsmReportingRequests::class.java,
                com.galvidex.base.util.AnalyticsLogger2::class.java,
                com.galvidex.textfree.call.notifications.incomingcall.presentation.IncomingCallNotificationView::class.java,
                accountholdview.AccountHoldNotificationView::class.java,
                limitedstateview.LimitedStateNotificationView::class.java,
                missedcallpresenter.MissedCallNotificationContract::class.java,
                missedcallview.MissedCallNotificationView::class.java,
                com.galvidex.textfree.call.notifications.messages.presentation.MessageNotificationView::class.java,
                com.galvidex.textfree.call.messages.sender.base.MessageSenderBase::class.java,
                com.galvidex.unifiedlogger.logging.UnifiedLoggerSink::class.java)) {
            assertTrue(type.name, type.isInstance(scope.getInstance(type)))
        }
        assertNotNull(scope.getInstance(com.google.android.gms.location.FusedLocationProviderClient::class.java))
        assertEquals(app.getString(R.string.sign_up), scope.getInstance(StringProvider::class.java).getString(R.string.sign_up))
        assertEquals(Dispatchers.IO, scope.getInstance(CoroutineDispatcher::class.java, Dispatcher::class.java.name))
        assertEquals(Dispatchers.Main, scope.getInstance(CoroutineDispatcher::class.java, MainCoroutineScope::class.java.name))
        assertEquals(Dispatchers.Default, scope.getInstance(CoroutineDispatcher::class.java, DefaultCoroutineScope::class.java.name))
    }

    @Test
    fun theModuleBindingsThatOtherModulesMakeResolveToTheModulesImplementations() {
        val bindings = mapOf(
            com.galvidex.textfree.call.communications.CommunicationsModel::class.java to
                com.galvidex.textfree.call.communications.PingerCommunicationsModel::class.java,
            com.galvidex.textfree.call.communications.startup.StartupCallback::class.java to
                com.galvidex.textfree.call.communications.PingerCommunicationsModel::class.java,
            com.galvidex.textfree.call.communications.MessageSender::class.java to
                com.galvidex.textfree.call.communications.PingerMessageSender::class.java,
            com.galvidex.textfree.call.db.textfree.SendMessageGateway::class.java to
                com.galvidex.textfree.call.db.textfree.PingerSendmessageGateway::class.java,
            network.NetworkConfig::class.java to PingerNetworkConfig::class.java,
            device.DeviceInformation::class.java to com.galvidex.common.util.AndroidDeviceInformation::class.java,
            core.Logger::class.java to com.galvidex.common.logger.PingerNetworkLogger::class.java,
            network.ConnectionState::class.java to PingerNetworkUserInfo::class.java,
            network.ConnectionConfig::class.java to com.galvidex.textfree.call.net.PingerAuthFailure::class.java,
            RestRequestFactory::class.java to restrequest.ToothpickRestRequestFactory::class.java,
            cq.AccountRepository::class.java to
                com.galvidex.textfree.call.registration.data.repository.RemoteAccountRepository::class.java,
            cq.AttestationRepository::class.java to
                com.galvidex.textfree.call.registration.data.repository.AttestationRepositoryImpl::class.java,
            navigation.NavigationHelperContract::class.java to
                com.galvidex.textfree.call.util.helpers.NavigationHelper::class.java,
            com.galvidex.textfree.call.util.helpers.SendMessageHelper::class.java to
                com.galvidex.textfree.call.util.helpers.PingerSendMessageHelper::class.java,
            java.util.concurrent.ExecutorService::class.java to java.util.concurrent.ExecutorService::class.java,
            timing.TimingLoggerProvider::class.java to timing.TimingLoggerProvider::class.java,
            com.google.android.gms.safetynet.SafetyNetClient::class.java to
                com.google.android.gms.safetynet.SafetyNetClient::class.java,
            com.galvidex.textfree.call.db.textfree.util.MediaStoreCursorProvider::class.java to
                com.galvidex.textfree.call.db.textfree.util.MediaStoreCursorProvider::class.java,
            com.galvidex.analytics.Analytics::class.java to com.galvidex.analytics.Analytics::class.java,
        )
        for ((type, implementation) in bindings) {
            assertTrue(type.name, implementation.isInstance(scope.getInstance(type)))
        }
        assertTrue(scope.getInstance(TFApplication::class.java) === app)
        val flavorProfile = scope.getInstance(com.galvidex.common.bean.FlavorProfile::class.java)
        assertTrue(scope.getInstance(profile.UserProfile::class.java) === flavorProfile)
        assertTrue(scope.getInstance(com.galvidex.textfree.call.beans.UserProfile::class.java) === flavorProfile)
        for (name in listOf(com.galvidex.common.store.SettingsName::class.java,
                com.galvidex.common.store.PersistentSettingsName::class.java)) {
            assertNotNull(scope.getInstance(com.galvidex.common.store.SharedPreferencesWrapper::class.java, name.name))
        }
    }

    @Test
    fun reCaptchaHandsBackTheTokenOfThePassedChallenge() {
        val reCaptcha = scope.getInstance(ReCaptchaApi::class.java)
        val token = CompletableFuture<String>()
        Thread { token.complete(runBlocking { reCaptcha.getRecaptchaToken() }) }.start()
        // The task's listeners run on the main thread.
        val end = System.currentTimeMillis() + 10_000
        while (!token.isDone && System.currentTimeMillis() < end) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10))
        }
        assertTrue(token.getNow(""), token.getNow("").startsWith("recaptcha-"))
    }

    @Test
    fun aPermissionGroupIsGrantedOnlyWithAllItsPermissions() {
        val checker = scope.getInstance(PermissionChecker::class.java)
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
        assertTrue(checker.isGranted(Manifest.permission.READ_CONTACTS))
        assertFalse(checker.isGranted(Manifest.permission_group.CONTACTS))
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_CONTACTS)
        assertTrue(checker.isGranted(Manifest.permission_group.CONTACTS))
    }

    @Test
    fun aRefusedSessionIsNotRenewedAndLogsTheUserOut() {
        val server = ApiServer().start(0)
        System.setProperty(PingerNetworkConfig.SERVER_URL_PROPERTY, server.url())
        try {
            val token = server.addAccount("5550000001")
            scope.getInstance(PingerNetworkUserInfo::class.java).setSessionToken(token)
            app.getSharedPreferences(PingerApplication.SETTINGS_NAME, 0).edit()
                .putString(PingerApplication.KEY_USER_ID, "1").commit()
            (scope.getInstance(restriction.BackgroundRestrictor::class.java) as restrictions.BackgroundRestrictor)
                .liftBackgroundRestriction()
            server.expireSession(token)

            val request = scope.getInstance(RestRequestFactory::class.java).create(GetClassOfServiceRequest::class.java)
            val answer = CompletableFuture<Any>()
            request.setCallback(object : ResponseCallback {
                override fun onRequestCompleted(result: BaseResult) { answer.complete(result) }
                override fun onRequestFailed(error: NetworkError) { answer.complete(error) }
            })
            request.schedule()

            assertEquals(-8, (answer.get(10, TimeUnit.SECONDS) as NetworkError).errorCode)
            assertFalse(PingerApplication.getInstance().isLoggedIn)
        } finally {
            server.stop()
            System.clearProperty(PingerNetworkConfig.SERVER_URL_PROPERTY)
        }
    }
}

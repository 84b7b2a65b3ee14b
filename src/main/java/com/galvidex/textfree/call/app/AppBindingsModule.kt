package com.galvidex.textfree.call.app

import androidx.lifecycle.ViewModelProvider
import accountholdview.AccountHoldNotificationView
import com.galvidex.textfree.call.messages.sender.base.MessageSenderBase
import com.galvidex.textfree.call.notifications.accounthold.view.AccountHoldNotification
import com.galvidex.textfree.call.notifications.incomingcall.presentation.IncomingCallNotificationView
import com.galvidex.textfree.call.notifications.incomingcall.view.Android10IncomingCallNotification
import com.galvidex.textfree.call.notifications.limitedstate.view.LimitedStateNotification
import com.galvidex.textfree.call.notifications.messages.presentation.MessageNotificationView
import com.galvidex.textfree.call.notifications.messages.view.MessageNotification
import com.galvidex.textfree.call.notifications.missedcall.presentation.MissedCallNotificationPresenter
import com.galvidex.textfree.call.notifications.missedcall.view.MissedCallNotification
import com.galvidex.unifiedlogger.logging.UnifiedLoggerSink
import limitedstateview.LimitedStateNotificationView
import missedcallpresenter.MissedCallNotificationContract
import missedcallview.MissedCallNotificationView
import timber.log.Timber
import changenumber.ChangePhoneNumberRepository
import com.galvidex.base.ui.dialog.DialogController
import com.galvidex.base.util.AnalyticsLogger2
import com.galvidex.textfree.call.analytics.AnalyticsWrapper
import com.galvidex.textfree.call.changenumber.data.repository.RemoteChangePhoneNumberRepository
import com.galvidex.textfree.call.errorreports.WebServiceErrorManager
import com.galvidex.textfree.call.errorreports.domain.ErrorReportsRepository
import com.galvidex.textfree.call.errorreports.repository.LocalErrorReportsRepository
import com.galvidex.textfree.call.logging.BsmReportingRequests
import com.galvidex.textfree.call.net.factories.PingerBSMReportingRequestFactory
import com.galvidex.textfree.call.util.dialog.DialogControllerImpl
import com.galvidex.textfree.call.util.googleplayservices.data.repository.LocalGooglePlayServicesRepository
import googleplayservices.GooglePlayServicesRepository
import webservice.WebServiceErrorReporter
import coil.ImageLoader
import com.google.android.gms.location.FusedLocationProviderClient
import colors.ColorProvider
import com.galvidex.base.coroutines.DefaultCoroutineScope
import com.galvidex.base.media.CoilImageLoaderProvider
import com.galvidex.base.coroutines.Dispatcher
import com.galvidex.base.coroutines.MainCoroutineScope
import com.galvidex.base.mvi.GeneralIntentTimberLogger
import com.galvidex.base.mvi.IntentLogger
import com.galvidex.base.permissions.PingerPermissionGroupProvider
import com.galvidex.base.viewmodel.ViewModelFactory
import com.galvidex.permissions.AndroidPermissionChecker
import com.galvidex.permissions.PermissionChecker
import com.galvidex.permissions.PermissionGroupProvider
import com.galvidex.textfree.call.app.provider.AndroidColorProvider
import com.galvidex.textfree.call.app.provider.AndroidStringProvider
import com.galvidex.textfree.call.location.FusedLocationProviderClientProvider
import com.galvidex.textfree.call.registration.data.repository.SafetyNetReCaptchaApi
import com.galvidex.textfree.call.voice.balance.dao.VoiceBalancePreferencesDao
import com.galvidex.textfree.call.voice.balance.repository.LocalVoiceBalanceRepository
import connection.AuthenticationHandler
import cq.ReCaptchaApi
import kotlinx.coroutines.CoroutineDispatcher
import navigation.NavigationHelperContract
import com.galvidex.common.app.FlavorProfileProvider
import com.galvidex.textfree.call.beans.UserProfile
import com.galvidex.textfree.call.util.helpers.NavigationHelper
import com.galvidex.textfree.call.communications.PingerVideoCommunicationsModel
import com.galvidex.textfree.call.communications.VideoCommunicationsModel
import com.galvidex.textfree.call.util.helpers.PingerSendMessageHelper
import com.galvidex.textfree.call.util.helpers.SendMessageHelper
import kotlinx.coroutines.Dispatchers
import toothpick.config.Module
import um.StringProvider
import voicebalance.VoiceBalanceRepository
import voicebalancedao.VoiceBalanceApi

/**
 * The bindings of `common/app/CommonPingerToothpickModule` whose implementations are in the build, bound the same
 * way, until the module itself comes in.
 */
class AppBindingsModule : Module() {
    init {
        bind(AuthenticationHandler::class.java).to(PingerUserAuthenticationHandler::class.java)
        bind(PermissionChecker::class.java).to(AndroidPermissionChecker::class.java)
        bind(PermissionGroupProvider::class.java).to(PingerPermissionGroupProvider::class.java)
        bind(ViewModelProvider.Factory::class.java).to(ViewModelFactory::class.java)
        bind(StringProvider::class.java).to(AndroidStringProvider::class.java)
        bind(ColorProvider::class.java).to(AndroidColorProvider::class.java)
        bind(CoroutineDispatcher::class.java).withName(Dispatcher::class.java).toInstance(Dispatchers.IO)
        bind(CoroutineDispatcher::class.java).withName(MainCoroutineScope::class.java)
            .toInstance(Dispatchers.Main)
        bind(CoroutineDispatcher::class.java).withName(DefaultCoroutineScope::class.java)
            .toInstance(Dispatchers.Default)
        bind(IntentLogger::class.java).to(GeneralIntentTimberLogger::class.java)
        bind(VoiceBalanceRepository::class.java).to(LocalVoiceBalanceRepository::class.java)
        bind(VoiceBalanceApi::class.java).to(VoiceBalancePreferencesDao::class.java)
        bind(ReCaptchaApi::class.java).to(SafetyNetReCaptchaApi::class.java)
        bind(FusedLocationProviderClient::class.java).toProvider(FusedLocationProviderClientProvider::class.java)
        bind(ImageLoader::class.java).toProvider(CoilImageLoaderProvider::class.java)
        bind(WebServiceErrorReporter::class.java).to(WebServiceErrorManager::class.java)
        bind(ErrorReportsRepository::class.java).to(LocalErrorReportsRepository::class.java)
        bind(DialogController::class.java).to(DialogControllerImpl::class.java)
        bind(GooglePlayServicesRepository::class.java).to(LocalGooglePlayServicesRepository::class.java)
        bind(ChangePhoneNumberRepository::class.java).to(RemoteChangePhoneNumberRepository::class.java)
        bind(BsmReportingRequests::class.java).to(PingerBSMReportingRequestFactory::class.java)
        bind(AnalyticsLogger2::class.java).to(AnalyticsWrapper::class.java)
        bind(TFApplication::class.java).toInstance(TFApplication.getInstance())
        bind(NavigationHelperContract::class.java).to(NavigationHelper::class.java)
        bind(SendMessageHelper::class.java).to(PingerSendMessageHelper::class.java)
        bind(profile.UserProfile::class.java).toProvider(FlavorProfileProvider::class.java)
        bind(UserProfile::class.java).toProvider(FlavorProfileProvider::class.java)
        bind(IncomingCallNotificationView::class.java).to(Android10IncomingCallNotification::class.java)
        bind(AccountHoldNotificationView::class.java).to(AccountHoldNotification::class.java)
        bind(LimitedStateNotificationView::class.java).to(LimitedStateNotification::class.java)
        bind(MissedCallNotificationContract::class.java).to(MissedCallNotificationPresenter::class.java)
        bind(MissedCallNotificationView::class.java).to(MissedCallNotification::class.java)
        bind(MessageNotificationView::class.java).to(MessageNotification::class.java)
        bind(MessageSenderBase::class.java).toInstance(MessageSenderBase.getInstance())
        bind(MessageSenderBase.MessageSenderBaseFactory::class.java).toInstance(MessageSenderBase.getFactory())
        // Each level tags the next Timber call on this thread; with no tree planted the lines are dropped.
        bind(UnifiedLoggerSink::class.java).toInstance(
            object : UnifiedLoggerSink {
                override fun d(tag: String, msg: String) {
                    Timber.tag(tag).d(msg)
                }

                override fun i(tag: String, msg: String) {
                    Timber.tag(tag).i(msg)
                }

                override fun w(tag: String, msg: String) {
                    Timber.tag(tag).w(msg)
                }

                override fun e(tag: String, msg: String) {
                    Timber.tag(tag).e(msg)
                }
            },
        )
        bind(VideoCommunicationsModel::class.java).to(PingerVideoCommunicationsModel::class.java)
    }
}

/*
 * Configures the Toothpick bindings that tell any scope installing this module which concrete
 * class, fixed object or provider answers each requested type. Every binding is registered in the
 * single init block when the module is constructed. Objects given to toInstance are created right
 * then. Class and provider bindings are resolved only when a consumer asks for them. The
 * Application builds the eagerly created preference wrappers and SafetyNet client, and the Scope
 * goes only to the REST request factory.
 */
package com.galvidex.common.app

import android.app.Application
import androidx.lifecycle.ViewModelProvider
import com.braze.ui.inappmessage.BrazeInAppMessageManager
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.safetynet.SafetyNet
import com.google.android.gms.safetynet.SafetyNetClient
import com.galvidex.analytics.Analytics
import com.galvidex.base.coroutines.DefaultCoroutineScope
import com.galvidex.base.coroutines.Dispatcher
import com.galvidex.base.coroutines.MainCoroutineScope
import com.galvidex.base.media.CoilImageLoaderProvider
import com.galvidex.base.mvi.GeneralIntentTimberLogger
import com.galvidex.base.mvi.IntentLogger
import com.galvidex.base.permissions.PingerPermissionGroupProvider
import com.galvidex.base.ui.dialog.DialogController
import com.galvidex.base.util.AnalyticsLogger2
import com.galvidex.common.app.base.AnalyticsToothpickProvider
import com.galvidex.common.config.PingerNetworkConfig
import com.galvidex.common.config.PingerNetworkUserInfo
import com.galvidex.common.logger.PingerNetworkLogger
import com.galvidex.common.media.InsertIntoMediaStoreProvider
import com.galvidex.common.navigation.ContactExternalNavigationImpl
import com.galvidex.common.store.PersistentSettingsName
import com.galvidex.common.store.SettingsName
import com.galvidex.common.store.SharedPreferencesWrapper
import com.galvidex.common.util.AndroidDeviceInformation
import com.galvidex.permissions.AndroidPermissionChecker
import com.galvidex.permissions.AndroidPermissionRequester
import com.galvidex.permissions.PermissionChecker
import com.galvidex.permissions.PermissionGroupProvider
import com.galvidex.permissions.PermissionRequester
import com.galvidex.pingerrestrequest.RestRequestFactory
import com.galvidex.textfree.call.analytics.AnalyticsWrapper
import com.galvidex.textfree.call.app.PingerUserAuthenticationHandler
import com.galvidex.textfree.call.app.TFApplication
import com.galvidex.base.viewmodel.ViewModelFactory
import com.galvidex.textfree.call.app.provider.AndroidColorProvider
import com.galvidex.textfree.call.app.provider.AndroidStringProvider
import com.galvidex.textfree.call.beans.UserProfile
import com.galvidex.textfree.call.billing.LocalProductDao
import com.galvidex.textfree.call.billing.PingerBillingClient
import com.galvidex.textfree.call.billing.ProductDao
import com.galvidex.textfree.call.billing.StaticSubscriptionProductDao
import com.galvidex.textfree.call.billing.SubscriptionProductDao
import com.galvidex.textfree.call.billing.SubscriptionsDao
import com.galvidex.textfree.call.billing.SubscriptionsSharedPreferencesDao
import com.galvidex.textfree.call.billing.v3.PingerBillingClientV3
import com.galvidex.textfree.call.calling.dal.IncomingCallMetadataRepoImpl
import com.galvidex.textfree.call.changenumber.data.repository.RemoteChangePhoneNumberRepository
import com.galvidex.textfree.call.communications.BsmModel
import com.galvidex.textfree.call.communications.CommunicationsModel
import com.galvidex.textfree.call.communications.MessageSender
import com.galvidex.textfree.call.communications.PingerBsmModel
import com.galvidex.textfree.call.communications.PingerCommunicationsModel
import com.galvidex.textfree.call.communications.PingerMessageSender
import com.galvidex.textfree.call.communications.PingerVideoCommunicationsModel
import com.galvidex.textfree.call.communications.VideoCommunicationsModel
import com.galvidex.textfree.call.communications.executor.SingleThreadExecutorService
import com.galvidex.textfree.call.communications.startup.StartupCallback
import com.galvidex.textfree.call.contacts.data.dao.ContactDaoGateway
import com.galvidex.textfree.call.contacts.data.repository.ContactDao
import com.galvidex.textfree.call.contacts.data.repository.LocalBlockNumberRepositoryImpl
import com.galvidex.textfree.call.contacts.data.repository.LocalContactRepository
import com.galvidex.textfree.call.conversation.data.repository.CommunicationItemsDao
import com.galvidex.textfree.call.conversation.data.repository.ConversationItemsDao
import com.galvidex.textfree.call.conversation.data.repository.ConversationItemsWithContactAddressesDaoGateway
import com.galvidex.textfree.call.conversation.data.repository.LocalCommunicationItemsRepository
import com.galvidex.textfree.call.db.bsm.BSMInfoDaoGateway
import com.galvidex.textfree.call.db.bsm.BSMMessageDaoGateway
import com.galvidex.textfree.call.db.bsm.BSMThreadDaoGateway
import com.galvidex.textfree.call.db.textfree.CommunicationItemsDaoGateway
import com.galvidex.textfree.call.db.textfree.PingerSendmessageGateway
import com.galvidex.textfree.call.db.textfree.PurchasesDaoGateway
import com.galvidex.textfree.call.db.textfree.SendMessageGateway
import com.galvidex.textfree.call.db.textfree.TextfreeGateway
import com.galvidex.textfree.call.db.textfree.util.MediaStoreCursorProvider
import com.galvidex.textfree.call.db.textfree.util.MediaStoreCursorProviderCreator
import com.galvidex.textfree.call.errorreports.WebServiceErrorManager
import com.galvidex.textfree.call.errorreports.domain.ErrorReportsRepository
import com.galvidex.textfree.call.errorreports.repository.LocalErrorReportsRepository
import com.galvidex.textfree.call.group.data.dao.GroupDaoGateway
import com.galvidex.textfree.call.group.data.dao.GroupMembersDaoGateway
import com.galvidex.textfree.call.group.data.repository.GroupDao
import com.galvidex.textfree.call.group.data.repository.GroupMembersDao
import com.galvidex.textfree.call.group.data.repository.LocalGroupMembersRepository
import com.galvidex.textfree.call.group.data.repository.LocalGroupRepository
import com.galvidex.textfree.call.inbox.data.repository.LocalBSMInfoRepositoryImpl
import com.galvidex.textfree.call.inbox.data.repository.LocalBSMMessageRepositoryImpl
import com.galvidex.textfree.call.inbox.data.repository.LocalBSMThreadRepositoryImpl
import com.galvidex.textfree.call.inbox.data.repository.LocalConversationRepositoryImpl
import com.galvidex.textfree.call.inbox.data.repository.LocalNativeAdRepositoryImpl
import com.galvidex.textfree.call.location.FusedLocationProviderClientProvider
import com.galvidex.textfree.call.logging.BsmReportingRequests
import com.galvidex.textfree.call.media.data.repository.RemoteBinaryDownloadRepository
import com.galvidex.textfree.call.messages.sender.base.MessageSenderBase
import com.galvidex.textfree.call.net.PingerAuthFailure
import com.galvidex.textfree.call.net.factories.PingerBSMReportingRequestFactory
import com.galvidex.textfree.call.notifications.accounthold.presentation.AccountHoldNotificationPresenter
import com.galvidex.textfree.call.notifications.accounthold.view.AccountHoldNotification
import com.galvidex.textfree.call.notifications.incomingcall.presentation.IncomingCallNotificationPresenter
import com.galvidex.textfree.call.notifications.incomingcall.presentation.IncomingCallNotificationView
import com.galvidex.textfree.call.notifications.incomingcall.view.Android10IncomingCallNotification
import com.galvidex.textfree.call.notifications.limitedstate.presentation.LimitedStateNotificationPresenter
import com.galvidex.textfree.call.notifications.limitedstate.view.LimitedStateNotification
import com.galvidex.textfree.call.notifications.messages.presentation.MessageNotificationView
import com.galvidex.textfree.call.notifications.messages.presentation.MessagesNotificationPresenter
import com.galvidex.textfree.call.notifications.messages.view.MessageNotification
import com.galvidex.textfree.call.notifications.missedcall.presentation.MissedCallNotificationPresenter
import com.galvidex.textfree.call.notifications.missedcall.view.MissedCallNotification
import com.galvidex.textfree.call.notifications.ongoingcall.presentation.OngoingCallNotificationPresenter
import com.galvidex.textfree.call.notifications.ongoingcall.presentation.OngoingCallNotificationView
import com.galvidex.textfree.call.notifications.ongoingcall.view.OngoingCallNotification
import com.galvidex.textfree.call.purchases.data.net.PRRPurchasesApi
import com.galvidex.textfree.call.purchases.data.repository.PurchasesApi
import com.galvidex.textfree.call.purchases.data.repository.PurchasesDao
import com.galvidex.textfree.call.purchases.data.repository.PurchasesRepositoryImpl
import com.galvidex.textfree.call.purchases.data.repository.RemoteProductRepository
import com.galvidex.textfree.call.registration.data.repository.AttestationRepositoryImpl
import com.galvidex.textfree.call.registration.data.repository.RemoteAccountRepository
import com.galvidex.textfree.call.registration.data.repository.SafetyNetReCaptchaApi
import com.galvidex.textfree.call.subscriptions.data.repository.SubscriptionsRequestServiceRepo
import com.galvidex.textfree.call.user.data.dao.UserInfoDaoGateway
import com.galvidex.textfree.call.user.data.repository.LocalUserInfoRepository
import com.galvidex.textfree.call.user.data.repository.UserInfoDao
import timing.TimingLoggerProvider as AndroidTimingLoggerProvider
import com.galvidex.textfree.call.util.dialog.DialogControllerImpl
import com.galvidex.textfree.call.util.googleplayservices.data.repository.LocalGooglePlayServicesRepository
import com.galvidex.textfree.call.util.helpers.NavigationHelper
import com.galvidex.textfree.call.util.helpers.PingerSendMessageHelper
import com.galvidex.textfree.call.util.helpers.SendMessageHelper
import com.galvidex.textfree.call.voice.balance.dao.VoiceBalancePreferencesDao
import com.galvidex.textfree.call.voice.balance.repository.LocalVoiceBalanceRepository
import com.galvidex.unifiedlogger.logging.UnifiedLoggerSink
import coil.ImageLoader
import core.Logger as NetworkLogger
import webservice.WebServiceErrorReporter
import java.util.concurrent.ExecutorService
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import timber.log.Timber
import toothpick.Scope
import toothpick.config.Module
import profile.UserProfile as FlavorUserProfile
import restrequest.ToothpickRestRequestFactory
import network.NetworkConfig
import network.ConnectionState as NetworkUserInfo
import connection.AuthenticationHandler as UserAuthenticationHandler
import network.ConnectionConfig as AuthFailureHandler
import device.DeviceInformation
import contacts.BlockNumberRepository
import contacts.ContactRepository
import textfreedb.ContactAddressDao
import textfreedb.TextfreeDao
import voicebalance.VoiceBalanceRepository
import voicebalancedao.VoiceBalanceApi
import cq.AccountRepository
import cq.AttestationRepository
import cq.ReCaptchaApi
import navigation.ContactExternalNavigation
import navigation.NavigationHelperContract
import mediastore.InsertMediaStoreUseCase
import timing.TimingLoggerProvider
import colors.ColorProvider
import um.StringProvider
import wp.OngoingCallNotificationContract
import bsmrepository.BsmInfoRepository
import bsmdao.BsmMessageRepository
import bsmdao.BsmThreadRepository
import inbox.BsmInfoStore
import inbox.BsmMessageStore
import inbox.BsmThreadStore
import inbox.ConversationStore
import inbox.NativeAdStore
import communicationitems.CommunicationItemsRepository
import changenumber.ChangePhoneNumberRepository
import googleplayservices.GooglePlayServicesRepository
import mediadownload.BinaryDownloadRepository
import purchases.ProductRepository
import purchases.PurchasesRepository
import groups.GroupMembersRepository
import groups.GroupRepository
import accountholdview.AccountHoldNotificationView
import accountholdpresenter.AccountHoldNotificationContract
import limitedstatepresenter.LimitedStateNotificationContract
import limitedstateview.LimitedStateNotificationView
import missedcallpresenter.MissedCallNotificationContract
import missedcallview.MissedCallNotificationView
import messagespresenter.MessagesNotificationContract
import userinfo.UserInfoProvider
import callmetadata.IncomingCallMetadataRepository
import incomingcallpresenter.IncomingCallNotificationContract
import subscriptions.SubscriptionsRepo as SubscriptionsRequestService

/**
 * Silences the static-analysis long-method rule for the one long init block below. The constructor
 * parameters are plain arguments, not properties, so application and applicationScope can be used
 * only while that block runs.
 */
@Suppress("LongMethod")
class CommonPingerToothpickModule(application: Application, applicationScope: Scope) : Module() {
    /**
     * Because toInstance arguments are evaluated here, constructing this module already calls
     * SafetyNet.getClient, BrazeInAppMessageManager.getInstance, TFApplication.getInstance and the
     * MessageSenderBase accessors, and it creates two SharedPreferencesWrapper objects. Whatever
     * those calls depend on must be ready before the module is created, not merely before the
     * first injection.
     */
    init {
        // CommunicationsModel and StartupCallback resolve to the same class. A to() binding builds
        // an instance per request unless the target class is scoped as a singleton, so consumers
        // of the two interfaces share one object only if PingerCommunicationsModel is scoped that
        // way.
        bind(CommunicationsModel::class.java).to(PingerCommunicationsModel::class.java)
        bind(StartupCallback::class.java).to(PingerCommunicationsModel::class.java)
        bind(BsmModel::class.java).to(PingerBsmModel::class.java)
        bind(VideoCommunicationsModel::class.java).to(PingerVideoCommunicationsModel::class.java)
        // FlavorUserProfile is the import alias for profile.UserProfile. Both it and the beans
        // UserProfile on the next line are supplied by the same provider class, so any change to
        // FlavorProfileProvider affects both types.
        bind(FlavorUserProfile::class.java).toProvider(FlavorProfileProvider::class.java)
        bind(UserProfile::class.java).toProvider(FlavorProfileProvider::class.java)
        bind(MessageSender::class.java).to(PingerMessageSender::class.java)
        bind(SendMessageHelper::class.java).to(PingerSendMessageHelper::class.java)
        bind(PermissionRequester::class.java).to(AndroidPermissionRequester::class.java)
        bind(SendMessageGateway::class.java).to(PingerSendmessageGateway::class.java)
        // Two SharedPreferencesWrapper objects are bound under different qualifier annotations,
        // each backed by its own preferences name. A consumer must request one with @SettingsName
        // or @PersistentSettingsName, because this module has no unqualified
        // SharedPreferencesWrapper binding. Each object is built once here and handed to every
        // consumer of its qualifier.
        bind(SharedPreferencesWrapper::class.java)
            .withName(SettingsName::class.java)
            .toInstance(SharedPreferencesWrapper(application, "com.galvidex.textfree.settings"))
        // This is the same wrapper type as above, and Toothpick tells the two apart only by the
        // qualifier. Swapping the two annotations would silently swap which preferences name each
        // consumer reads and writes.
        bind(SharedPreferencesWrapper::class.java)
            .withName(PersistentSettingsName::class.java)
            .toInstance(SharedPreferencesWrapper(application, "com.galvidex.textfree.settings.persistent"))
        bind(BsmReportingRequests::class.java).to(PingerBSMReportingRequestFactory::class.java)
        bind(NetworkConfig::class.java).to(PingerNetworkConfig::class.java)
        bind(DeviceInformation::class.java).to(AndroidDeviceInformation::class.java)
        // UserAuthenticationHandler is the import alias for connection.AuthenticationHandler, so
        // this line answers requests for AuthenticationHandler.
        bind(UserAuthenticationHandler::class.java).to(PingerUserAuthenticationHandler::class.java)
        // NetworkLogger is the import alias for core.Logger, so any consumer injecting core.Logger
        // gets PingerNetworkLogger.
        bind(NetworkLogger::class.java).to(PingerNetworkLogger::class.java)
        bind(PermissionChecker::class.java).to(AndroidPermissionChecker::class.java)
        // NetworkUserInfo is the import alias for network.ConnectionState, so this binding is what
        // answers a ConnectionState request.
        bind(NetworkUserInfo::class.java).to(PingerNetworkUserInfo::class.java)
        // AuthFailureHandler is the import alias for network.ConnectionConfig, so requests for
        // ConnectionConfig resolve to PingerAuthFailure.
        bind(AuthFailureHandler::class.java).to(PingerAuthFailure::class.java)
        bind(WebServiceErrorReporter::class.java).to(WebServiceErrorManager::class.java)
        bind(SendMessageHelper::class.java).to(PingerSendMessageHelper::class.java)
        // Any consumer asking for a plain java.util.concurrent ExecutorService receives
        // SingleThreadExecutorService. Code that needs a different executor has to ask for another
        // type or a qualified binding.
        bind(ExecutorService::class.java).to(SingleThreadExecutorService::class.java)
        // The factory is built once with the scope passed into this module, which is the only use
        // of applicationScope here. The same factory object is shared by every consumer.
        bind(RestRequestFactory::class.java).toInstance(ToothpickRestRequestFactory(applicationScope))
        bind(PermissionGroupProvider::class.java).to(PingerPermissionGroupProvider::class.java)
        // The application object is captured once, at module construction. Consumers receive that
        // exact object, and a later change in what getInstance returns is not reflected in
        // injected code.
        bind(TFApplication::class.java).toInstance(TFApplication.getInstance())
        bind(TimingLoggerProvider::class.java).to(AndroidTimingLoggerProvider::class.java)
        // androidx ViewModelProvider uses this Factory to construct view models. Binding it here
        // lets screens inject the factory rather than building one themselves.
        bind(ViewModelProvider.Factory::class.java).to(ViewModelFactory::class.java)
        // TextfreeDao and ContactAddressDao share one implementation class. As with the models
        // above, whether they also share an object depends on how TextfreeGateway is scoped.
        bind(TextfreeDao::class.java).to(TextfreeGateway::class.java)
        bind(ContactAddressDao::class.java).to(TextfreeGateway::class.java)
        // Notification wiring comes in pairs: each view interface maps to a notification class,
        // and each contract maps to a presenter class. The same pattern repeats below for
        // account-hold, limited-state, missed-call and message notifications. There is no version
        // check here, so the Android10 class is used on every device.
        bind(IncomingCallNotificationView::class.java).to(Android10IncomingCallNotification::class.java)
        bind(IncomingCallNotificationContract::class.java).to(IncomingCallNotificationPresenter::class.java)
        bind(OngoingCallNotificationView::class.java).to(OngoingCallNotification::class.java)
        bind(OngoingCallNotificationContract::class.java).to(OngoingCallNotificationPresenter::class.java)
        bind(StringProvider::class.java).to(AndroidStringProvider::class.java)
        bind(ColorProvider::class.java).to(AndroidColorProvider::class.java)
        // SubscriptionsRequestService is the import alias for subscriptions.SubscriptionsRepo, so
        // a SubscriptionsRepo request resolves to SubscriptionsRequestServiceRepo.
        bind(SubscriptionsRequestService::class.java).to(SubscriptionsRequestServiceRepo::class.java)
        bind(SubscriptionsDao::class.java).to(SubscriptionsSharedPreferencesDao::class.java)
        bind(SubscriptionProductDao::class.java).to(StaticSubscriptionProductDao::class.java)
        // BSM data is bound in two layers. The ...Repository interfaces map to DAO gateway
        // classes, and the ...Store interfaces on the following lines map to local repository
        // implementation classes.
        bind(BsmThreadRepository::class.java).to(BSMThreadDaoGateway::class.java)
        bind(BsmMessageRepository::class.java).to(BSMMessageDaoGateway::class.java)
        bind(BsmInfoRepository::class.java).to(BSMInfoDaoGateway::class.java)
        bind(BsmThreadStore::class.java).to(LocalBSMThreadRepositoryImpl::class.java)
        bind(BsmMessageStore::class.java).to(LocalBSMMessageRepositoryImpl::class.java)
        bind(BsmInfoStore::class.java).to(LocalBSMInfoRepositoryImpl::class.java)
        bind(CommunicationItemsDao::class.java).to(CommunicationItemsDaoGateway::class.java)
        bind(CommunicationItemsRepository::class.java).to(LocalCommunicationItemsRepository::class.java)
        // Three CoroutineDispatcher bindings differ only by qualifier: @Dispatcher gives IO,
        // @MainCoroutineScope gives Main, and @DefaultCoroutineScope gives Default. An unqualified
        // CoroutineDispatcher has no binding here. Picking the wrong qualifier moves work to
        // another thread pool, for example disk access onto Main.
        bind(CoroutineDispatcher::class.java).withName(Dispatcher::class.java).toInstance(Dispatchers.IO)
        bind(CoroutineDispatcher::class.java).withName(MainCoroutineScope::class.java)
            .toInstance(Dispatchers.Main)
        bind(CoroutineDispatcher::class.java).withName(DefaultCoroutineScope::class.java)
            .toInstance(Dispatchers.Default)
        bind(ChangePhoneNumberRepository::class.java).to(RemoteChangePhoneNumberRepository::class.java)
        bind(GooglePlayServicesRepository::class.java).to(LocalGooglePlayServicesRepository::class.java)
        // With provider bindings like this one and the media-store, image-loader and profile ones,
        // Toothpick calls the provider's get for each request unless the provider class is
        // annotated otherwise. In this module only Analytics is marked providesSingleton.
        bind(FusedLocationProviderClient::class.java).toProvider(FusedLocationProviderClientProvider::class.java)
        bind(BinaryDownloadRepository::class.java).to(RemoteBinaryDownloadRepository::class.java)
        bind(ErrorReportsRepository::class.java).to(LocalErrorReportsRepository::class.java)
        bind(AccountRepository::class.java).to(RemoteAccountRepository::class.java)
        bind(AttestationRepository::class.java).to(AttestationRepositoryImpl::class.java)
        bind(AccountHoldNotificationContract::class.java).to(AccountHoldNotificationPresenter::class.java)
        bind(AccountHoldNotificationView::class.java).to(AccountHoldNotification::class.java)
        bind(LimitedStateNotificationContract::class.java).to(LimitedStateNotificationPresenter::class.java)
        bind(LimitedStateNotificationView::class.java).to(LimitedStateNotification::class.java)
        bind(VoiceBalanceRepository::class.java).to(LocalVoiceBalanceRepository::class.java)
        bind(VoiceBalanceApi::class.java).to(VoiceBalancePreferencesDao::class.java)
        bind(ReCaptchaApi::class.java).to(SafetyNetReCaptchaApi::class.java)
        // The SafetyNetClient is created eagerly from the Application passed in, and that one
        // object is given to every consumer of the type.
        bind(SafetyNetClient::class.java).toInstance(SafetyNet.getClient(application))
        // Consumers that inject PingerBillingClient receive the V3 implementation. Changing which
        // billing client they get means changing only this line.
        bind(PingerBillingClient::class.java).to(PingerBillingClientV3::class.java)
        bind(PurchasesDao::class.java).to(PurchasesDaoGateway::class.java)
        bind(PurchasesRepository::class.java).to(PurchasesRepositoryImpl::class.java)
        bind(ProductDao::class.java).to(LocalProductDao::class.java)
        bind(PurchasesApi::class.java).to(PRRPurchasesApi::class.java)
        // The provider class builds each MediaStoreCursorProvider, so construction logic and any
        // Android dependencies live in MediaStoreCursorProviderCreator rather than in a
        // constructor Toothpick calls directly.
        bind(MediaStoreCursorProvider::class.java).toProvider(MediaStoreCursorProviderCreator::class.java)
        bind(InsertMediaStoreUseCase::class.java).toProvider(InsertIntoMediaStoreProvider::class.java)
        bind(ProductRepository::class.java).to(RemoteProductRepository::class.java)
        bind(ContactRepository::class.java).to(LocalContactRepository::class.java)
        bind(ConversationStore::class.java).to(LocalConversationRepositoryImpl::class.java)
        bind(BlockNumberRepository::class.java).to(LocalBlockNumberRepositoryImpl::class.java)
        bind(GroupMembersDao::class.java).to(GroupMembersDaoGateway::class.java)
        bind(GroupMembersRepository::class.java).to(LocalGroupMembersRepository::class.java)
        bind(NativeAdStore::class.java).to(LocalNativeAdRepositoryImpl::class.java)
        bind(ContactDao::class.java).to(ContactDaoGateway::class.java)
        bind(GroupMembersDao::class.java).to(GroupMembersDaoGateway::class.java)
        bind(GroupMembersRepository::class.java).to(LocalGroupMembersRepository::class.java)
        bind(UserInfoDao::class.java).to(UserInfoDaoGateway::class.java)
        bind(UserInfoProvider::class.java).to(LocalUserInfoRepository::class.java)
        bind(MissedCallNotificationContract::class.java).to(MissedCallNotificationPresenter::class.java)
        bind(MissedCallNotificationView::class.java).to(MissedCallNotification::class.java)
        bind(ConversationItemsDao::class.java).to(ConversationItemsWithContactAddressesDaoGateway::class.java)
        // Braze's in-app message manager is fetched when this module is built and handed out
        // unchanged to every consumer.
        bind(BrazeInAppMessageManager::class.java).toInstance(BrazeInAppMessageManager.getInstance())
        bind(DialogController::class.java).to(DialogControllerImpl::class.java)
        bind(MessagesNotificationContract::class.java).to(MessagesNotificationPresenter::class.java)
        bind(MessageNotificationView::class.java).to(MessageNotification::class.java)
        bind(GroupDao::class.java).to(GroupDaoGateway::class.java)
        bind(GroupRepository::class.java).to(LocalGroupRepository::class.java)
        // The MessageSenderBase object and its factory are both read from static accessors once,
        // here. Every consumer injected through these two bindings gets whatever those accessors
        // returned at module construction.
        bind(MessageSenderBase::class.java).toInstance(MessageSenderBase.getInstance())
        bind(MessageSenderBase.MessageSenderBaseFactory::class.java).toInstance(MessageSenderBase.getFactory())
        bind(ImageLoader::class.java).toProvider(CoilImageLoaderProvider::class.java)
        // Routes the unified logger's four levels to Timber, tagging each message. Timber.tag
        // applies only to the next log call on the same thread, which is why the tag and the log
        // call are chained in one expression. Output appears only through Timber trees planted
        // elsewhere, and with none planted the messages are dropped.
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
                    // Only the text is forwarded at error level. The sink method takes no
                    // throwable, so no stack trace reaches Timber through this path.
                    Timber.tag(tag).e(msg)
                }
            },
        )
        bind(ContactExternalNavigation::class.java).to(ContactExternalNavigationImpl::class.java)
        bind(IncomingCallMetadataRepository::class.java).to(IncomingCallMetadataRepoImpl::class.java)
        // providesSingleton makes Toothpick call AnalyticsToothpickProvider once and reuse its
        // result. Every Analytics consumer therefore shares one object, unlike the other provider
        // bindings in this module.
        bind(Analytics::class.java).toProvider(AnalyticsToothpickProvider::class.java).providesSingleton()
        bind(IntentLogger::class.java).to(GeneralIntentTimberLogger::class.java)
        bind(NavigationHelperContract::class.java).to(NavigationHelper::class.java)
        // AnalyticsLogger2 is served by AnalyticsWrapper, a separate binding from the Analytics
        // singleton above. Any link between the two is made inside AnalyticsWrapper, not here.
        bind(AnalyticsLogger2::class.java).to(AnalyticsWrapper::class.java)
    }
}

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
import com.galvidex.textfree.call.db.bsm.BSMInfoDaoGateway
import com.galvidex.textfree.call.db.bsm.BSMMessageDaoGateway
import com.galvidex.textfree.call.db.bsm.BSMThreadDaoGateway
import com.galvidex.textfree.call.inbox.data.repository.LocalBSMInfoRepositoryImpl
import com.galvidex.textfree.call.inbox.data.repository.LocalBSMMessageRepositoryImpl
import com.galvidex.textfree.call.inbox.data.repository.LocalBSMThreadRepositoryImpl
import com.galvidex.textfree.call.inbox.data.repository.LocalConversationRepositoryImpl
import com.galvidex.textfree.call.inbox.data.repository.LocalNativeAdRepositoryImpl
import bsmrepository.BsmInfoRepository
import bsmdao.BsmMessageRepository
import bsmdao.BsmThreadRepository
import inbox.BsmInfoStore
import inbox.BsmMessageStore
import inbox.BsmThreadStore
import inbox.ConversationStore
import inbox.NativeAdStore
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
import accountholdpresenter.AccountHoldNotificationContract
import com.galvidex.common.media.InsertIntoMediaStoreProvider
import com.galvidex.textfree.call.notifications.accounthold.presentation.AccountHoldNotificationPresenter
import com.galvidex.textfree.call.notifications.limitedstate.presentation.LimitedStateNotificationPresenter
import limitedstatepresenter.LimitedStateNotificationContract
import mediastore.InsertMediaStoreUseCase
import com.galvidex.textfree.call.billing.LocalProductDao
import com.galvidex.textfree.call.billing.PingerBillingClient
import com.galvidex.textfree.call.billing.ProductDao
import com.galvidex.textfree.call.billing.StaticSubscriptionProductDao
import com.galvidex.textfree.call.billing.SubscriptionProductDao
import com.galvidex.textfree.call.billing.SubscriptionsDao
import com.galvidex.textfree.call.billing.SubscriptionsSharedPreferencesDao
import com.galvidex.textfree.call.billing.v3.PingerBillingClientV3
import com.galvidex.textfree.call.db.textfree.PurchasesDaoGateway
import com.galvidex.textfree.call.media.data.repository.RemoteBinaryDownloadRepository
import com.galvidex.textfree.call.purchases.data.net.PRRPurchasesApi
import com.galvidex.textfree.call.purchases.data.repository.PurchasesApi
import com.galvidex.textfree.call.purchases.data.repository.PurchasesDao
import com.galvidex.textfree.call.purchases.data.repository.PurchasesRepositoryImpl
import com.galvidex.textfree.call.purchases.data.repository.RemoteProductRepository
import com.galvidex.textfree.call.subscriptions.data.repository.SubscriptionsRequestServiceRepo
import mediadownload.BinaryDownloadRepository
import purchases.ProductRepository
import purchases.PurchasesRepository
import subscriptions.SubscriptionsRepo as SubscriptionsRequestService
import toothpick.config.Module
import um.StringProvider
import voicebalance.VoiceBalanceRepository
import voicebalancedao.VoiceBalanceApi
import com.galvidex.textfree.call.calling.dal.IncomingCallMetadataRepoImpl
import com.galvidex.textfree.call.contacts.data.dao.ContactDaoGateway
import com.galvidex.textfree.call.contacts.data.repository.ContactDao
import com.galvidex.textfree.call.contacts.data.repository.LocalBlockNumberRepositoryImpl
import com.galvidex.textfree.call.contacts.data.repository.LocalContactRepository
import com.galvidex.textfree.call.conversation.data.repository.CommunicationItemsDao
import com.galvidex.textfree.call.conversation.data.repository.ConversationItemsDao
import com.galvidex.textfree.call.conversation.data.repository.ConversationItemsWithContactAddressesDaoGateway
import com.galvidex.textfree.call.conversation.data.repository.LocalCommunicationItemsRepository
import com.galvidex.textfree.call.db.textfree.CommunicationItemsDaoGateway
import com.galvidex.textfree.call.db.textfree.TextfreeGateway
import com.galvidex.textfree.call.group.data.dao.GroupDaoGateway
import com.galvidex.textfree.call.group.data.dao.GroupMembersDaoGateway
import com.galvidex.textfree.call.group.data.repository.GroupDao
import com.galvidex.textfree.call.group.data.repository.GroupMembersDao
import com.galvidex.textfree.call.group.data.repository.LocalGroupMembersRepository
import com.galvidex.textfree.call.group.data.repository.LocalGroupRepository
import com.galvidex.textfree.call.user.data.dao.UserInfoDaoGateway
import com.galvidex.textfree.call.user.data.repository.LocalUserInfoRepository
import com.galvidex.textfree.call.user.data.repository.UserInfoDao
import contacts.BlockNumberRepository
import contacts.ContactRepository
import textfreedb.ContactAddressDao
import textfreedb.TextfreeDao
import communicationitems.CommunicationItemsRepository
import groups.GroupMembersRepository
import groups.GroupRepository
import userinfo.UserInfoProvider
import callmetadata.IncomingCallMetadataRepository
import account.LocalAccountRepository
import android.app.NotificationManager
import com.galvidex.textfree.call.notifications.NotificationManagerProvider
import com.galvidex.textfree.call.notifications.incomingcall.presentation.IncomingCallNotificationPresenter
import com.galvidex.textfree.call.notifications.messages.presentation.MessagesNotificationPresenter
import incomingcallpresenter.IncomingCallNotificationContract
import messagespresenter.MessagesNotificationContract
import com.galvidex.common.navigation.ContactExternalNavigationImpl
import navigation.ContactExternalNavigation
import com.galvidex.textfree.call.notifications.ongoingcall.presentation.OngoingCallNotificationPresenter
import com.galvidex.textfree.call.notifications.ongoingcall.presentation.OngoingCallNotificationView
import com.galvidex.textfree.call.notifications.ongoingcall.view.OngoingCallNotification
import wp.OngoingCallNotificationContract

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
        bind(AccountHoldNotificationContract::class.java).to(AccountHoldNotificationPresenter::class.java)
        bind(LimitedStateNotificationContract::class.java).to(LimitedStateNotificationPresenter::class.java)
        bind(InsertMediaStoreUseCase::class.java).toProvider(InsertIntoMediaStoreProvider::class.java)
        bind(BsmThreadRepository::class.java).to(BSMThreadDaoGateway::class.java)
        bind(BsmMessageRepository::class.java).to(BSMMessageDaoGateway::class.java)
        bind(BsmInfoRepository::class.java).to(BSMInfoDaoGateway::class.java)
        bind(BsmThreadStore::class.java).to(LocalBSMThreadRepositoryImpl::class.java)
        bind(BsmMessageStore::class.java).to(LocalBSMMessageRepositoryImpl::class.java)
        bind(BsmInfoStore::class.java).to(LocalBSMInfoRepositoryImpl::class.java)
        bind(ConversationStore::class.java).to(LocalConversationRepositoryImpl::class.java)
        bind(NativeAdStore::class.java).to(LocalNativeAdRepositoryImpl::class.java)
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
        bind(SubscriptionsRequestService::class.java).to(SubscriptionsRequestServiceRepo::class.java)
        bind(SubscriptionsDao::class.java).to(SubscriptionsSharedPreferencesDao::class.java)
        bind(SubscriptionProductDao::class.java).to(StaticSubscriptionProductDao::class.java)
        bind(BinaryDownloadRepository::class.java).to(RemoteBinaryDownloadRepository::class.java)
        bind(PingerBillingClient::class.java).to(PingerBillingClientV3::class.java)
        bind(PurchasesDao::class.java).to(PurchasesDaoGateway::class.java)
        bind(PurchasesRepository::class.java).to(PurchasesRepositoryImpl::class.java)
        bind(ProductDao::class.java).to(LocalProductDao::class.java)
        bind(PurchasesApi::class.java).to(PRRPurchasesApi::class.java)
        bind(ProductRepository::class.java).to(RemoteProductRepository::class.java)
        bind(TextfreeDao::class.java).to(TextfreeGateway::class.java)
        bind(ContactAddressDao::class.java).to(TextfreeGateway::class.java)
        bind(CommunicationItemsDao::class.java).to(CommunicationItemsDaoGateway::class.java)
        bind(CommunicationItemsRepository::class.java).to(LocalCommunicationItemsRepository::class.java)
        bind(ContactRepository::class.java).to(LocalContactRepository::class.java)
        bind(BlockNumberRepository::class.java).to(LocalBlockNumberRepositoryImpl::class.java)
        bind(GroupMembersDao::class.java).to(GroupMembersDaoGateway::class.java)
        bind(GroupMembersRepository::class.java).to(LocalGroupMembersRepository::class.java)
        bind(ContactDao::class.java).to(ContactDaoGateway::class.java)
        bind(UserInfoDao::class.java).to(UserInfoDaoGateway::class.java)
        bind(UserInfoProvider::class.java).to(LocalUserInfoRepository::class.java)
        bind(ConversationItemsDao::class.java).to(ConversationItemsWithContactAddressesDaoGateway::class.java)
        bind(GroupDao::class.java).to(GroupDaoGateway::class.java)
        bind(GroupRepository::class.java).to(LocalGroupRepository::class.java)
        bind(IncomingCallMetadataRepository::class.java).to(IncomingCallMetadataRepoImpl::class.java)
        bind(VideoCommunicationsModel::class.java).to(PingerVideoCommunicationsModel::class.java)
        bind(IncomingCallNotificationContract::class.java).to(IncomingCallNotificationPresenter::class.java)
        bind(MessagesNotificationContract::class.java).to(MessagesNotificationPresenter::class.java)
        bind(ContactExternalNavigation::class.java).to(ContactExternalNavigationImpl::class.java)
        bind(OngoingCallNotificationView::class.java).to(OngoingCallNotification::class.java)
        bind(OngoingCallNotificationContract::class.java).to(OngoingCallNotificationPresenter::class.java)
        // Not the module's: what the messages presenter's factory asks for besides its bindings.
        bind(NotificationManager::class.java).toProvider(NotificationManagerProvider::class.java)
        bind(account.AccountRepository::class.java).to(LocalAccountRepository::class.java)
        bind(com.galvidex.permissions.PermissionRequester::class.java)
            .to(com.galvidex.permissions.AndroidPermissionRequester::class.java)
        bind(com.galvidex.permissions.PermissionGrantedListener::class.java)
            .to(com.galvidex.textfree.call.util.InfobarPermissionGrantedListener::class.java)
    }
}

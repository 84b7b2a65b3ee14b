package com.galvidex.textfree.call.util

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import com.braze.Braze
import com.braze.ui.inappmessage.BrazeInAppMessageManager
import com.galvidex.common.app.usersession.TFTempLoginTokenHandler
import com.galvidex.common.app.usersession.TempLoginTokenHandler
import com.galvidex.common.app.usersession.data.RemoteSessionTokenRepository
import com.galvidex.common.bean.FlavorProfile
import com.galvidex.common.beans.BaseProfile
import com.galvidex.textfree.call.util.helpers.InfoBarController
import com.galvidex.textfree.call.util.deeplink.DeepLinkHandler
import di.IoDispatcher
import java.util.Timer
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import session.api.SessionTokenRepository
import toothpick.config.Module

/**
 * App scope of the utilities: the Braze instance, its in-app message manager and the timer of the
 * Braze session check; the direct purchase links' product resolver; the temporary login token
 * handler of the links and the server's tokens it asks for; the I/O dispatcher; the inbox's info
 * bar controller (the app's TextfreeInfobarController), with the profile and notification manager it takes.
 */
class UtilModule(application: Application) : Module() {
    init {
        bind(Braze::class.java).toProviderInstance { Braze.getInstance(application) }
        bind(BrazeInAppMessageManager::class.java).toProviderInstance { BrazeInAppMessageManager.getInstance() }
        bind(Timer::class.java).toInstance(Timer(true))
        bind(DeepLinkHandler::class.java).to(TFDirectDeepLinkHandler::class.java)
        bind(TempLoginTokenHandler::class.java).to(TFTempLoginTokenHandler::class.java)
        bind(SessionTokenRepository::class.java).to(RemoteSessionTokenRepository::class.java)
        bind(CoroutineDispatcher::class.java).withName(IoDispatcher::class.java).toInstance(Dispatchers.IO)
        bind(InfoBarController::class.java).to(TextfreeInfobarController::class.java)
        bind(BaseProfile::class.java).to(FlavorProfile::class.java)
        bind(NotificationManager::class.java).toProviderInstance {
            application.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        }
    }
}

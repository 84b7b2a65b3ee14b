package com.galvidex.textfree.call.app

import androidx.lifecycle.ViewModelProvider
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
    }
}

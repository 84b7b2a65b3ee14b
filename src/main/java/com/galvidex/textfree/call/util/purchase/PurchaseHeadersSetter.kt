package com.galvidex.textfree.call.util.purchase

import com.galvidex.common.logger.PingerLogger
import com.galvidex.common.store.preferences.ApplicationPreferences
import com.galvidex.common.store.preferences.persistent.PersistentApplicationPreferences
import com.galvidex.common.store.preferences.persistent.PersistentDevicePreferences
import com.galvidex.textfree.call.beans.UserProfile
import com.galvidex.textfree.call.util.EncryptionUtils
import com.galvidex.textfree.call.util.helpers.VersionProvider

import javax.inject.Inject

/**
 * Declares a class whose injected constructor takes the user profile, encryption utilities, a
 * logger, a version provider and three preference stores. None of these parameters are marked val,
 * so they are not kept as properties and can only be used during construction.
 */
class PurchaseHeadersSetter @Inject constructor(
    tfProfile: UserProfile,
    encryptionUtils: EncryptionUtils,
    pingerLogger: PingerLogger,
    versionProvider: VersionProvider,
    applicationPreferences: ApplicationPreferences,
    persistentApplicationPreferences: PersistentApplicationPreferences,
    persistentDevicePreferences: PersistentDevicePreferences
)

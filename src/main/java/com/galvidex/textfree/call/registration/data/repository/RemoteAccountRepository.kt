/*
 * Builds an account registration request and sends it through PingerRequestProvider under the
 * "register_with_lang" name. The request combines identifiers stored in
 * PersistentDevicePreferences, the credentials and hardware details in the given
 * RegistrationDeviceInfo, the device type, the installer package name, the attestation result and
 * the optional token. Each call reads the stored identifiers fresh and sends one request.
 */
package com.galvidex.textfree.call.registration.data.repository

import com.galvidex.common.store.preferences.persistent.PersistentDevicePreferences
import com.galvidex.common.util.InstallerPackageNameProvider
import com.galvidex.textfree.call.net.PingerRequestProvider
import com.galvidex.textfree.call.util.device.DeviceUtils
import com.galvidex.textfree.call.util.helpers.PingerStringUtils
import cq.AccountRepository
import dq.AttestationResult
import dq.RegistrationDeviceInfo
import dq.RegistrationOrigin
import fp.DeviceInfoProvider
import javax.inject.Inject

class RemoteAccountRepository @Inject constructor(
    private val pingerStringUtils: PingerStringUtils,
    private val deviceUtils: DeviceUtils,
    private val persistentDevicePreferences: PersistentDevicePreferences,
    private val pingerRequestProvider: PingerRequestProvider,
    private val installerPackageNameProvider: InstallerPackageNameProvider,
) : AccountRepository {
    /**
     * Makes request to Pinger API to register a new account.
     */
    override suspend fun register(
        deviceInfo: RegistrationDeviceInfo,
        origin: RegistrationOrigin?,
        attestationResult: AttestationResult,
        token: String?,
    ) {
        // A new 10-character random string is generated on every register call, so each request
        // carries its own value rather than one reused from earlier attempts.
        val guid = pingerStringUtils.generateRandomString(10)
        // Arguments are positional, so their order must match the DeviceInfoProvider constructor.
        // The country is fixed to "US", and a null origin is passed as null. The credentials come from
        // deviceInfo.
        val registerRequest = DeviceInfoProvider(
            "US",
            guid,
            persistentDevicePreferences.getUdid(),
            persistentDevicePreferences.getAdvertisingId(),
            persistentDevicePreferences.getAndroidId(),
            persistentDevicePreferences.getDeviceSerial(),
            persistentDevicePreferences.getInstallId(),
            deviceInfo.email,
            deviceInfo.password,
            deviceInfo.getManufacturer(),
            deviceInfo.getModel(),
            deviceUtils.getDeviceType(),
            origin?.value,
            attestationResult,
            token,
            deviceInfo.getOsVersion(),
            installerPackageNameProvider.getInstallerPackageName()
        )
        // Nothing is returned, and register completes once sendRequest returns. No response is
        // inspected here.
        pingerRequestProvider.sendRequest("register_with_lang", registerRequest)
    }
}

/*
 * Keeps the microphone and phone permission infobars in line with the current permission state:
 * each check creates its infobar when the permission is missing and deletes it otherwise. Each
 * call runs on the IO dispatcher in a fresh CoroutineScope, so the method returns before the
 * infobar changes and the job is not tied to any lifecycle. Most constructor arguments are only
 * forwarded to InfoBarController. The string source, permission checker, dispatcher and both use
 * cases are also kept here.
 */
package com.galvidex.textfree.call.util

import android.Manifest
import android.app.NotificationManager
import com.galvidex.common.beans.BaseProfile
import com.galvidex.permissions.PermissionChecker
import com.galvidex.textfree.call.inbox.usecases.CreateInfoBarUseCase
import com.galvidex.textfree.call.inbox.usecases.DeleteInfoBarUseCase
import com.galvidex.textfree.call.util.helpers.AccountUtils
import com.galvidex.textfree.call.util.helpers.InfoBarController
import com.galvidex.base.util.SdkChecker
import com.galvidex.utilities.validation.ValidationUtils
import account.AccountDataSource
import javax.inject.Inject
import javax.inject.Singleton
import infobar.InfoBarTypes
import resources.SkuStringIds
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import di.IoDispatcher
import infobar.InfoBarSource

@Singleton
class TextfreeInfobarController @Inject constructor(
    private val stringProvider: InfoBarSource,
    private val permissionChecker: PermissionChecker,
    @IoDispatcher private val coroutineDispatcher: CoroutineDispatcher,
    private val sdkChecker: SdkChecker,
    profile: BaseProfile,
    accountUtils: AccountUtils,
    validationUtils: ValidationUtils,
    private val deleteInfoBarUseCase: DeleteInfoBarUseCase,
    private val createInfoBarUseCase: CreateInfoBarUseCase,
    notificationManager: NotificationManager,
    accountRepository: AccountDataSource
) : InfoBarController(
    profile,
    stringProvider,
    permissionChecker,
    accountUtils,
    validationUtils,
    deleteInfoBarUseCase,
    createInfoBarUseCase,
    coroutineDispatcher,
    notificationManager,
    accountRepository,
) {
    override fun showMicrophonePermissionRequiredInfobarIfNeeded() {
        CoroutineScope(coroutineDispatcher).launch {
            // Checks a permission group name rather than a single permission, unlike the phone
            // check below.
            if (!permissionChecker.isGranted("android.permission-group.MICROPHONE")) {
                createInfoBarUseCase.createInfoBar(
                    InfoBarTypes.microphoneType(),
                    stringProvider.getString(SkuStringIds.microphone_permission_required)
                )
            } else {
                // Deleting on every call where the permission is held clears a bar left over from
                // an earlier denial.
                deleteInfoBarUseCase.deleteInfoBar(InfoBarTypes.microphoneType())
            }
        }
    }

    override fun showPhonePermissionRequiredInfobarIfNeeded() {
        CoroutineScope(coroutineDispatcher).launch {
            // When the SDK check says the phone state permission is not required, the infobar is
            // deleted even if the permission was never granted.
            if (sdkChecker.isPhoneStatePermissionRequired() && !permissionChecker.isGranted(Manifest.permission.READ_PHONE_STATE)) {
                createInfoBarUseCase.createInfoBar(
                    InfoBarTypes.phoneType(),
                    stringProvider.getString(SkuStringIds.phone_permission_required)
                )
            } else {
                deleteInfoBarUseCase.deleteInfoBar(InfoBarTypes.phoneType())
            }
        }
    }

    override fun onAccountStateChanged(enabled: Boolean) {
        // Intentionally does nothing
    }
}

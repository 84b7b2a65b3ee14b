package com.galvidex.common.util

import android.content.Context
import javax.inject.Inject

/**
 * The package of the store that installed the app; null when it was installed otherwise.
 */
class InstallerPackageNameProvider @Inject constructor(private val context: Context) {
    fun getInstallerPackageName(): String? =
        context.packageManager.getInstallSourceInfo(context.packageName).installingPackageName
}

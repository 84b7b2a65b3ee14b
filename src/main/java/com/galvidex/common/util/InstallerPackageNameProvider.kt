package com.galvidex.common.util

import android.content.Context
import android.content.pm.PackageManager
import javax.inject.Inject

/**
 * The package of the store that installed the app; null when it was installed otherwise or the system can't tell.
 */
class InstallerPackageNameProvider @Inject constructor(private val context: Context) {
    fun getInstallerPackageName(): String? = try {
        context.packageManager.getInstallSourceInfo(context.packageName).installingPackageName
    } catch (e: PackageManager.NameNotFoundException) {
        null
    }
}

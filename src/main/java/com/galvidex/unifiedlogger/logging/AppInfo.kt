package com.galvidex.unifiedlogger.logging

/**
 * The app and user the log is written for. A change of any of them is logged.
 */
data class AppInfo(
    val installId: String,
    val osVersion: String,
    val appVersion: String,
    val appVersionCode: Long,
    val userId: String?,
    val accountId: String?,
    val permissionGrants: List<String>,
    val cosGrants: List<String>
)

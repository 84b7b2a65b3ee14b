package com.galvidex.textfree.call.errorreports

/**
 * An error the app reports: when it happened (local milliseconds and the UTC date), what failed and the
 * request's operation, url and body, in the app version that saw it. [id] is null until the report is kept.
 */
data class ErrorReport(
    val id: Long?,
    val timestamp: Long,
    val utcDate: String,
    val errorName: String,
    val errorCode: Int,
    val errorMessage: String,
    val operation: String,
    val url: String?,
    val body: String,
    val version: String,
)

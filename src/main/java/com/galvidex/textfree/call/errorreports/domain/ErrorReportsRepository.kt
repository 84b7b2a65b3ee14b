package com.galvidex.textfree.call.errorreports.domain

import com.galvidex.textfree.call.errorreports.ErrorReport

/**
 * The error reports kept on the device.
 */
interface ErrorReportsRepository {
    fun save(errorReport: ErrorReport)

    /** The kept reports, oldest first. */
    fun getErrorReports(): List<ErrorReport>
}

package com.galvidex.textfree.call.errorreports.domain

import com.galvidex.common.store.Preferences
import com.galvidex.textfree.call.errorreports.ErrorReport
import javax.inject.Inject

/**
 * Keeps an error report while error reporting is on (the settings' switch), or always when [force]d, as the
 * support screen's generated reports are.
 */
class SaveErrorReportUseCase @Inject constructor(private val errorReportsRepository: ErrorReportsRepository) {

    fun save(errorReport: ErrorReport, force: Boolean) {
        if (force || Preferences.FlurryPerfPrefs.isErrorReportingEnabled()) {
            errorReportsRepository.save(errorReport)
        }
    }
}

package com.galvidex.textfree.call.errorreports.repository

import com.galvidex.textfree.call.errorreports.domain.ErrorReportsRepository
import javax.inject.Inject

/**
 * The error reports kept on this device.
 */
class LocalErrorReportsRepository @Inject constructor() : ErrorReportsRepository

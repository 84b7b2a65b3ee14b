package com.galvidex.textfree.call.net.factories

import com.galvidex.textfree.call.logging.BsmReportingRequests
import javax.inject.Inject

/**
 * The app's maker of brand message reporting requests.
 */
class PingerBSMReportingRequestFactory @Inject constructor() : BsmReportingRequests

package com.galvidex.textfree.call.logging

/**
 * Makes the requests that report what became of brand messages. No class of the first commit asks for it yet.
 */
interface BsmReportingRequests

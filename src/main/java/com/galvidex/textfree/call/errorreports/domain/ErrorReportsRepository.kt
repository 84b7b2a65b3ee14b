package com.galvidex.textfree.call.errorreports.domain

/**
 * The error reports kept on the device. No class of the first commit reads or writes them yet.
 */
interface ErrorReportsRepository

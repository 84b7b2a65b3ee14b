package com.galvidex.textfree.call.calling.domain.usecases

import callingfailure.CallingFailureReason

/**
 * Thrown when a number can't be called, for [reason].
 */
class CallingFailure(val reason: CallingFailureReason) : Exception()

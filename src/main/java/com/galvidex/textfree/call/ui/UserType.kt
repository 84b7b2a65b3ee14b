package com.galvidex.textfree.call.ui

/**
 * Who a support screen is opened for; [value] is the "userType" extra the support menu reads
 * (1 shows it all).
 */
enum class UserType(val value: Int) {
    PINGER(1)
}

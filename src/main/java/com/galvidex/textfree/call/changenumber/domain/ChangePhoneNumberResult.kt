package com.galvidex.textfree.call.changenumber.domain

/**
 * Whether the account may change its phone number now.
 */
enum class ChangePhoneNumberResult {
    ALLOWED,
    DENIED
}

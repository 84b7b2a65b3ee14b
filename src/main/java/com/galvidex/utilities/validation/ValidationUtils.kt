/*
 * Checks e-mail addresses against Android's address pattern, and null or empty text is never
 * valid.
 */
package com.galvidex.utilities.validation

import android.util.Patterns
import javax.inject.Inject

class ValidationUtils @Inject constructor() {
    fun isValidEmail(email: String?): Boolean =
        !email.isNullOrEmpty() && Patterns.EMAIL_ADDRESS.matcher(email).matches()
}

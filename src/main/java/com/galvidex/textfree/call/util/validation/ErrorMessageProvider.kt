package com.galvidex.textfree.call.util.validation

import android.app.Application
import com.galvidex.utilities.validation.ValidationUtils
import javax.inject.Inject
import javax.inject.Singleton
import resources.SkuStringIds

/**
 * A [ErrorMessageProvider] used to get and validate error messages.
 */
@Singleton
class ErrorMessageProvider @Inject constructor(
    private val validationUtils: ValidationUtils,
    private val application: Application
) {

    /**
     * Get the error message.
     */
    fun getErrorMessage(reasonCode: Int): String {
        // Codes with no message, including VALIDATION_OK, give an empty string rather than
        // throwing.
        return when (reasonCode) {
            ERROR_EMAIL_FORMAT_INCORRECT -> application.getString(SkuStringIds.validation_error_incorrect_email)
            ERROR_PASSWORD_INSUFFICIENT_SIZE -> application.getString(SkuStringIds.error_invalid_password)
            ERROR_PASSWORD_CONTAINS_NO_DIGIT -> application.getString(SkuStringIds.validation_error_incorrect_password)
            ERROR_PASSWORD_NO_SPACES_ALLOWED -> application.getString(SkuStringIds.error_password_no_spaces_allowed)
            else -> ""
        }
    }

    /**
     * Validate email.
     */
    fun validateEmail(email: String?): Int {
        if (!validationUtils.isValidEmail(email)) {
            return ERROR_EMAIL_FORMAT_INCORRECT
        }
        // Returns 0 when valid, otherwise -202, which getErrorMessage turns into text.
        return VALIDATION_OK
    }

    /**
     * Returns the string resource of the email format error, or [Int.MIN_VALUE] if the address is valid.
     */
    fun getEmailFormatError(address: String?) = when {
        !validationUtils.isValidEmail(address) -> SkuStringIds.error_email_format_incorrect
        else -> Int.MIN_VALUE
    }

    fun validatePasswordNoSpaces(password: String?): Int {
        // A null password passes; only the plain space character fails, so tabs and other
        // whitespace pass.
        if (password?.contains(" ") == true)
            return ERROR_PASSWORD_NO_SPACES_ALLOWED
        return VALIDATION_OK
    }

    /**
     * Returns the string resource of the password spaces error, or [Int.MIN_VALUE] if there is none.
     */
    fun getPasswordSpacesError(password: String?) = when (validatePasswordNoSpaces(password)) {
        // Int.MIN_VALUE means no error, so callers compare against it, not against VALIDATION_OK.
        ERROR_PASSWORD_NO_SPACES_ALLOWED -> SkuStringIds.error_password_no_spaces_allowed
        else -> Int.MIN_VALUE
    }

    companion object {
        /**
         * getErrorMessage looks up these codes, so every error code must stay distinct and differ
         * from VALIDATION_OK.
         */
        private const val VALIDATION_OK = 0
        private const val ERROR_EMAIL_FORMAT_INCORRECT = -202
        private const val ERROR_PASSWORD_INSUFFICIENT_SIZE = -201
        private const val ERROR_PASSWORD_CONTAINS_NO_DIGIT = -200
        private const val ERROR_PASSWORD_NO_SPACES_ALLOWED = -199
    }
}

package com.galvidex.textfree.call.registration.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.galvidex.base.ui.dialog.DialogSpec
import com.galvidex.textfree.call.net.requests.phone.GetNumber
import com.galvidex.textfree.call.registration.domain.usecases.GetReCaptchaToken
import com.galvidex.textfree.call.registration.domain.usecases.RegisterAccountWithEmail
import com.galvidex.textfree.call.util.validation.ErrorMessageProvider
import db.SingleLiveEvent
import java.io.IOException
import javax.inject.Inject
import um.StringProvider

/**
 * Creates the account with an e-mail and a password: the e-mail is checked first, then reCAPTCHA is passed and
 * the account is registered, with the number reserved for this device, on the server; the app then asks for the
 * account's number.
 */
class CreateAccountWithEmailViewModel @Inject constructor(
    getReCaptchaToken: GetReCaptchaToken,
    stringProvider: StringProvider,
    private val errorMessageProvider: ErrorMessageProvider,
    private val registerAccountWithEmail: RegisterAccountWithEmail,
) : CreateAccountBaseViewModel(getReCaptchaToken, stringProvider) {

    private val emailError = MutableLiveData<String?>()
    private val accountCreated = SingleLiveEvent<Unit>()

    /** The message of the e-mail check, null while the e-mail is valid. */
    fun getEmailError() = emailError as LiveData<String?>

    fun getAccountCreated() = accountCreated as LiveData<Unit>

    fun createAccount(email: String, password: String) {
        val validation = errorMessageProvider.validateEmail(email)
        val message = errorMessageProvider.getErrorMessage(validation)
        emailError.value = message.ifEmpty { null }
        if (message.isNotEmpty()) {
            return
        }
        launchReCaptcha { reCaptchaToken ->
            try {
                registerAccountWithEmail(email, password, reCaptchaToken)
                // The app asks for the number of the account made (request 2096), as after a log in.
                GetNumber().send()
                accountCreated.value = Unit
            } catch (e: IOException) {
                getMutableErrorDialog().value = DialogSpec(body = e.message, tag = ERROR_DIALOG_TAG_REGISTRATION)
            } finally {
                hideLoading()
            }
        }
    }

    companion object {
        private const val ERROR_DIALOG_TAG_REGISTRATION = "error_dialog_registration"
    }
}

/*
 * Shared base for account-creation view models that holds an error dialog and a loading flag, and
 * runs reCaptcha. launchReCaptcha gets a token in viewModelScope, turns loading on and hands the
 * token to a subclass callback. A ReCaptchaException's status code is turned into a DialogSpec
 * posted to errorDialog. Both values are exposed read-only, and subclasses can still post their
 * own dialogs through getMutableErrorDialog.
 */
package com.galvidex.textfree.call.registration.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galvidex.base.ui.dialog.DialogSpec
import com.galvidex.textfree.call.R
import com.galvidex.textfree.call.registration.data.repository.ReCaptchaException
import com.galvidex.textfree.call.registration.domain.usecases.GetReCaptchaToken
import javax.inject.Inject
import kotlinx.coroutines.launch
import um.StringProvider

/**
 * Base ViewModel for CreateAccountWithEmail and CreateAccountWithPhoneNumber.
 */
open class CreateAccountBaseViewModel @Inject constructor(
    private val getReCaptchaToken: GetReCaptchaToken,
    private val stringProvider: StringProvider
) : ViewModel() {

    private val errorDialog = MutableLiveData<DialogSpec>()
    private val isLoading = MutableLiveData<Boolean>()

    private fun postReCaptchaError(errorCode: Int) {
        // Codes 7 (network) and 15 (timeout) get retry and cancel buttons, and 12006 gets only a
        // body. Any other code, for example 3, gets the generic text followed by " 3". Every
        // branch uses the same tag.
        errorDialog.value = when (errorCode) {
            /** ReCaptcha network error. */
            NETWORK_ERROR -> {
                DialogSpec(
                    body = stringProvider.getString(R.string.recaptcha_validation_network_error),
                    neutralButtonText = stringProvider.getString(R.string.button_try_again),
                    cancelButtonText = stringProvider.getString(R.string.button_cancel),
                    tag = ERROR_DIALOG_TAG_RECAPTCHA
                )
            }

            /** ReCaptcha timeout error. */
            TIMEOUT -> {
                DialogSpec(
                    body = stringProvider.getString(R.string.recaptcha_validation_timeout),
                    neutralButtonText = stringProvider.getString(R.string.button_try_again),
                    cancelButtonText = stringProvider.getString(R.string.button_cancel),
                    tag = ERROR_DIALOG_TAG_RECAPTCHA
                )
            }

            /** ReCapture sdk error. */
            SDK_ERROR -> {
                DialogSpec(
                    body = stringProvider.getString(R.string.recaptcha_validation_sdk_error),
                    tag = ERROR_DIALOG_TAG_RECAPTCHA
                )
            }

            else -> {
                DialogSpec(
                    body = stringProvider.getString(R.string.recaptcha_validation_error) + " " + errorCode,
                    tag = ERROR_DIALOG_TAG_RECAPTCHA
                )
            }
        }
    }

    /**
     * The upcast keeps observers from posting dialogs; only this class and subclasses write it.
     */
    fun getErrorDialog() = errorDialog as LiveData<DialogSpec>

    protected fun getMutableErrorDialog() = errorDialog

    fun getIsLoading() = isLoading as LiveData<Boolean>

    fun clearErrorDialog() {
        // Setting null means observers receive null once a dialog has been handled.
        errorDialog.value = null
    }

    fun hideLoading() {
        isLoading.value = false
    }

    fun showLoading() {
        isLoading.value = true
    }

    protected fun launchReCaptcha(onReCaptchaFinished: suspend (String) -> Unit) {
        viewModelScope.launch {
            try {
                val reCaptchaToken = getReCaptchaToken()
                // Loading turns on only after the token arrives, so waiting on reCaptcha shows no
                // loading state. Nothing here sets it back to false, including on error;
                // hideLoading does that.
                isLoading.value = true
                onReCaptchaFinished(reCaptchaToken)
            } catch (e: ReCaptchaException) {
                // A ReCaptchaException thrown from inside the callback also lands here and becomes
                // a dialog. Other exceptions are not caught.
                postReCaptchaError(e.statusCode)
            }
        }
    }

    companion object {
        /**
         * One tag marks every reCaptcha dialog, whatever the code.
         */
        private const val ERROR_DIALOG_TAG_RECAPTCHA = "error_dialog_recaptcha"

        /** ReCaptcha network error. */
        private const val NETWORK_ERROR = 7

        /** ReCaptcha timeout error. */
        private const val TIMEOUT = 15

        /** ReCapture sdk error. */
        private const val SDK_ERROR = 12006
    }
}

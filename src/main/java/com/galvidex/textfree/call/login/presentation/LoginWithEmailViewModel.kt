/*
 * Drives an email or username login screen: it sends the user's identifier and password to the
 * switch-device-and-user-auth repository, reads a saved credential from the password manager, and
 * saves or deletes credentials there. Each outcome is published as a one-value event on its own
 * replaying SharedFlow, while two LiveData flags report the general loading state and the password
 * manager read. A login failure first emits on authErrorFlow and then on one reason-specific flow
 * chosen by handleLoginError. The work runs in viewModelScope, so it is cancelled when the
 * ViewModel is cleared, and most of it switches to Dispatchers.IO. The block of short members at
 * the end only forwards to the older getters and actions under the names the screen calls.
 */
package com.galvidex.textfree.call.login.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.android.gms.common.api.ResolvableApiException
import com.galvidex.base.util.ConsumeScope
import com.galvidex.base.util.toJsonObject
import com.galvidex.common.credential.entities.PasswordManagerUserCredentials
import com.galvidex.common.credential.usecase.DeletePasswordManagerCredentialsUseCase
import com.galvidex.textfree.call.analytics.AnalyticsEvents
import com.galvidex.textfree.call.analytics.AnalyticsWrapper
import com.galvidex.textfree.call.login.LoginWithPasswordManagerUseCase
import com.galvidex.textfree.call.login.domain.usecases.LoginRequestCompletedSuccessfully
import com.galvidex.textfree.call.registration.domain.usecases.GetPlayIntegrityVerdict
import com.galvidex.textfree.call.registration.domain.usecases.StoreLocalCredentialsUseCase
import com.galvidex.textfree.call.switchdeviceanduserauth.SwitchDeviceAndUserAuthError
import com.galvidex.textfree.call.switchdeviceanduserauth.SwitchDeviceAndUserAuthErrorReason
import com.galvidex.textfree.call.switchdeviceanduserauth.SwitchDeviceAndUserAuthRepository
import com.galvidex.textfree.call.util.SystemPropertiesProvider
import com.galvidex.textfree.call.util.helpers.PhoneNumberHelper
import com.galvidex.utilities.validation.ValidationUtils
import extensions.toBoolean
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import login.LoginType
import request.SwitchDeviceAndUserAuthRequest
import result.ResourceResult

/**
 * Built by dependency injection; the screen holds one instance and observes its flows and
 * LiveData, then calls the action methods.
 */
class LoginWithEmailViewModel @Inject constructor(
    private val loginWithPasswordManagerUseCase: LoginWithPasswordManagerUseCase,
    private val deletePasswordManagerCredentialsUseCase: DeletePasswordManagerCredentialsUseCase,
    private val storePasswordManagerCredentialsUseCase: StoreLocalCredentialsUseCase,
    private val analyticsWrapper: AnalyticsWrapper,
    private val validationUtils: ValidationUtils,
    private val phoneNumberHelper: PhoneNumberHelper,
    private val loginRequestCompletedSuccessfully: LoginRequestCompletedSuccessfully,
    private val switchDeviceAndUserAuthRepository: SwitchDeviceAndUserAuthRepository,
    private val systemPropertiesUtils: SystemPropertiesProvider,
    private val getPlayIntegrityVerdict: GetPlayIntegrityVerdict,
) : ViewModel() {
    /**
     * Set only from outside through setPasswordManagerUserCredentials or its alias, and set back
     * to null by deleteLoggedInPasswordManagerCredentials after the delete call.
     */
    private var passwordManagerUserCredentials: PasswordManagerUserCredentials? = null

    /**
     * Only setLoggingIn writes this and only isLoggingIn reads it; no method here changes it on
     * its own when a login starts or ends.
     */
    private var loggingIn: Boolean = false

    /**
     * Whether the current attempt uses a credential read from the password manager, so that a
     * refused log in deletes that credential.
     */
    private var loginFromPasswordManager: Boolean = false

    /**
     * Every event flow here uses replay = 1, so a collector that subscribes later, for example
     * after a configuration change, still gets the last event. With DROP_LATEST, tryEmit never
     * suspends and always returns true; a new value is dropped only while a subscriber has not yet
     * taken the buffered one.
     */
    private val credentialsFlow = MutableSharedFlow<ConsumeScope<PasswordManagerUserCredentials>>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_LATEST,
    )

    /**
     * Emitted when the password manager read fails with a ResolvableApiException, so the screen
     * can start its resolution.
     */
    private val resolvableErrorFlow = MutableSharedFlow<ConsumeScope<ResolvableApiException>>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_LATEST,
    )

    /**
     * Same as resolvableErrorFlow, but for a failed save in saveUserInPasswordManager.
     */
    private val saveResolvableErrorFlow = MutableSharedFlow<ConsumeScope<ResolvableApiException>>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_LATEST,
    )

    private val passwordManagerSavedFlow = MutableSharedFlow<ConsumeScope<Boolean>>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_LATEST,
    )

    /**
     * Posted from background threads, so the last value posted before the main thread runs is the
     * one observers see.
     */
    private val loadingState = MutableLiveData<Boolean>()

    /**
     * Despite its name, this fires when the password manager read fails with an exception that is
     * not resolvable.
     */
    private val saveCredentialsResolvableFlow = MutableSharedFlow<ConsumeScope<Boolean>>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_LATEST,
    )

    /**
     * Emitted on every failed login response, always before the reason-specific flow that
     * handleLoginError picks.
     */
    private val authErrorFlow = MutableSharedFlow<ConsumeScope<Boolean>>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_LATEST
    )

    private val invalidCredentialsFlow = MutableSharedFlow<ConsumeScope<Boolean>>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_LATEST
    )

    private val noAccountForEmailFlow = MutableSharedFlow<ConsumeScope<Boolean>>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_LATEST
    )

    private val userBlockedFlow = MutableSharedFlow<ConsumeScope<Boolean>>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_LATEST
    )

    private val missingParamFlow = MutableSharedFlow<ConsumeScope<Boolean>>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_LATEST
    )

    private val specialCredentialsErrorFlow = MutableSharedFlow<ConsumeScope<Boolean>>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_LATEST
    )

    private val genericErrorFlow = MutableSharedFlow<ConsumeScope<Boolean>>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_LATEST
    )

    private val upgradedFromTfFlow = MutableSharedFlow<ConsumeScope<Boolean>>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_LATEST
    )

    /**
     * Separate from loadingState: it covers only the password manager read started by
     * onLoginWithPasswordManager.
     */
    private val passwordManagerLoading = MutableLiveData<Boolean>()

    /**
     * Maps a failure reason to exactly one event flow. ERROR_NO_ACCOUNT_FOR_DEVICE shares
     * missingParamFlow with ERROR_MISSING_PARAM, so one observer sees both. The
     * special-credentials, upgraded and fallback cases send no analytics event.
     */
    private fun handleLoginError(
        reason: SwitchDeviceAndUserAuthErrorReason
    ) {
        when (reason) {
            SwitchDeviceAndUserAuthErrorReason.ERROR_INVALID_CREDENTIALS -> {
                invalidCredentialsFlow.tryEmit(ConsumeScope(true))
                trackLoginError("Password does not match.")
            }

            SwitchDeviceAndUserAuthErrorReason.ERROR_NO_ACCOUNT_FOR_EMAIL -> {
                noAccountForEmailFlow.tryEmit(ConsumeScope(true))
                trackLoginError("No match found. Try again.")
            }

            SwitchDeviceAndUserAuthErrorReason.ERROR_NOT_ALLOWED_LOGIN -> {
                userBlockedFlow.tryEmit(ConsumeScope(true))
                trackLoginError("User blocked")
            }

            SwitchDeviceAndUserAuthErrorReason.ERROR_MISSING_PARAM -> {
                missingParamFlow.tryEmit(ConsumeScope(true))
                trackLoginError("Please provide some info.")
            }

            SwitchDeviceAndUserAuthErrorReason.ERROR_NO_ACCOUNT_FOR_DEVICE -> {
                missingParamFlow.tryEmit(ConsumeScope(true))
                trackLoginError("No match found. Try again.")
            }

            SwitchDeviceAndUserAuthErrorReason.ERROR_INVALID_CREDENTIALS_SPECIAL -> {
                specialCredentialsErrorFlow.tryEmit(ConsumeScope(true))
            }

            SwitchDeviceAndUserAuthErrorReason.ERROR_USER_UPGRADED_FROM_TF -> {
                upgradedFromTfFlow.tryEmit(ConsumeScope((true)))
            }

            else -> {
                genericErrorFlow.tryEmit(ConsumeScope(true))
            }
        }
    }

    /**
     * Sends the given message under a fixed event name, for example "User blocked" when the reason
     * is ERROR_NOT_ALLOWED_LOGIN.
     */
    private fun trackLoginError(error: String) {
        analyticsWrapper.track(
            "Login: error message",
            AnalyticsEvents.PROVIDER_ID,
        ).send("Login: error message" to error)
    }

    fun getNoAccountForEmailFlow(): SharedFlow<ConsumeScope<Boolean>> = noAccountForEmailFlow
    fun getUserBlockedFlow(): SharedFlow<ConsumeScope<Boolean>> = userBlockedFlow
    fun getSpecialCredentialsErrorFlow(): SharedFlow<ConsumeScope<Boolean>> =
        specialCredentialsErrorFlow

    fun getUpgradedFromTfFlow(): SharedFlow<ConsumeScope<Boolean>> = upgradedFromTfFlow
    fun getPasswordManagerSavedEventFlow(): SharedFlow<ConsumeScope<Boolean>> =
        passwordManagerSavedFlow

    fun getCredentialsEventFlow(): SharedFlow<ConsumeScope<PasswordManagerUserCredentials>> =
        credentialsFlow

    /**
     * Returns whatever was last set or null, whether or not the password manager still holds it.
     */
    fun getCurrentCredentials(): PasswordManagerUserCredentials? = passwordManagerUserCredentials

    fun getResolvableErrorEventFlow(): SharedFlow<ConsumeScope<ResolvableApiException>> =
        resolvableErrorFlow

    fun getSaveResolvableErrorEventFlow(): SharedFlow<ConsumeScope<ResolvableApiException>> =
        saveResolvableErrorFlow

    fun getAuthErrorEventFlow(): SharedFlow<ConsumeScope<Boolean>> =
        authErrorFlow


    fun getSaveCredentialsResolvableEventFlow(): SharedFlow<ConsumeScope<Boolean>> =
        saveCredentialsResolvableFlow

    fun getLoadingState(): LiveData<Boolean> = loadingState

    fun isLoggingIn(): Boolean = loggingIn

    fun getPasswordManagerLoading(): LiveData<Boolean> = passwordManagerLoading

    fun setPasswordManagerUserCredentials(credentials: PasswordManagerUserCredentials?) {
        this.passwordManagerUserCredentials = credentials
    }

    /**
     * Posts passwordManagerLoading true, then asks the use case for a credential or an exception.
     * A credential is emitted for the screen to fill in. A resolvable exception goes to
     * resolvableErrorFlow, and any other exception goes to saveCredentialsResolvableFlow. Both
     * paths post false to both loading flags.
     */
    fun onLoginWithPasswordManager() = viewModelScope.launch {
        withContext(Dispatchers.IO) {
            passwordManagerLoading.postValue(true)
            val (credentials, exception) = loginWithPasswordManagerUseCase.execute()

            when {
                credentials != null -> {
                    credentialsFlow.tryEmit(ConsumeScope(credentials))
                    hideLoading()
                    passwordManagerLoading.postValue(false)
                }

                exception != null -> {
                    // The resolvable case needs the screen to start the resolution; the credential
                    // then arrives through onPasswordManagerCredentialRetrieved rather than
                    // credentialsFlow.
                    if (exception is ResolvableApiException) {
                        resolvableErrorFlow.tryEmit(ConsumeScope(exception))
                    } else {
                        saveCredentialsResolvableFlow.tryEmit(ConsumeScope(true))
                    }

                    hideLoading()
                    passwordManagerLoading.postValue(false)
                }
            }
        }
    }

    fun hideLoading() {
        loadingState.postValue(false)
    }

    fun showLoading() {
        loadingState.postValue(true)
    }

    /**
     * Does not show loading itself; the caller is expected to call showLoading, and no path here
     * calls hideLoading.
     */
    fun performLogin(username: String?, password: String?) =
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                // The normalized form is used both for the integrity verdict and as the request
                // identifier, and it is normalized again as the username passed on success.
                val identifier = phoneNumberHelper.normalize(username)
                val token = getPlayIntegrityVerdict(identifier)
                // A null password ends the attempt after the verdict is fetched, with no request
                // and no event, so observers hear nothing.
                if (password == null) return@withContext

                val loginType = if (validationUtils.isValidEmail(username)) {
                    LoginType.EMAIL.typeKey
                } else {
                    LoginType.USERNAME.typeKey
                }

                // The verdict token goes into the system properties, which are serialized to JSON
                // and sent with the request as registration data.
                val systemProperties = systemPropertiesUtils.getSystemProperties(token)
                val registrationSystemData = systemProperties.toJsonObject()
                val request = SwitchDeviceAndUserAuthRequest(identifier, password, loginType, null, registrationSystemData)
                val response = switchDeviceAndUserAuthRepository.switchDeviceAndUserAuth(request)
                if (response is ResourceResult.Success) {
                    // Log Analytics that Email login is successful
                    analyticsWrapper.track(
                        "TF_Continue_with_Email",
                        AnalyticsEvents.PROVIDER_ID,
                    ).send("TF_Continue_with_Email" to "Email_Login_Successful")

                    // The response's numeric flags become booleans by comparing with 1, so 1 gives
                    // true and 0 or any other value gives false.
                    with(response.data.data) {
                        loginRequestCompletedSuccessfully(
                            userId,
                            accountIds,
                            pin,
                            hasTemporaryPassword = hasTemporaryPassword.toBoolean(),
                            reportErrors = reportErrors == 1,
                            reportPerf = reportPerf == 1,
                            uploadLogFile = uploadLogFile == 1,
                            username = phoneNumberHelper.normalize(username),
                        )
                    }
                } else if (response is ResourceResult.Failure) {
                    // Emitted before the specific reason so a generic failure handler can react
                    // first.
                    authErrorFlow.tryEmit(ConsumeScope(true))

                    // The cast requires the failure to carry a SwitchDeviceAndUserAuthError; any
                    // other error type throws ClassCastException inside this coroutine.
                    handleLoginError((response.error as SwitchDeviceAndUserAuthError).reason)
                }
            }
        }

    /**
     * Runs on the viewModelScope dispatcher with no IO switch. A resolvable failure goes to
     * saveResolvableErrorFlow. Success and any other failure both emit true on
     * passwordManagerSavedFlow, so that flow means the save step is finished, not that it
     * succeeded.
     */
    fun saveUserInPasswordManager(username: String, password: String) = viewModelScope.launch {
        val credentialsToSave = PasswordManagerUserCredentials(password, username)
        val (_, exception) = storePasswordManagerCredentialsUseCase.execute(credentialsToSave)

        if (exception != null) {
            if (exception is ResolvableApiException) {
                saveResolvableErrorFlow.tryEmit(ConsumeScope(exception))
            } else {
                passwordManagerSavedFlow.tryEmit(ConsumeScope(true))
            }
        } else {
            passwordManagerSavedFlow.tryEmit(ConsumeScope(true))
        }
    }

    fun setLoggingIn(isLoggingIn: Boolean) {
        this.loggingIn = isLoggingIn
    }

    /**
     * Deletes only when a credential is held. The field is cleared either way, so a second call
     * does nothing.
     */
    fun deleteLoggedInPasswordManagerCredentials() = viewModelScope.launch {
        withContext(Dispatchers.IO) {
            passwordManagerUserCredentials?.let { credentials ->
                deletePasswordManagerCredentialsUseCase.execute(credentials)
            }
            passwordManagerUserCredentials = null
        }
    }

    fun getGenericErrorFlow(): SharedFlow<ConsumeScope<Boolean>> = genericErrorFlow
    fun getMissingParamFlow(): SharedFlow<ConsumeScope<Boolean>> = missingParamFlow
    fun getInvalidCredentialsFlow(): SharedFlow<ConsumeScope<Boolean>> = invalidCredentialsFlow

    // The members the login screen calls, over the flows and work above.

    fun login(username: String?, password: String?) = performLogin(username, password)

    /**
     * Same as onLoginWithPasswordManager; returns its Job.
     */
    fun requestPasswordManagerCredentials() = onLoginWithPasswordManager()

    /**
     * The argument order here is username then password, while PasswordManagerUserCredentials is
     * built with password first.
     */
    fun saveCredentials(username: String, password: String) = saveUserInPasswordManager(username, password)

    fun deletePasswordManagerCredential() = deleteLoggedInPasswordManagerCredentials()

    /**
     * Only forgets the held credential; nothing is deleted from the password manager.
     */
    fun resetPasswordManagerCredentials() = setPasswordManagerUserCredentials(null)

    fun getPasswordManagerCredentials(): PasswordManagerUserCredentials? = getCurrentCredentials()

    fun setPasswordManagerCredentials(credentials: PasswordManagerUserCredentials?) =
        setPasswordManagerUserCredentials(credentials)

    /**
     * Written only from outside; no method here reads it except isLoginFromPasswordManager.
     */
    fun setLoginFromPasswordManager(loginFromPasswordManager: Boolean) {
        this.loginFromPasswordManager = loginFromPasswordManager
    }

    fun isLoginFromPasswordManager(): Boolean = loginFromPasswordManager

    /**
     * The password manager handed a credential back after its resolution: its read is over.
     */
    fun onPasswordManagerCredentialRetrieved() {
        // Only the password manager flag changes; loadingState and the held credential stay as
        // they are.
        passwordManagerLoading.postValue(false)
    }

    fun credentialsEvents(): SharedFlow<ConsumeScope<PasswordManagerUserCredentials>> = getCredentialsEventFlow()
    fun readResolutionEvents(): SharedFlow<ConsumeScope<ResolvableApiException>> = getResolvableErrorEventFlow()
    fun saveResolutionEvents(): SharedFlow<ConsumeScope<ResolvableApiException>> = getSaveResolvableErrorEventFlow()
    fun loadingState(): LiveData<Boolean> = getLoadingState()
    fun passwordManagerLoadingState(): LiveData<Boolean> = getPasswordManagerLoading()
    fun authErrorEvents(): SharedFlow<ConsumeScope<Boolean>> = getAuthErrorEventFlow()
    /**
     * Fires after every save attempt that did not need resolution, whether or not it succeeded.
     */
    fun loginFinishedEvents(): SharedFlow<ConsumeScope<Boolean>> = getPasswordManagerSavedEventFlow()
    fun wrongPasswordEvents(): SharedFlow<ConsumeScope<Boolean>> = getInvalidCredentialsFlow()
    /**
     * Backed by ERROR_INVALID_CREDENTIALS_SPECIAL, which emits no analytics event.
     */
    fun incorrectCredentialsEvents(): SharedFlow<ConsumeScope<Boolean>> = getSpecialCredentialsErrorFlow()
    /**
     * Receives both ERROR_MISSING_PARAM and ERROR_NO_ACCOUNT_FOR_DEVICE failures.
     */
    fun invalidLoginEvents(): SharedFlow<ConsumeScope<Boolean>> = getMissingParamFlow()
    fun blockedAccountEvents(): SharedFlow<ConsumeScope<Boolean>> = getUserBlockedFlow()
    /**
     * Receives every failure reason that handleLoginError does not list by name.
     */
    fun genericErrorEvents(): SharedFlow<ConsumeScope<Boolean>> = getGenericErrorFlow()
    fun userUpgradedEvents(): SharedFlow<ConsumeScope<Boolean>> = getUpgradedFromTfFlow()
    fun noAccountEvents(): SharedFlow<ConsumeScope<Boolean>> = getNoAccountForEmailFlow()

    /**
     * The password manager had no credential to offer and none could be resolved: the fields
     * start empty.
     */
    fun clearInputEvents(): SharedFlow<ConsumeScope<Boolean>> = getSaveCredentialsResolvableEventFlow()
}

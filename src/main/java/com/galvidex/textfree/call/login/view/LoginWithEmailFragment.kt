/*
 * Drives a login screen where the user signs in with an email, username or phone number plus a
 * password, either typed in or supplied by the password manager. Typed input is checked locally in
 * onLoginClicked and handed to LoginWithEmailViewModel. The view model's event flows, subscribed
 * in subscribeToViewModeFlows, route each outcome to a dialog, an inline field error or
 * continueToInboxActivity. Separately, the fragment registers with requestService for messages
 * 2096, 1053 and 2197, which arrive in onRequestCompleted and are split into onErrorMessage and
 * onSuccessMessage on the UI thread; the forgot-password lookup returns through this path.
 * onViewCreated must create the view model before subscribing and find the views before attaching
 * listeners, and onDestroyView undoes the listener registration and drops every view reference.
 */
package com.galvidex.textfree.call.login.view

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentSender
import android.os.Bundle
import android.os.Message
import android.os.SystemClock
import android.provider.Settings
import android.telephony.PhoneNumberFormattingTextWatcher
import android.text.InputType
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.autofill.AutofillManager
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.annotation.Keep
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider

import com.google.android.gms.auth.api.credentials.Credential
import com.google.android.gms.common.api.ResolvableApiException
import com.galvidex.analytics.firebase.provider.Firebase
import com.galvidex.base.component.LogEventFlow
import com.galvidex.base.mvi.FlowObserver
import com.galvidex.base.ui.dialog.PingerDialog
import com.galvidex.base.ui.dialog.PingerDialogInterface
import com.galvidex.base.util.Analytics2
import com.galvidex.base.viewmodel.ViewModelFactory
import com.galvidex.common.bean.FlavorProfile
import com.galvidex.common.credential.entities.PasswordManagerUserCredentials
import com.galvidex.common.messaging.MessageUtils
import com.galvidex.common.net.requests.Request
import com.galvidex.common.store.SharedPreferencesQualifier
import com.galvidex.common.store.SharedPreferencesWrapper
import com.galvidex.common.store.preferences.ApplicationPreferences
import com.galvidex.common.store.preferences.persistent.PersistentApplicationPreferences
import com.galvidex.common.store.preferences.persistent.PersistentOnboardingLoggingPreferences
import com.galvidex.textfree.call.abtest.AbTestManager
import com.galvidex.textfree.call.activities.ResetPasswordActivity
import com.galvidex.textfree.call.app.TFService
import com.galvidex.textfree.call.fragments.base.PingerFragment
import com.galvidex.textfree.call.gcm.FCMManager
import com.galvidex.textfree.call.logging.PingerAdjustLogger
import com.galvidex.textfree.call.login.presentation.LoginWithEmailViewModel
import com.galvidex.textfree.call.navigation.RegistrationIntentProvider
import com.galvidex.textfree.call.net.requests.account.GetAssociationRequest
import com.galvidex.textfree.call.net.requests.phone.GetNumber
import com.galvidex.textfree.call.onboarding.RegistrationLogEvent
import com.galvidex.textfree.call.onboarding.RegistrationLogFlow
import com.galvidex.textfree.call.ui.FormValidationEditText
import com.galvidex.textfree.call.util.FirebaseAnalyticsEventsLogger
import com.galvidex.textfree.call.util.ProfileUpdater
import com.galvidex.textfree.call.util.extensions.android.addClickableText
import com.galvidex.textfree.call.util.extensions.android.getBooleanOrDefault
import com.galvidex.textfree.call.util.helpers.LinkHelper
import com.galvidex.textfree.call.util.helpers.NavigationHelper
import com.galvidex.textfree.call.util.helpers.PhoneNumberHelper
import com.galvidex.textfree.call.util.helpers.SessionHelper
import com.galvidex.utilities.network.NetworkUtils
import com.galvidex.utilities.phonenumber.PhoneNumberValidator
import com.galvidex.utilities.validation.ValidationUtils

import javax.inject.Inject

import kotlinx.coroutines.flow.onEach

import colors.ColorProvider
import dialogs.getNoInternetDialog
import logging.Logger
import navigation.MainNavigation
import registration.RegistrationFlow
import styles.resolveColorAttr

import textfree.R
import base.R as BaseR
import theme.R as ThemeR
import com.galvidex.permissions.R as PermissionsR

/**
 * Fragment for logging in with email address.
 */
@Keep
class LoginWithEmailFragment : PingerFragment(), TextView.OnEditorActionListener,
    PingerDialogInterface, View.OnFocusChangeListener {

    /**
     * Analytics email source data
     */
    @Inject
    lateinit var loginWithEmailAnalytics: Analytics2

    /**
     * Navigation util class
     */
    @Inject
    lateinit var navigationHelper: NavigationHelper

    /**
     * Net manager
     */
    @Inject
    lateinit var networkUtils: NetworkUtils

    /**
     * PingerService instance
     */
    @Inject
    lateinit var pingerService: TFService

    /**
     * ProfileUpdater instance
     */
    @Inject
    lateinit var profileUpdater: ProfileUpdater

    /**
     * Factory passed to ViewModelProvider in onViewCreated to build the view model scoped to this
     * fragment.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelFactory


    /**
     * Assigned in onViewCreated before any flow is subscribed; because it is lateinit, any use
     * before that point throws.
     */
    private lateinit var loginWithEmailViewModel: LoginWithEmailViewModel

    @Inject
    lateinit var abTestManager: AbTestManager

    /**
     * Additional preferences for ApplicationPrefs
     */
    @Inject
    lateinit var persistentApplicationPreferences: PersistentApplicationPreferences

    @Inject
    lateinit var mainNavigation: MainNavigation

    @Inject
    lateinit var persistentOnboardingLoggingPreferences: PersistentOnboardingLoggingPreferences

    @Inject
    lateinit var colorProvider: ColorProvider

    /**
     * View references filled in setupViews and set back to null in onDestroyView, so every use
     * goes through a null-safe call and does nothing once the view is gone.
     */
    private var formValidationCredentials: FormValidationEditText? = null
    private var formValidationPassword: FormValidationEditText? = null
    private var tvLogin: TextView? = null
    private var tvForgotPassword: TextView? = null
    private var cbShowPassword: TextView? = null

    @Inject
    lateinit var fcmManager: FCMManager

    /**
     * App preferences
     */
    @Inject
    lateinit var applicationPreferences: ApplicationPreferences

    /**
     * [FlavorProfile] object
     */
    @Inject
    lateinit var profile: FlavorProfile

    @Inject
    lateinit var registrationLogFlow: RegistrationLogFlow

    @Inject
    lateinit var registrationIntentProvider: RegistrationIntentProvider


    @Inject
    lateinit var linkHelper: LinkHelper

    @Inject
    lateinit var validationUtils: ValidationUtils

    @Inject
    lateinit var phoneNumberHelper: PhoneNumberHelper

    @Inject
    lateinit var phoneNumberValidator: PhoneNumberValidator

    @Inject
    lateinit var sessionHelper: SessionHelper

    @Inject
    lateinit var pingerAdjustLogger: PingerAdjustLogger

    @Inject
    lateinit var firebaseAnalyticsEventsLogger: FirebaseAnalyticsEventsLogger

    /**
     * [SharedPreferencesWrapper] object
     */
    @SharedPreferencesQualifier
    @Inject
    lateinit var sharedPreferencesWrapper: SharedPreferencesWrapper

    /**
     * True means the password text is masked; setupViews sets it to true and the show/hide toggle
     * flips it before refreshPasswordHiddenState applies it.
     */
    private var isPasswordHidden = false
    /**
     * Set only in handleForgotPassword right before GetAssociationRequest is sent; reading it
     * earlier would throw because it is lateinit.
     */
    private lateinit var credentialType: GetAssociationRequest.CredentialType

    /**
     * Set to true by logLoginSuccess and never cleared in this class, so the success analytics and
     * abTestManager.onLoginSuccess run at most once per fragment instance.
     */
    private var loginSuccessLogged = false // Prevent duplicate Firebase event logging


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // ViewModelProvider keyed on this fragment returns the view model already stored for it
        // when there is one, so state held there outlives a recreated view.
        loginWithEmailViewModel =
            ViewModelProvider(this, viewModelFactory).get(LoginWithEmailViewModel::class.java)
        // The subscriptions bind to viewLifecycleOwner, which only exists once the view has been
        // created, so this call belongs here.
        subscribeToViewModeFlows()
        val autofillManager: AutofillManager =
            requireContext().getSystemService(AutofillManager::class.java)
        // Committing ends any pending autofill session; the next statement then excludes the whole
        // activity window, these fields included, from further autofill.
        autofillManager.commit()
        requireActivity().window.decorView.importantForAutofill =
            View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS
        // setupViews must run before setupListeners, because the listeners are attached to the
        // view fields it fills in.
        setupViews(view)
        setupListeners()
    }

    // Allow users to enter any "special" characters in the login field.
    private fun setUserNameOrPhoneInputType() {
        formValidationCredentials?.setInputType(
            // No suggestions, and the visible password variation so that special characters can be typed.
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
        )
        // PhoneNumberFormattingTextWatcher formats dialable input as a phone number and stops
        // formatting once other characters appear, so email and username entries still work in the
        // same field.
        formValidationCredentials?.editText?.addTextChangedListener(PhoneNumberFormattingTextWatcher())
    }

    private fun setupViews(parent: View) {
        formValidationCredentials = parent.findViewById(R.id.et_username)
        setUserNameOrPhoneInputType()
        formValidationPassword = parent.findViewById(R.id.et_password)
        // Clearing the password each time the view is created means a recreated view never shows
        // an earlier password.
        formValidationPassword?.setEditTextContent("")
        tvLogin = parent.findViewById(R.id.tv_login)
        tvForgotPassword = parent.findViewById(R.id.tv_forgot_password)
        cbShowPassword = parent.findViewById(R.id.show_password_container)

        // Hide password by default.
        isPasswordHidden = true

        parent.findViewById<TextView>(R.id.terms_and_privacy_text).apply {
            setupTermsAndPrivacy(this)
        }

        parent.findViewById<TextView>(R.id.no_account_sign_up_text).apply {
            noAccountSignUp(this)
        }
    }

    /**
     * Called only after a password-manager login fails. It deletes the stored credential and
     * clears the view model's copy, then passes on whatever username the view model still returns.
     * A null or empty value makes setUsernameFocusOrPrePopulate fall back to the last login id or
     * to focusing the username field.
     */
    private fun deletePasswordManagerCredentialAndSetUsernameFocus(){
        loginWithEmailViewModel.deletePasswordManagerCredential()
        loginWithEmailViewModel.resetPasswordManagerCredentials()
        val userCredentials = loginWithEmailViewModel.getPasswordManagerCredentials()
        setUsernameFocusOrPrePopulate(userCredentials?.username)
    }
    /**
     * If a id is supplied through parameters then pre-populate
     * else if no id present then pre-populate with the last used id (if present)
     * else set the focus to the username field
     * */
    @JvmOverloads
    fun setUsernameFocusOrPrePopulate(accountId: String? = null) {
        if (!accountId.isNullOrEmpty()) {
            formValidationCredentials?.editText?.setText(accountId)
            formValidationPassword?.requestFocus()
        } else { // pre-populate with the last used id, if any, and focus the password field
            // This value is written by continueToInboxActivity after a successful login.
            val existingId = persistentApplicationPreferences.getLastLoginId()
            if (!existingId.isNullOrEmpty()) {
                formValidationCredentials?.editText?.setText(existingId)
                formValidationPassword?.requestFocus()
            } else {
                formValidationCredentials?.requestFocus()
            }
        }
    }

    /**
     * Turns the privacy and terms phrases inside tv into bold, colored, clickable spans, each
     * opening its own link through navigationHelper.
     */
    private fun setupTermsAndPrivacy(tv: TextView) {
        val privacyPolicyString = getString(R.string.privacy_policy)
        val termsOfServiceString = getString(R.string.terms_of_service)
        val boldFont = BaseR.font.aileron_bold

        // The color is resolved from the theme attribute, so the links follow the current theme's
        // colorPrimary.
        val highlightColor = resolveColorAttr(requireContext(), ThemeR.attr.colorPrimary)

        val onPrivacyClick: () -> Unit = {
            navigationHelper.openUrl(
                activity,
                getString(R.string.privacy_policy_link)
            )
        }
        val onTermsClick: () -> Unit = {
            navigationHelper.openUrl(
                activity,
                getString(R.string.terms_of_service_link)
            )
        }

        tv.addClickableText(privacyPolicyString, true, highlightColor, boldFont) { onPrivacyClick() }
        tv.addClickableText(termsOfServiceString, true, highlightColor, boldFont) { onTermsClick() }
    }

    private fun noAccountSignUp(tv : TextView){
        val signUpText = getString(R.string.create_account_button_text)
        // Unlike setupTermsAndPrivacy, this resolves the platform android.R.attr.colorPrimary from
        // the text view's own context.
        val highlightColor = resolveColorAttr(tv.context, android.R.attr.colorPrimary)
        val bold = BaseR.font.aileron_bold

        tv.addClickableText(signUpText, false, highlightColor, bold) {
            startRegistration()
        }

    }

    /**
     * Returns true only when it acted. Done fires on key-down, or on an IME action with no key
     * event, and clicks the login button, so it goes through the same checks as a tap. Next is
     * accepted only through isActionNext and moves focus from the password field back to the id
     * field.
     */
    override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?) : Boolean {
        // Trigger the login on 'Done', or move the focus on 'Next' from the password field.
        var handled = false
        if ((event == null || event.action == KeyEvent.ACTION_DOWN) && view != null && view.imeOptions == EditorInfo.IME_ACTION_DONE) {
            tvLogin?.performClick()
            handled = true
        } else if (isActionNext(view, event) && view?.id == formValidationPassword?.id) {
            formValidationCredentials?.requestFocus()
            handled = true
        }
        return handled
    }

    /**
     * Handle the click on the login button.
     */
    private fun onLoginClicked() {
        // Checks run in order: both fields non-empty, network available, then trimmed validity.
        // Example: id "   " and password "x" pass the first two checks, but isValidInput("   ") is
        // false. The id field therefore gets the error, hasError becomes true, the password error
        // is hidden and login() is never reached.
        val allFieldsCompleted = isAllFieldsCompleted()
        if (!allFieldsCompleted) {
            // Both error labels are hidden first so that only one field shows the message set
            // next.
            formValidationCredentials?.setErrorTextViewVisibility(false)
            formValidationPassword?.setErrorTextViewVisibility(false)

            // When the id is valid, the empty field must be the password, so the error goes there;
            // otherwise the id field gets it.
            if(isValidInput(formValidationCredentials?.editTextContent)){
                setErrorText(formValidationPassword, getString(R.string.fill_all_data_login))
            } else {
                setErrorText(formValidationCredentials, getString(R.string.fill_all_data_login))
            }
            return
        }
        // A missing network is reported by a dialog instead of an inline error, so the inline
        // labels are cleared.
        if (!networkUtils.isNetworkAvailable()) {
            formValidationCredentials?.setErrorTextViewVisibility(false)
            formValidationPassword?.setErrorTextViewVisibility(false)
            showNoNetworkConnectionDialog()
            return
        }
        var hasError = false
        // validate input of both id and password
        if (!isValidInput(formValidationCredentials?.editTextContent)) {
            setErrorText(formValidationCredentials, getString(R.string.fill_all_data_login))
            hasError = true
        } else {
            formValidationCredentials?.setErrorTextViewVisibility(false)
        }

        if (!isValidInput(formValidationPassword?.editTextContent)) {
            setErrorText(formValidationPassword, getString(R.string.fill_all_data_login))
        } else {
            formValidationPassword?.setErrorTextViewVisibility(false)

            // if both are valid then proceed to login
            if (!hasError) {
                // Marks this attempt as typed in, so a wrong-password result re-fills the fields
                // instead of deleting a password-manager credential.
                loginWithEmailViewModel.setLoginFromPasswordManager(false)
                login()
            }
        }
    }

    /**
     * Sets the message, moves focus to the field and puts the cursor at its end so the user can
     * edit straight away.
     */
    private fun setErrorText(formValidationEditText: FormValidationEditText?, errorText: String?) {
        formValidationEditText?.setErrorText(errorText)
        formValidationEditText?.requestFocus()
        formValidationEditText?.setSelectionEnd()
    }

    private fun isAllFieldsCompleted(): Boolean {
        // Checks raw contents only; whitespace-only text counts as completed here and is caught
        // later by isValidInput.
        return formValidationCredentials?.editTextContent?.isNotEmpty() == true && formValidationPassword?.editTextContent?.isNotEmpty() == true
    }

    /**
     * Username/phone trimmed length must be between 1-255 characters
     */
    private fun isValidInput(input: String?): Boolean {
        // The predicate strips every char whose code is that of a space or lower from both ends,
        // so tabs and newlines go as well. Example: " ab\t" trims to "ab" (length 2, valid) and "
        // " trims to "" (invalid). A string of 256 non-space chars fails the length check.
        val trimmed = input?.trim { it <= ' ' }
        return !trimmed.isNullOrEmpty() && trimmed.length <= 255
    }

    override fun onStart() {
        super.onStart()

        // true is the default passed in, so a fragment created without the flag asks the view
        // model for password-manager credentials on start.
        val showPasswordManagerLogin = arguments.getBooleanOrDefault(KEY_SHOW_PASSWORD_MANAGER_LOGIN, true)

        if (showPasswordManagerLogin) {
            loginWithEmailViewModel.requestPasswordManagerCredentials()
        } else {
            setUsernameFocusOrPrePopulate()
            // Clearing the arguments drops the flag set by newInstance, so later starts no longer
            // see the false value passed in there.
            arguments?.clear()
        }
    }

    /**
     * Message 1053 goes to handleSslHandshakeError before the activity check, and that method
     * repeats the check after its delay. Any other message is dropped while the activity is
     * missing or finishing, or when the request is not a foreground one. The rest is posted to the
     * UI thread and split by MessageUtils.isError.
     */
    override fun onRequestCompleted(req: Request, message: Message?) {
        super.onRequestCompleted(req, message)
        if (message != null && message.what == 1053) {
            handleSslHandshakeError()
            return
        }
        // If fragment is undergoing finish, discard everything
        val activity = activity
        if (activity == null || activity.isFinishing || !req.isForegroundRequest()) return
        uiThreadHandler.post {
            if (MessageUtils.isError(message)) {
                onErrorMessage(message)
            } else {
                onSuccessMessage(message)
            }
        }
    }

    /**
     * Handle error messages.
     *
     * @param msg The [Message] that contains a reference to the error.
     */
    private fun onErrorMessage(msg: Message?) {
        // Branches on arg1. The -6 branch and the else branch both act only for what 2197: they
        // dismiss the lookup progress dialog and show the generic error unless
        // MessageUtils.isIOError holds. -2 only dismisses the login progress dialog, and arg1 2096
        // clears sharedPreferencesWrapper.
        when (msg?.arg1) {
            -6 -> {
                if (msg?.what == 2197) {
                    activity?.let {
                        dialogHelper.dismissDialog(
                            it.supportFragmentManager,
                            "checking_credentials_loading_dialog"
                        )
                    }

                    if (!MessageUtils.isIOError(msg))
                        showGenericErrorDialog()
                }
            }

            -2 -> onLoginError()
            2096 -> {
                sharedPreferencesWrapper.clear()
            }
            else -> {
                if (msg?.what == 2197) {
                    activity?.let {
                        dialogHelper.dismissDialog(
                            it.supportFragmentManager,
                            "checking_credentials_loading_dialog"
                        )
                    }

                    if (!MessageUtils.isIOError(msg))
                        showGenericErrorDialog()
                }
            }
        }
    }


    /**
     * Generic error dialog for errors that don't have a dedicated handler.
     */
    internal fun showGenericErrorDialog() {
        // With no activity attached the let block is skipped and nothing is shown.
        runSafely {
            activity?.let {
                dialogHelper
                    .createDialog()
                    .setMessage(R.string.generic_error)
                    .setTag("forgot_password")
                    .show(it.supportFragmentManager)
            }
        }
    }

    /**
     * Handles success messages.
     *
     * @param msg The [Message] that contains the response.
     */
    private fun onSuccessMessage(msg: Message?) {
        // Handles the reply to the GetAssociationRequest sent by handleForgotPassword. A non-zero
        // accountId opens ResetPasswordActivity with the id and email address as extras; 0 means
        // no account matched, so the invalid-id dialog is shown.
        if (msg?.what == 2197) {
            activity?.let {
                dialogHelper.dismissDialog(
                    it.supportFragmentManager,
                    "checking_credentials_loading_dialog"
                )
            }

            // The cast is unconditional, so obj must be a GetAssociationRequest.Response whenever
            // what is 2197, or a ClassCastException is thrown.
            val data =
                msg.obj as GetAssociationRequest.Response

            if (data.accountId != 0L) {
                // An account is associated with the given id.
                val intent = Intent(activity, ResetPasswordActivity::class.java)
                intent.putExtra(
                    "accountId",
                    data.accountId
                )
                intent.putExtra(
                    "email_address",
                    data.emailAddress
                )
                startActivity(intent)
            } else {
                showInvalidAccountIdDialog()
            }
        } else if (msg?.what == 2096) {
            // For what 2096 the payload is a GetNumber.Response. When the number has changed, the
            // stored phone number is cleared and a profile update requested before the changed
            // flag is set. Success is then logged at most once and the login completion runs.
            val numberResponse = msg.obj as GetNumber.Response
            if (numberResponse.hasNumberChanged()) {
                profile.setPhoneNumber(null)
                profileUpdater.updateProfile()
                profile.setNumberChanged(true)
            }
            logLoginSuccess()
            onLoginCompleted()
        }
    }

    /**
     * Called when the login request has completed.
     */
    private fun onLoginCompleted() {
        // We've attempted to login, whatever has happened to the credential is irrelevant now.
        loginWithEmailViewModel.resetPasswordManagerCredentials()
        activity?.let {
            dialogHelper.dismissDialog(it.supportFragmentManager, "login_progress_dialog")
        }

        val accountId = formValidationCredentials?.editTextContent
        val password = formValidationPassword?.editTextContent

        // Empty fields lead straight to the inbox. Otherwise the credential is handed to the view
        // model to save. The inbox is then reached through loginFinishedEvents, or through
        // resolvePasswordManagerStoreCredentialResult when the save prompt cannot be launched.
        if (accountId.isNullOrEmpty() || password.isNullOrEmpty()) {
            continueToInboxActivity()
        } else {
            // Send the credential to the password manager.
            loginWithEmailViewModel.saveCredentials(accountId, password)
        }
    }

    /**
     * Dismisses only the login progress dialog; the input fields and error labels are left as they
     * are.
     */
    private fun onLoginError() {
        activity?.let {
            dialogHelper.dismissDialog(
                it.supportFragmentManager,
                "login_progress_dialog"
            )
        }
    }

    /**
     * Method to revert back the UI if the login failed.
     */
    internal fun handleUserAuthError() {
        onLoginError()

        // isEmail simply means "not a valid phone number", so a plain username is also reported as
        // email. Example: "jdoe" fails the phone check and is logged with isEmail true.
        val isEmail = !phoneNumberValidator.isValidPhoneNumber(formValidationCredentials?.editTextContent)
        firebaseAnalyticsEventsLogger.logLogin(false, isEmail)
    }


    /**
     * The id field is read when the 2096 reply arrives, so the email/phone split reflects the
     * field's content at that moment.
     */
    private fun logLoginSuccess() {
        if (!loginSuccessLogged) {
            val isEmail =
                !phoneNumberValidator.isValidPhoneNumber(formValidationCredentials?.editTextContent)

            loginSuccessLogged = true
            firebaseAnalyticsEventsLogger.logLogin(true, isEmail)
            abTestManager.onLoginSuccess()
        }
    }

    /**
     * Launch the session request which will log them into the service.
     */
    private fun login() {
        // Skips creating a second progress dialog when one with this tag is already attached;
        // showLoading uses the same tag.
        if (activity?.supportFragmentManager?.findFragmentByTag("login_progress_dialog") == null) {
            activity?.supportFragmentManager?.let {
                dialogHelper
                    .createDialog(PingerDialog.Type.PROGRESS)
                    .setMessage(R.string.msg_logging_in)
                    .setTag("login_progress_dialog")
                    .show(it)
            }
        }
        val accountId = formValidationCredentials?.editTextContent
        val password = formValidationPassword?.editTextContent

        // The values go to the view model as typed, not trimmed or normalized; isValidInput only
        // gated them.
        loginWithEmailViewModel.login(accountId, password)
    }

    /**
     * Method to proceed in the TextFree activity, called after a successful login or if the user
     * does not have a PasswordManager.
     */
    fun continueToInboxActivity() {
        // Records the login method and the analytics event before navigating. The stored last
        // login id prefers the password-manager username and falls back to the typed id;
        // setUsernameFocusOrPrePopulate reads it on the next visit.
        persistentOnboardingLoggingPreferences.setLoginMethod("Login_Email")
        analytics.event("login_success").into(Firebase).log()

        // Store the login id as the last used one
        persistentApplicationPreferences.setLastLoginId(loginWithEmailViewModel.getPasswordManagerCredentials()?.username
            ?: formValidationCredentials?.editTextContent)

        startInboxActivity()
    }

    private fun startInboxActivity() {
        activity?.let {
            // Both clocks are sampled together and passed to the inbox, so the two readings refer
            // to the same moment.
            val currentTimeMillis = System.currentTimeMillis()
            val elapsedRealtime = SystemClock.elapsedRealtime()
            mainNavigation.navigateToInbox(
                it, MainNavigation.Params(
                    isFromActivationScreen = true,
                    isMultipleTaskClear = true,
                    elapsedRealtime = elapsedRealtime,
                    currentTimeMillis = currentTimeMillis
                )
            )
        }
    }


    /**
     * Method to deal with starting the registration process.
     */
    private fun startRegistration() {
        // Logs the sign-up intent to the screen tracker, to both analytics sources and through
        // pingerAdjustLogger. The registration log flow is set to ACTIVE before SignUpFromLogin is
        // logged, then the registration activity starts. Without a context only the logging
        // happens.
        fcmManager.setScreenName("Your Phone Number")
        loginWithEmailAnalytics.logEvent(
            listOf(Analytics2.AnalyticsSource.CLIENT, Analytics2.AnalyticsSource.TECHNICAL),
            "TF_Continue_with_Email",
            arrayOf("TF_Continue_with_Email" to "Dont_Have_An_Account_Sign_Up")
        )
        pingerAdjustLogger.logEvent(getString(R.string.registration_started_token))
        registrationLogFlow.setState(LogEventFlow.State.ACTIVE)
        registrationLogFlow.logEvent(RegistrationLogEvent.SignUpFromLogin)
        context?.let {
            it.startActivity(registrationIntentProvider.getIntent(it, RegistrationFlow.REGISTRATION))
        }
    }

    /**
     * Shows the dialog for an incorrect username or password, asking for a valid login.
     */
    internal fun showProvideValidLoginDialog() {
        // Shares its tag with showInvalidAccountIdDialog, so onDialogButtonClick treats both
        // alike: the negative button opens the help article.
        activity?.let {
            dialogHelper
                .createDialog()
                .setMessage(R.string.error_incorrect_username_password)
                .setTag("provide_a_valid_login_dialog")
                .show(it.supportFragmentManager)
        }
    }

    /**
     * Shows the dialog which informs the user that no account exists for the given email.
     */
    private fun showErrorNoAccountForEmail() {
        // Shares the "account_user_not_allowed" tag with showErrorBlockedErrorDialog. For either
        // dialog, the positive button starts registration and any other button refocuses the
        // password field.
        activity?.let {
            dialogHelper
                .createDialog()
                .setMessage(R.string.no_account_for_email_message)
                .setTitle(R.string.no_account_for_email_title)
                .setPositiveButtonTextId(R.string.create_account_button_text)
                .setCancelButtonTextId(R.string.button_ok)
                .setTag("account_user_not_allowed")
                .show(it.supportFragmentManager)
        }
    }

    /**
     * Show the invalid account dialog, for example a user tries to login with invalid credentials.
     */
    internal fun showIncorrectUsernamePasswordErrorDialog() {
        activity?.let {
            dialogHelper
                .createDialog()
                .setMessage(R.string.error_incorrect_username_password)
                .setTag("invalid_credentials")
                .show(it.supportFragmentManager)
        }
    }

    /**
     * Show the error dialog which informs the user that he has no right to log in in this flavor.
     */
    internal fun showErrorBlockedErrorDialog() {
        activity?.let {
            dialogHelper
                .createDialog()
                .setMessageText(getString(R.string.error_login_pinger_number, getString(R.string.app_name)))
                .setTitle(R.string.brand_name)
                .setPositiveButtonTextId(R.string.create_account_button_text)
                .setCancelButtonTextId(PermissionsR.string.button_not_now)
                .setTag("account_user_not_allowed")
                .show(it.supportFragmentManager)
        }
    }

    /**
     * Shows the wrong password error and resets the focus of the credential fields.
     */
    internal fun handleErrorInvalidCredentials() {
        // Both error labels are cleared before setErrorText puts the wrong-password message on the
        // password field, which also focuses it. The follow-up depends on the source. A
        // password-manager attempt deletes that stored credential, while a typed attempt re-fills
        // the id field with its current text and moves focus to the password field again.
        formValidationCredentials?.setErrorTextViewVisibility(false)
        formValidationPassword?.setErrorTextViewVisibility(false)

        setErrorText(formValidationPassword, getString(R.string.error_login_wrong_password))

        loginWithEmailAnalytics.logEvent(
            listOf(Analytics2.AnalyticsSource.CLIENT, Analytics2.AnalyticsSource.TECHNICAL),
            "TF_Continue_with_Email",
            arrayOf("TF_Continue_with_Email" to "Incorrect_Password")
        )

        if(loginWithEmailViewModel.isLoginFromPasswordManager()){
            deletePasswordManagerCredentialAndSetUsernameFocus()
        } else {
            setUsernameFocusOrPrePopulate(formValidationCredentials?.editTextContent.toString())
        }

    }

    /**
     * Shows the no account for email dialog and resets the focus of the credential fields.
     */
    internal fun handleErrorNoAccountForEmail() {
        // Unlike the wrong-password path, no inline error is set; the dialog carries the message,
        // then the same password-manager or re-fill follow-up runs.
        formValidationCredentials?.setErrorTextViewVisibility(false)
        formValidationPassword?.setErrorTextViewVisibility(false)

        showErrorNoAccountForEmail()

        if(loginWithEmailViewModel.isLoginFromPasswordManager()){
            deletePasswordManagerCredentialAndSetUsernameFocus()
        } else {
            setUsernameFocusOrPrePopulate(formValidationCredentials?.editTextContent.toString())
        }
    }


    /**
     * Show the error dialog which informs the user that he need to contact support.
     */
    internal fun showUserUpgradedFromTFDialog(){
        // The positive button is handled in onDialogButtonClick and opens the support request page
        // in the browser.
        activity?.let { activity ->
            dialogHelper
                .createDialog()
                .setMessage(R.string.error_user_upgraded_from_tf)
                .setTag("user_upgraded_from_tf")
                .setPositiveButtonTextId(R.string.contact_support)
                .setCancelButtonTextId(R.string.button_close)
                .show(activity.supportFragmentManager)
        }
    }


    /**
     * Show the invalid account dialog when the user did not provide all the needed credentials.
     */
    private fun showInvalidAccountIdDialog() {
        // Shown when the association lookup returns account id 0 or when the forgot-password id is
        // empty.
        activity?.let { activity ->
            val fragmentManager: FragmentManager? = activity.supportFragmentManager
            fragmentManager?.let {
                dialogHelper
                    .createDialog()
                    .setMessage(R.string.provide_a_valid_login)
                    .setPositiveButtonTextId(R.string.enter_login)
                    .setCancelButtonTextId(R.string.help)
                    .setTag("provide_a_valid_login_dialog")
                    .show(it)
            }
        }
    }

    /**
     * Show the no internet dialog.
     */
    private fun showNoNetworkConnectionDialog() {
        activity?.let {
            getNoInternetDialog(
                dialogHelper,
                false,
                linkHelper.isSupportEnabled()
            )
                .setTag("tag_no_network_connection").show(it.supportFragmentManager)
        }
    }

    /**
     * Shows the dialog which informs the user about a network problem during SSL handshake and gives
     * it a possibility to change system time.
     */
    private fun handleSslHandshakeError() {
        // Waits 300 ms, then re-checks the activity because it can finish during the delay. Any
        // "no_internet" dialog is dismissed first so the SSL dialog is not stacked on top of it.
        uiThreadHandler.postDelayed({
            if (activity == null || activity?.isFinishing == true) {
                return@postDelayed
            }
            activity?.let { currentActivity ->
                dialogHelper.dismissDialog(currentActivity.supportFragmentManager, "no_internet")
                dialogHelper
                    .createDialog()
                    .setMessage(R.string.ssl_error_dialog_message)
                    .setPositiveButtonTextId(BaseR.string.settings)
                    .setCancelButtonTextId(R.string.button_cancel)
                    .setTag("dialog_ssl")
                    .show(currentActivity.supportFragmentManager)
            }
        }, 300L)
    }

    override fun onDialogButtonClick(buttonId: Int, dialogFragment: DialogFragment) {

        // A null tag maps to "", which matches no branch, so untagged dialogs are ignored; each
        // branch returns early for the buttons it does not handle.
        when (dialogFragment.tag ?: "") {
            "provide_a_valid_login_dialog" -> {
                if (buttonId != DialogInterface.BUTTON_NEGATIVE) return
                navigationHelper.openInBrowser(activity, getString(R.string.zendesk_help_article))
            }
            "dialog_ssl" -> {
                if (buttonId != DialogInterface.BUTTON_POSITIVE) return
                // ACTION_DATE_SETTINGS opens the system date and time screen, which is what the
                // SSL dialog's settings button offers.
                val intent = Intent(Settings.ACTION_DATE_SETTINGS)
                startActivity(intent)
            }
            "user_upgraded_from_tf" -> {
                if (buttonId != DialogInterface.BUTTON_POSITIVE) return
                navigationHelper.openInBrowser(
                    activity,
                    getString(R.string.support_submit_a_request)
                )
            }
            "account_user_not_allowed" -> {
                if (buttonId == DialogInterface.BUTTON_POSITIVE) {
                    startRegistration()
                } else {
                    formValidationPassword?.requestFocus()
                }
            }
        }
    }

    /**
     * Each one-shot event flow is bound to viewLifecycleOwner through FlowObserver, and each event
     * is consumed so its handler runs once; the two loading states are LiveData observed on the
     * same owner. This must run after loginWithEmailViewModel is assigned and after the view
     * exists.
     */
    private fun subscribeToViewModeFlows() {
        loginWithEmailViewModel.credentialsEvents().onEach { event ->
            event.consume { credentials -> setUsernameFocusOrPrePopulate(credentials.username) }
        }.let { FlowObserver(viewLifecycleOwner, it) {} }

        loginWithEmailViewModel.readResolutionEvents().onEach { event ->
            event.consume { resolvableApiException ->
                resolvePasswordManagerReadCredentialResult(resolvableApiException)
            }
        }.let { FlowObserver(viewLifecycleOwner, it) {} }

        loginWithEmailViewModel.saveResolutionEvents().onEach { event ->
            event.consume { resolvableApiException ->
                resolvePasswordManagerStoreCredentialResult(resolvableApiException)
            }
        }.let { FlowObserver(viewLifecycleOwner, it) {} }

        loginWithEmailViewModel.incorrectCredentialsEvents().onEach { event ->
            event.consume { showIncorrectUsernamePasswordErrorDialog() }
        }.let { FlowObserver(viewLifecycleOwner, it) {} }

        // Drives the "login_progress_dialog" tag that login() also uses, so both paths show and
        // dismiss the same dialog.
        loginWithEmailViewModel.loadingState().observe(viewLifecycleOwner) { isLoading ->
            showLoading(isLoading)
        }

        loginWithEmailViewModel.invalidLoginEvents().onEach { event ->
            event.consume { showProvideValidLoginDialog() }
        }.let { FlowObserver(viewLifecycleOwner, it) {} }

        loginWithEmailViewModel.authErrorEvents().onEach { event ->
            event.consume { handleUserAuthError() }
        }.let { FlowObserver(viewLifecycleOwner, it) {} }

        // One of the routes to continueToInboxActivity, besides the empty-field branch of
        // onLoginCompleted and a failed save prompt.
        loginWithEmailViewModel.loginFinishedEvents().onEach { event ->
            event.consume { this@LoginWithEmailFragment.continueToInboxActivity() }
        }.let { FlowObserver(viewLifecycleOwner, it) {} }

        loginWithEmailViewModel.wrongPasswordEvents().onEach { event ->
            event.consume { handleErrorInvalidCredentials() }
        }.let { FlowObserver(viewLifecycleOwner, it) {} }

        loginWithEmailViewModel.blockedAccountEvents().onEach { event ->
            event.consume { showErrorBlockedErrorDialog() }
        }.let { FlowObserver(viewLifecycleOwner, it) {} }

        loginWithEmailViewModel.genericErrorEvents().onEach { event ->
            event.consume { showGenericErrorDialog() }
        }.let { FlowObserver(viewLifecycleOwner, it) {} }

        loginWithEmailViewModel.userUpgradedEvents().onEach { event ->
            event.consume { showUserUpgradedFromTFDialog() }
        }.let { FlowObserver(viewLifecycleOwner, it) {} }

        loginWithEmailViewModel.noAccountEvents().onEach { event ->
            event.consume { handleErrorNoAccountForEmail() }
        }.let { FlowObserver(viewLifecycleOwner, it) {} }

        // Empties both fields. If this runs before onLoginCompleted reads them, that method takes
        // its empty-field branch and goes straight to the inbox without saving a credential.
        loginWithEmailViewModel.clearInputEvents().onEach { event ->
            event.consume {
                formValidationCredentials?.setEditTextContent("")
                formValidationPassword?.setEditTextContent("")
            }
        }.let { FlowObserver(viewLifecycleOwner, it) {} }

        loginWithEmailViewModel.passwordManagerLoadingState().observe(viewLifecycleOwner) { isLoading ->
            showPasswordManagerLoadingDialog(isLoading)
        }

    }


    /**
     * Uses its own tag, so it is shown and dismissed independently of the login progress dialog.
     * requireActivity throws if the fragment is detached when the state changes.
     */
    private fun showPasswordManagerLoadingDialog(show : Boolean) {
        if(show){
            dialogHelper
                .createDialog(PingerDialog.Type.PROGRESS)
                .setMessage(BaseR.string.loading)
                .setTag("login_password_manager_progress_dialog")
                .show(requireActivity().supportFragmentManager)
        }else{
            dialogHelper.dismissDialog(requireActivity().supportFragmentManager, "login_password_manager_progress_dialog")
        }

    }

    private fun showLoading(show: Boolean) {
        if (show) {
            dialogHelper
                .createDialog(PingerDialog.Type.PROGRESS)
                .setMessage(R.string.msg_logging_in)
                .setTag("login_progress_dialog")
                .show(requireActivity().supportFragmentManager)
        } else {
            dialogHelper.dismissDialog(requireActivity().supportFragmentManager, "login_progress_dialog")
        }
    }

    /**
     * Method to check if correct action is met in [onEditorAction]
     */
    private fun isActionNext(view: TextView?, event: KeyEvent?): Boolean {
        // Next is accepted on key-up or with no key event, while Done in onEditorAction fires on
        // key-down, so a hardware key press triggers each on a different phase.
        return view != null && EditorInfo.IME_ACTION_NEXT == view.imeOptions && (event == null || event.action == KeyEvent.ACTION_UP)
    }

    /**
     * accountId arrives already normalized by the click listener, or null when the field is empty.
     * The Firebase "login_forgot_password" event goes through logOnce, while the other analytics
     * event is logged on every call.
     */
    private fun handleForgotPassword(accountId: String?) {
        analytics.event("login_forgot_password").into(Firebase).logOnce()
        loginWithEmailAnalytics.logEvent(
            listOf(Analytics2.AnalyticsSource.CLIENT, Analytics2.AnalyticsSource.TECHNICAL),
            "TF_Continue_with_Email",
            arrayOf("TF_Continue_with_Email" to "Forgot_Password")
        )

        // A valid id is stored as the forgot-password id; with a network, a progress dialog opens
        // and GetAssociationRequest is sent, and its reply returns as what 2197, which closes that
        // dialog. Invalid non-empty input (whitespace only, or over 255 chars after trimming) gets
        // an inline error. A null or empty id dismisses any lookup dialog and shows the invalid-id
        // dialog.
        if (isValidInput(accountId)) {
            applicationPreferences.setForgotPasswordId(accountId)
            formValidationCredentials?.setErrorTextViewVisibility(false)
            formValidationPassword?.setErrorTextViewVisibility(false)

            if (networkUtils.isNetworkAvailable()) {
                activity?.let { activity ->
                    val fragmentManager: FragmentManager? = activity.supportFragmentManager
                    fragmentManager?.let {
                        dialogHelper
                            .createDialog(PingerDialog.Type.PROGRESS)
                            .setTag("checking_credentials_loading_dialog")
                            .show(it)

                    }
                }
                // find out which kind of credential was entered
                credentialType = when {
                    // The phone check runs first, so text that passes both the phone and email
                    // checks is sent as PHONE_NO; anything that passes neither is sent as
                    // USERNAME.
                    phoneNumberValidator.isValidPhoneNumber(accountId) -> GetAssociationRequest.CredentialType.PHONE_NO
                    validationUtils.isValidEmail(accountId) -> GetAssociationRequest.CredentialType.EMAIL_ADDRESS
                    else -> GetAssociationRequest.CredentialType.USERNAME
                }
                GetAssociationRequest(accountId, credentialType).send()
            } else {
                showNoNetworkConnectionDialog()
            }
        } else {
            if (!accountId.isNullOrEmpty()) {
                setErrorText(formValidationCredentials, getString(R.string.fill_all_data_login))
            } else {
                activity?.let {
                    dialogHelper.dismissDialog(
                        it.supportFragmentManager,
                        "checking_credentials_loading_dialog"
                    )
                }
                showInvalidAccountIdDialog()
            }
        }
    }

    /**
     * Launches the password-manager read prompt, whose result returns to onActivityResult under
     * TextfreeLogin.credentialRequestCode. If the intent cannot be sent, only an error is logged
     * and the user stays on the form.
     */
    internal fun resolvePasswordManagerReadCredentialResult(e: ResolvableApiException) {
        // Try to resolve the read request.
        try {
            activity?.let {
                e.startResolutionForResult(
                    it,
                    TextfreeLogin.credentialRequestCode
                )
            }
        } catch (se: IntentSender.SendIntentException) {
            // Could not resolve the request:
            Logger.error("Failed to send resolution: %s", se.message)
        }
    }

    /**
     * Launches the save prompt under TextfreeLogin.smartLockRequestCode. If it cannot be sent,
     * continueToInboxActivity runs so the login still reaches the inbox.
     */
    internal fun resolvePasswordManagerStoreCredentialResult(e: ResolvableApiException) {
        // Try to resolve the save request. This will prompt the user if
        // the credential is new.
        try {
            activity?.let { activity ->
                e.startResolutionForResult(
                    activity,
                    TextfreeLogin.smartLockRequestCode
                )
            }
        } catch (se: IntentSender.SendIntentException) {
            // Could not resolve the request
            Logger.error("Failed to send resolution: %s", se.message)
            continueToInboxActivity()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful read result is handled; a cancelled prompt or any other request code
        // leaves the form unchanged.
        if (requestCode == TextfreeLogin.credentialRequestCode && resultCode == Activity.RESULT_OK) {
            val credential =
                data?.getParcelableExtra<Credential>("com.google.android.gms.credentials.Credential")
            if (credential != null) {
                onCredentialRetrieved(credential)
            }
        }
    }

    /**
     * Checks the network first, then marks the attempt as a password-manager login and stores the
     * credential in the view model before starting it. That way a wrong-password or no-account
     * result can delete this credential, and the last login id can use its username. Unlike
     * onLoginClicked, no local validation runs and login() is bypassed, so the progress dialog
     * comes only from the view model's loading state.
     */
    fun onCredentialRetrieved(credential: Credential) {
        if (!networkUtils.isNetworkAvailable()) {
            showNoNetworkConnectionDialog()
            return
        }

        loginWithEmailViewModel.onPasswordManagerCredentialRetrieved()
        loginWithEmailViewModel.setLoginFromPasswordManager(true)
        loginWithEmailViewModel.setPasswordManagerCredentials(
            PasswordManagerUserCredentials(
                credential.password,
                credential.id
            )
        )
        loginWithEmailViewModel.login(credential.id, credential.password)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.login_with_email_fragment, container, false)

    override fun onFocusChange(view: View, focusChange: Boolean) {
        if (view is TextView && focusChange) {
            var count = 0
            if (!formValidationCredentials?.editTextContent.isNullOrEmpty()) {
                count += 1
            }

            if (!formValidationPassword?.editTextContent.isNullOrEmpty()) {
                count += 1
            }

            if (view.text.isNullOrEmpty()) {
                count += 1
            }

            if (count == 2) {
                view.imeOptions = EditorInfo.IME_ACTION_DONE
            } else {
                view.imeOptions = EditorInfo.IME_ACTION_NEXT
            }
        }

    }

    /**
     * Applies isPasswordHidden to the password field and labels the toggle with the action it
     * would perform next: show while hidden, hide while visible.
     */
    private fun refreshPasswordHiddenState() {
        formValidationPassword?.editText?.let {
            uiHandler.setPasswordVisibility(it, !isPasswordHidden)
        }

        cbShowPassword?.let {
            it.text =
                if (isPasswordHidden) getString(R.string.show_simple) else getString(R.string.hide_simple)
        }
    }

    private fun setupListeners() {
        // These three codes are the ones onRequestCompleted and its helpers act on; onDestroyView
        // removes this listener again, so the registration follows the view's lifetime.
        requestService.addListener(
            2096,
            this@LoginWithEmailFragment
        )
        requestService.addListener(
            1053,
            this@LoginWithEmailFragment
        )
        requestService.addListener(
            2197,
            this@LoginWithEmailFragment
        )

        tvLogin?.setOnClickListener { onLoginClicked() }
        tvForgotPassword?.setOnClickListener {
            // The phone normalizer runs on any non-empty entry, emails and usernames included,
            // before handleForgotPassword validates it.
            val accountId = if (formValidationCredentials?.editTextContent.isNullOrEmpty()) {
                null
            } else {
                phoneNumberHelper.normalizePhoneNumber(formValidationCredentials?.editTextContent)
            }
            handleForgotPassword(accountId)
        }
        cbShowPassword?.setOnClickListener {
            isPasswordHidden = !isPasswordHidden
            refreshPasswordHiddenState()
        }
        // Both fields share this fragment as their editor-action and focus listener;
        // onEditorAction and onFocusChange tell the fields apart by the view passed in.
        formValidationCredentials?.setOnEditorActionListener(this)
        formValidationCredentials?.editText?.onFocusChangeListener = this
        formValidationPassword?.setOnEditorActionListener(this)
        formValidationPassword?.editText?.onFocusChangeListener = this

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Undoes the three registrations from setupListeners. The view fields are nulled so the
        // fragment keeps no references to destroyed views, and later null-safe calls on them do
        // nothing.
        requestService.removeListener(this, true)
        formValidationCredentials = null
        formValidationPassword = null
        tvForgotPassword = null
        tvLogin = null
        cbShowPassword = null
    }

    companion object {
        const val KEY_SHOW_PASSWORD_MANAGER_LOGIN = "show_password_manager_login"

        /**
         * Stores the flag under KEY_SHOW_PASSWORD_MANAGER_LOGIN so that onStart can read it. With
         * false, the password-manager request is skipped and the id field is pre-populated from
         * the last login id instead.
         */
        fun newInstance(showPasswordManagerLogin: Boolean): LoginWithEmailFragment {
            val instance = LoginWithEmailFragment()
            val arguments = Bundle()
            arguments.putBoolean(KEY_SHOW_PASSWORD_MANAGER_LOGIN, showPasswordManagerLogin)
            instance.arguments = arguments
            return instance
        }

    }
}

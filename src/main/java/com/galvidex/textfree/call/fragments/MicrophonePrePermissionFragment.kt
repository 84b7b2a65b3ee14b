/*
 * Shows the microphone pre-permission screen and, when the user continues, runs the system
 * microphone permission request before closing the hosting activity. The base class inflates the
 * layout and routes the okay button to onContinue. This subclass fills the shared layout with
 * microphone wording in bindViews. onContinue passes askPermissions a callback that runs once the
 * request ends as granted, denied or never-ask-again. That callback records that the permission
 * was asked, opens the subscription upsell when none of the listed products is owned, sends the
 * microphone access state to Braze and finishes the activity.
 */
package com.galvidex.textfree.call.fragments

import android.Manifest
import android.content.Intent
import android.view.View
import com.galvidex.analytics.braze.provider.Braze
import com.galvidex.analytics.firebase.provider.Firebase
import com.galvidex.common.store.preferences.PermissionPreferences
import com.galvidex.textfree.call.R
import com.galvidex.textfree.call.billing.PingerBillingClient
import com.galvidex.textfree.call.billing.product.SubscriptionProduct
import com.galvidex.textfree.call.upsellsubscription.view.UpsellSubscriptionActivity
import constants.BrazeConstants
import extensions.setDrawableToTheStart
import providers.ProviderIds
import javax.inject.Inject

class MicrophonePrePermissionFragment : PrePermissionFragment() {

    companion object {
        /**
         * Prefixes every line this screen writes through logMessage.
         */
        private const val TAG = "MicrophonePrePermissionFragment"
    }

    @Inject
    lateinit var permissionPreferences: PermissionPreferences

    @Inject
    lateinit var pingerBillingClient: PingerBillingClient

    /**
     * afterPermissionAsked runs in the granted, denied and never-ask-again outcomes. After a first
     * denial the request is retried instead, so the screen's follow-up steps wait for a final
     * answer.
     */
    private fun askPermissions(afterPermissionAsked: () -> Unit) {
        val permissions =
            permissionGroupProvider.getPermissionsForGroup(Manifest.permission_group.MICROPHONE)

        permissionRequester.request(lifecycleActivity, *permissions) {
            onPermissionGranted {
                afterPermissionAsked.invoke()
                logMessage(TAG, "MICROPHONE permission granted during on-boarding!")
                // Granted and denied send the same event name, with ALLOW or DENY as the parameter
                // value, to Firebase only through logOnce. The never-ask-again branch sends no
                // event.
                analytics
                    .event("TFA_8-27_PrePermission_Mic_Action")
                    .into(ProviderIds.FIREBASE, Firebase)
                    .param("TFA_8-27_PrePermission_Mic_Action", "ALLOW")
                    .logOnce()
            }

            onPermissionDenied {
                afterPermissionAsked.invoke()
                logMessage(TAG, "MICROPHONE permission denied during on-boarding!")
                analytics
                    .event("TFA_8-27_PrePermission_Mic_Action")
                    .into(ProviderIds.FIREBASE, Firebase)
                    .param("TFA_8-27_PrePermission_Mic_Action", "DENY")
                    .logOnce()
            }

            onPermissionNeverAskAgain {
                afterPermissionAsked.invoke()
                logMessage(TAG, "MICROPHONE permission never ask again!")
                // This permission denied permanently, nothing to do here
            }

            // This path does not call afterPermissionAsked. The retried request later ends in one
            // of the other outcomes, which do call it.
            onPermissionAskedOnceDenied { request ->
                logMessage(TAG, "MICROPHONE, asked once, user denied. Try again")
                request.retry()
            }
        }
    }

    /**
     * The upsell activity starts only when hasSubscription returns false for the five products
     * passed here. A product missing from this list does not stop the upsell.
     */
    private fun checkSubscriptionAndUpsell() {
        val hasNoSubscription = !pingerBillingClient.hasSubscription(
            SubscriptionProduct.RESERVE_NUMBER,
            SubscriptionProduct.APP_SUBSCRIPTION_MONTHLY_V2,
            SubscriptionProduct.APP_SUBSCRIPTION_YEARLY,
            SubscriptionProduct.APP_SUBSCRIPTION_HALF_YEARLY,
            SubscriptionProduct.APP_SUBSCRIPTION_499
        )

        if (hasNoSubscription) {
            val upsellSubscriptionActivity =
                Intent(lifecycleActivity, UpsellSubscriptionActivity::class.java)
            startActivity(upsellSubscriptionActivity)
        }
    }

    /**
     * super.bindViews first sets the click listener and the phone number header. These lines then
     * replace the shared layout's texts and icon with the microphone wording.
     */
    override fun bindViews() {
        super.bindViews()

        binding.trialStartedParagraphHeader.setText(R.string.lets_activate_textfree)
        binding.secondParagraphHeader.setText(R.string.microphone_description_text)
        binding.firstPermission.setText(R.string.acces_microphone)
        binding.firstPermission.setDrawableToTheStart(R.drawable.ic_mic_os_24)
        binding.finalParagraphText.setText(R.string.microphone_explanation)
        // The final paragraph is made visible explicitly because this screen fills it.
        binding.finalParagraphText.visibility = View.VISIBLE
    }

    override fun onContinue() {
        askPermissions {
            // Set inside the callback, so the flag is only written after the request reaches
            // granted, denied or never-ask-again.
            permissionPreferences.isMicrophonePermissionAsked = true

            checkSubscriptionAndUpsell()

            // The attribute reads the current permission state through permissionChecker, so it
            // reflects the actual grant rather than which callback fired.
            analytics
                .attributes()
                .into(Braze)
                .param(
                    BrazeConstants.Key.HAS_ACCESS_TO_MICROPHONE,
                    permissionChecker.isPermissionGranted(Manifest.permission_group.MICROPHONE)
                )
                .log()

            // Finishing the activity is the last step, after the upsell activity has been started
            // if it was needed.
            getTFActivity().finishOnUiThread()
        }
    }

}

/*
 * Callback that routes a resolvable Play services exception to the login fragment, chosen by the
 * exception's status code.
 */
package com.galvidex.textfree.call.login.view

import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.ResolvableApiException
import com.galvidex.base.util.ConsumeScope

internal class CredentialReadResolutionConsumer(
    private val fragment: LoginWithEmailFragment
) : (ConsumeScope<ResolvableApiException>, ResolvableApiException) -> Unit {

    override fun invoke(
        consume: ConsumeScope<ResolvableApiException>,
        exception: ResolvableApiException
    ) {
        // RESOLUTION_REQUIRED passes the exception on so the fragment can start its resolution.
        // SIGN_IN_REQUIRED instead focuses or pre-fills the username field. Any other status code
        // is silently dropped.
        if (exception.statusCode == CommonStatusCodes.RESOLUTION_REQUIRED) {
            fragment.resolvePasswordManagerReadCredentialResult(exception)
        } else if (exception.statusCode == CommonStatusCodes.SIGN_IN_REQUIRED) {
            fragment.setUsernameFocusOrPrePopulate()
        }
    }
}

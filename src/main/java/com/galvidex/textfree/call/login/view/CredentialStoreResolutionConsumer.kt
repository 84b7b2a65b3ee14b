/*
 * Callback that hands every resolvable exception, whatever its status code, to the login
 * fragment's store-credential resolution and ignores the scope.
 */
package com.galvidex.textfree.call.login.view

import com.google.android.gms.common.api.ResolvableApiException
import com.galvidex.base.util.ConsumeScope

internal class CredentialStoreResolutionConsumer(
    private val fragment: LoginWithEmailFragment
) : (ConsumeScope<ResolvableApiException>, ResolvableApiException) -> Unit {

    override fun invoke(
        consume: ConsumeScope<ResolvableApiException>,
        exception: ResolvableApiException
    ) {
        fragment.resolvePasswordManagerStoreCredentialResult(exception)
    }
}

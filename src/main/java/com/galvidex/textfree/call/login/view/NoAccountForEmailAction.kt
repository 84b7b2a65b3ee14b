/*
 * Forwards each callback to the fragment's handleErrorNoAccountForEmail, ignoring both the consume
 * scope and the Boolean value.
 */
package com.galvidex.textfree.call.login.view

import com.galvidex.base.util.ConsumeScope

class NoAccountForEmailAction(private val fragment: LoginWithEmailFragment) : (ConsumeScope<Boolean>, Boolean) -> Unit {

    override fun invoke(scope: ConsumeScope<Boolean>, value: Boolean) {
        fragment.handleErrorNoAccountForEmail()
    }

}

/*
 * Supplies the concrete support menu and support login activity classes through
 * SupportClassProvider, which SupportNavigationImpl uses to build its intents.
 */
package com.galvidex.textfree.call.support

import com.galvidex.textfree.call.activities.SupportLogin
import com.galvidex.textfree.call.supportmenu.SupportActivity
import javax.inject.Inject
import support.SupportClassProvider

class TFSupportClassProvider @Inject constructor() : SupportClassProvider {
    override fun getSupportActivityClass(): Class<out SupportActivity> = SupportActivity::class.java
    override fun getSupportLoginClass(): Class<out SupportLogin> = SupportLogin::class.java
}

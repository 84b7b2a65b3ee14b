/*
 * Opens the support flow. A Pinger user goes straight to the support activity with its user type
 * attached as an extra, and any other user is sent to the support login screen. Both target
 * classes come from the injected SupportClassProvider.
 */
package com.galvidex.textfree.call.support

import android.content.Context
import android.content.Intent
import com.galvidex.textfree.call.ui.UserType
import com.galvidex.utilities.providers.IntentProvider
import javax.inject.Inject
import navigation.HomeNavigation
import support.SupportClassProvider

private const val KEY_SUPPORT_USER_TYPE = "userType"

class SupportNavigationImpl @Inject constructor(
    private val context: Context,
    private val intentProvider: IntentProvider,
    private val supportClassProvider: SupportClassProvider
) : HomeNavigation {

    override fun startSupport(isPingerUser: Boolean) {
        val supportIntent = if (isPingerUser) {
            intentProvider.createIntent(context, supportClassProvider.getSupportActivityClass()).also {
                it.putExtra(KEY_SUPPORT_USER_TYPE, UserType.PINGER.value)
            }
        } else {
            intentProvider.createIntent(context, supportClassProvider.getSupportLoginClass())
        }

        // The injected Context need not be an Activity, and starting an activity from a
        // non-activity context requires this flag.
        supportIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(supportIntent)
    }
}

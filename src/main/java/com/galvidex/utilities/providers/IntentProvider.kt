/*
 * Makes Intent objects from an action, from an action and a data Uri, or aimed at an activity
 * class, and holds no state.
 */
package com.galvidex.utilities.providers

import android.content.Context
import android.content.Intent
import android.net.Uri
import javax.inject.Inject

class IntentProvider @Inject constructor() {
    fun newIntent(action: String): Intent = Intent(action)

    fun newIntentWithData(action: String, data: Uri): Intent = Intent(action, data)

    fun createIntent(context: Context, activityClass: Class<*>): Intent = Intent(context, activityClass)
}

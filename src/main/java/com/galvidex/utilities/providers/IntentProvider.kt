package com.galvidex.utilities.providers

import android.content.Intent
import android.net.Uri
import javax.inject.Inject

class IntentProvider @Inject constructor() {
    fun newIntent(action: String): Intent = Intent(action)

    fun newIntentWithData(action: String, data: Uri): Intent = Intent(action, data)
}
